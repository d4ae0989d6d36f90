/*
 * Shows a fan ranking list in a RecyclerView, with a footer for the total fan count and the
 * viewer's own rank, or an empty layout when there are no fans. Data comes from the constructor,
 * from the hosting DanmuActivity, or from FansRankBeanEvent and FansRankUpdateEvent on EventBus.
 * The view subscribes to those events in its constructors and unsubscribes in
 * onDetachedFromWindow. refreshList builds the adapter and footer once and only updates them on
 * later calls, with adapter setup depending on whether the context is MobilePlayerActivity or
 * DanmuActivity. Tapping a row either opens the noble dialog for hidden fans or posts
 * AllUserInfoEvent with the fan's details.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.common.UserRoomInfoManager;
import com.dy.live.utils.CommonUtils;
import com.dy.video.widgets.decoration.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.douyu.control.adapter.FansListAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.FansRankUpdateEvent;

public class FansListView extends RelativeLayout {
    public FansListView(Context context) {
        super(context);
        // Registered before any data is shown so that rank events posted later reach this view;
        // the matching unregister is in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        this.context = context;
        // Outside DanmuActivity only the layout is built, and the list area stays as the layout
        // defines it until a FansRankBeanEvent arrives.
        if (context instanceof DanmuActivity) {
            this.rankBean = ((DanmuActivity) context).getFansRankBean();
            updateRankData(this.rankBean);
        } else {
            initView();
        }
    }

    public FansListView(Context context, FansRankBean rankBean) {
        super(context);
        EventBus.getDefault().register(this);
        this.context = context;
        this.rankBean = rankBean;
        updateRankData(rankBean);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the subscription so the default EventBus stops delivering events to the detached
        // view.
        EventBus.getDefault().unregister(this);
    }

    RecyclerView recyclerView;

    RelativeLayout emptyLayout;

    TextView fansCountView;

    TextView myRankView;

    ArrayList<FansBean> fansList = new ArrayList<>();

    FansListAdapter adapter;

    private Context context;

    View footerView;

    /**
     * Holds the latest rank data; the item click listener and showFansDetail read this field, not
     * the bean passed to refreshList.
     */
    FansRankBean rankBean;


    private void initView() {
        LayoutInflater.from(context)
                .inflate(R.layout.view_fans_list, this);
        recyclerView = (RecyclerView) findViewById(R.id.rank_list);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, getResources().getDrawable(R.drawable.divider_4cdddddd), 1));

        findViewById(R.id.tv_learn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.startWithType(context, WebPageType.BADGE_DETAIL);
                PointManager.getInstance().sendDotWithRid("click_hsendlist_fans_more|page_studio_l", DotUtil.buildBadgeJson());
            }
        });

        // In landscape the root gets 60dp margins on the left and right inside a full-size layout.
        if (DeviceUtils.isLandscape()) {
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(DisPlayUtil.dip2px(context, 60), 0, DisPlayUtil.dip2px(context, 60), 0);
            findViewById(R.id.rl_root).setLayoutParams(params);
        }

    }

    private void updateRankData(FansRankBean rankBean) {
        // initView inflates the layout, so it must run once per instance; each constructor reaches
        // it exactly once.
        initView();
        if (rankBean != null && rankBean.getFansList() != null && rankBean.getFansList().size() > 0) {
            fansList.clear();
            fansList.addAll(rankBean.getFansList());
            refreshList(rankBean);
        } else {
            recyclerView.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }

    }

    public void onEventMainThread(FansRankBeanEvent event) {
        rankBean = event.getRankBean();
        // An empty or missing list keeps the previous rows, but the fan count is still updated
        // from the new bean.
        if (rankBean != null && rankBean.getFansList() != null && rankBean.getFansList().size() > 0) {
            fansList.clear();
            fansList.addAll(rankBean.getFansList());
            refreshList(rankBean);
        }
        setFansCount(rankBean);
    }

    public void onEventMainThread(FansRankUpdateEvent event) {
        FansRankUpdateBean rankUpdateBean = event.getRankUpdateBean();
        if (rankUpdateBean != null) {
            int rank = NumberUtils.parseInt(rankUpdateBean.getPos());
            // myRankView is null until refreshList has inflated the footer, so updates that arrive
            // earlier are dropped; a rank of 0 or less is ignored too.
            if (rank > 0 && myRankView != null) {
                myRankView.setText(getResources().getString(R.string.my_fans_rank, rank + ""));
            }
        }

    }


    private void refreshList(FansRankBean rankBean) {

        if (fansList != null && fansList.size() > 0) {
            recyclerView.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }

        // Only the first call creates the adapter, inflates the footer stub and wires the
        // listeners; later calls push new data into the existing adapter.
        if (adapter == null) {
            if (context instanceof MobilePlayerActivity) {
                adapter = new FansListAdapter(context, rankBean, ((MobilePlayerActivity) context).danmuManager, RoomInfoManager.getInstance().getRoomId());
                adapter.setMobilePlayer(true);
            } else if (context instanceof DanmuActivity) {
                adapter = new FansListAdapter(context, rankBean, ((DanmuActivity) context).getDanmukuManager(), UserRoomInfoManager.getInstance().getRoomId());
                adapter.setMobilePlayer(true);
                adapter.setUseDecoded(true);
            }

            ViewStub footerViewStub = (ViewStub) findViewById(R.id.stub_footer);
            // A ViewStub can be inflated only once, so footerView is reused when already set.
            if (footerView == null) {
                footerView = footerViewStub.inflate();
            }

            fansCountView = (TextView) footerView.findViewById(R.id.tv_fans_conut);
            myRankView = (TextView) footerView.findViewById(R.id.tv_my_rank);

            setFansCount(rankBean);

            fansCountView.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
            myRankView.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));

            // The DanmuActivity adapter sets useDecoded, so under that host the tips row and the
            // own-rank text are hidden.
            if (adapter.getUseDecoded()) {
                footerView.findViewById(R.id.ll_tips).setVisibility(GONE);
                myRankView.setVisibility(GONE);
            }

            footerView.findViewById(R.id.ll_tips).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5WebActivity.startWithType(context, WebPageType.BADGE_DETAIL);
                    PointManager.getInstance().sendDotWithRid("click_psendlist_fans_more|page_studio_p", DotUtil.buildBadgeJson());
                }
            });

            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(new FansListAdapter.MyItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Bounds-checked against the current rankBean because a FansRankBeanEvent may
                    // have replaced it since the adapter was built.
                    if (FansListView.this.rankBean != null && FansListView.this.rankBean.getFansList() != null
                            && position < FansListView.this.rankBean.getFansList().size()) {
                        showFansDetail(FansListView.this.rankBean.getFansList().get(position));
                    }

                }
            });
        } else {
            // The room id comes from UserRoomInfoManager under DanmuActivity and from
            // RoomInfoManager otherwise, the same sources used when the adapter was created.
            adapter.setRoomId(context instanceof DanmuActivity ? UserRoomInfoManager.getInstance().getRoomId() : RoomInfoManager.getInstance().getRoomId());
            adapter.setFansList(fansList);
            adapter.setRankBean(rankBean);
            adapter.notifyDataSetChanged();
        }

        // The own rank comes from the badge for this room: pos "3" shows my_fans_rank with 3,
        // while no badges, no badge for this room, or a pos of 0 or less shows my_fans_rank_non.
        if (UserBadgeManager.getInstance().hasBadges()) {

            BadgeBean badgeBean = UserBadgeManager.getInstance().getBadgeForRoom();
            if (badgeBean != null) {
                int rank = NumberUtils.parseInt(badgeBean.getPos());
                if (rank > 0) {
                    myRankView.setText(getResources().getString(R.string.my_fans_rank, rank + ""));
                } else {
                    myRankView.setText(getResources().getString(R.string.my_fans_rank_non));
                }
            } else {
                myRankView.setText(getResources().getString(R.string.my_fans_rank_non));
            }

        } else {
            myRankView.setText(getResources().getString(R.string.my_fans_rank_non));
        }
    }

    void setFansCount(FansRankBean rankBean) {

        // Does nothing before the footer exists; a missing or empty fc shows "0".
        if (fansCountView != null) {
            String fanscountstr = "0";
            if (rankBean != null && !TextUtils.isEmpty(rankBean.getFc())) {
                long fansCount = NumberUtils.parseLong(rankBean.getFc());
                fanscountstr = CommonUtils.formatNumber(fansCount);
            }
            fansCountView.setText(String.format(getResources().getString(R.string.fans_num), fanscountstr));
        }
    }

    private void showFansDetail(FansBean fansBean) {
        // hd "1" marks a hidden fan, for whom the noble-hider dialog opens instead of the profile;
        // rid is only filled when the host is MobilePlayerActivity.
        if (TextUtils.equals(fansBean.getHd(), "1")) {
            OpenNobleDialogHelper helper = new OpenNobleDialogHelper();
            String rid = "";
            if (context instanceof MobilePlayerActivity) {
                rid = ((MobilePlayerActivity) context).showFollowDialog();
            }
            // Casts context to Activity, so this path needs the view to be created with an
            // Activity context.
            helper.show4((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_HIDER, rid);
        } else {
            // Copies the fan's fields into a UserInfoBean and posts it, and the subscriber for
            // AllUserInfoEvent handles the display.
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setLevel(fansBean.getLev());
            userInfoBean.setExtraP(fansBean.getNl());
            userInfoBean.setPg(fansBean.getPg());
            userInfoBean.setRg(fansBean.getRg());
            userInfoBean.setName(fansBean.getNn());
            userInfoBean.setFromType(2);
            userInfoBean.setUid(fansBean.getUid());
            String userUrl = AvatarUrlManager.getInstance().buildAvatarUrl(fansBean.getIc(), fansBean.getUid());
            userInfoBean.setUserUrl(userUrl);
            // extraS comes from the ranking bean rather than the fan, so every row passes the same
            // value.
            userInfoBean.setExtraS(rankBean.getBnn());
            userInfoBean.setExtraR(fansBean.getBl());
            userInfoBean.setIsNoble(fansBean.getSahf());
            AllUserInfoEvent infoEvent = new AllUserInfoEvent(userInfoBean);
            EventBus.getDefault().post(infoEvent);
        }

    }
}
