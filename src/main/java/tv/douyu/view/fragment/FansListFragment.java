/*
 * Shows a room's fan ranking in a RecyclerView, with an empty layout and a footer inflated from a
 * stub that holds the fan count and the user's own rank. Data arrives by EventBus. A rank event
 * replaces the bean and the count text, and when it carries fans it also replaces fansList and
 * sets needsRefresh. A rank-update event sets only the own-rank text. refreshList acts only while
 * needsRefresh is set; it runs on the lazy load, on each visible call and after each rank event.
 * Its first run builds the adapter and the footer, and later runs push new data into them.
 * Clicking a fan opens a dialog or posts an event with that fan's details.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.FansBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.dy.live.utils.CommonUtils;
import com.dy.video.widgets.decoration.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.FansListAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.FansRankUpdateEvent;

public class FansListFragment extends BaseLazyFragment {

    @InjectView(R.id.rank_list)
    RecyclerView rankList;
    @InjectView(R.id.rl_empty)
    RelativeLayout rankEmptyLayout;
    @InjectView(R.id.stub_footer)
    ViewStub stubFooter;
    View footerView;
    /**
     * Holds the fans from the last rank event that carried any; it is replaced only by a non-empty
     * list.
     */
    ArrayList<FansBean> fansList = new ArrayList<>();
    FansListAdapter adapter;
    FansRankBean rankBean;
    boolean needsRefresh = false;//是否需要刷新一下adapter，只在数据更新时设为True

    /**
     * These footer views stay null until the first refreshList that builds the adapter inflates
     * the footer, so code that can run earlier checks them for null.
     */
    TextView fansCountTv;
    TextView myRankTv;

    /**
     * The type is stored in the arguments under the key "type".
     */
    public static FansListFragment newInstance(int type) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshList();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        refreshList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.view_fans_list);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        rankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rankList.addItemDecoration(new DividerItemDecoration(getActivity(), getResources().getDrawable(R.drawable.divider_dddddd), 1));
    }

    @OnClick({R.id.tv_learn_more})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_learn_more:
                H5WebActivity.startWithType(getContext(), WebPageType.BADGE_DETAIL);
                PointManager.getInstance().sendDotWithRid("click_hsendlist_fans_more|page_studio_l", DotUtil.buildBadgeJson());
                break;
        }
    }

    public void onEventMainThread(FansRankBeanEvent event) {
        rankBean = event.getRankBean();
        // A null bean or an empty list leaves fansList and needsRefresh untouched, so the rows
        // stay as they were. rankBean is still replaced, and the count text is taken from it.
        if (rankBean != null && rankBean.getFansList() != null && rankBean.getFansList().size() > 0) {
            fansList.clear();
            fansList.addAll(rankBean.getFansList());
            needsRefresh = true;
        }
        // This does nothing until the footer exists. refreshList repeats the call once it has
        // inflated the footer.
        updateFansCount(rankBean);
        refreshList();//这里是更新list内容
    }

    public void onEventMainThread(FansRankUpdateEvent event) {
        FansRankUpdateBean bean = event.getRankUpdateBean();
        if (bean != null) {
            // Only a positive position is shown. For example, pos "3" puts 3 into the my_fans_rank
            // text, while 0 or below keeps the current text.
            int pos = NumberUtils.parseInt(bean.getPos());
            if (pos > 0 && myRankTv != null) {
                myRankTv.setText(getResources().getString(R.string.my_fans_rank, "" + pos));
            }
        }
    }

    private void refreshList() {
        if (needsRefresh) {
            // On the first run footerView is still null here, and it is inflated in the adapter
            // branch below.
            if (fansList != null && fansList.size() > 0) {
                rankList.setVisibility(View.VISIBLE);
                rankEmptyLayout.setVisibility(View.GONE);
                if (footerView != null)
                    footerView.setVisibility(View.VISIBLE);
            } else {
                rankList.setVisibility(View.GONE);
                rankEmptyLayout.setVisibility(View.VISIBLE);
                if (footerView != null)
                    footerView.setVisibility(View.GONE);
            }
            // The adapter is created only once, and creating it also inflates the stub. A ViewStub
            // can be inflated just once, so this branch must not run again. The cast requires the
            // host activity to be a PlayerActivity.
            if (adapter == null) {
                adapter = new FansListAdapter(getActivity(), rankBean, ((PlayerActivity) getActivity()).fansListMode, RoomInfoManager.getInstance().getRoomId());
                //加载rv footer
                footerView = stubFooter.inflate();
                footerView.findViewById(R.id.view_shadow).setVisibility(View.VISIBLE);
                fansCountTv = (TextView) footerView.findViewById(R.id.tv_fans_conut);
                myRankTv = (TextView) footerView.findViewById(R.id.tv_my_rank);
                updateFansCount(rankBean);
                fansCountTv.setTextColor(Color.parseColor("#333333"));
                footerView.findViewById(R.id.ll_tips).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        H5WebActivity.startWithType(getActivity(), WebPageType.BADGE_DETAIL);
                        PointManager.getInstance().sendDotWithRid("click_hsendlist_fans_more|page_studio_l", DotUtil.buildBadgeJson());
                    }
                });

                rankList.setAdapter(adapter);
                adapter.setItemClickListener(new FansListAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // The check keeps pos below the list size, as get(pos) requires.
                        if (rankBean != null && rankBean.getFansList() != null && rankBean.getFansList().size() > pos) {
                            FansBean bean = rankBean.getFansList().get(pos);
                            openFanDetail(bean);
                        }
                    }
                });
            } else {
                // Later runs push the current room id, list and bean into the existing adapter,
                // then redraw it.
                adapter.setRoomId(RoomInfoManager.getInstance().getRoomId());
                adapter.setFansList(fansList);
                adapter.setRankBean(rankBean);
                adapter.notifyDataSetChanged();
            }
            //同时更新我的排名情况
            if (UserBadgeManager.getInstance().hasBadges()) {
                BadgeBean bean = UserBadgeManager.getInstance().getBadgeForRoom();
                if (bean != null) {
                    int pos = NumberUtils.parseInt(bean.getPos());
                    if (pos > 0) {
                        myRankTv.setText(getResources().getString(R.string.my_fans_rank, "" + pos));
                    } else {
                        myRankTv.setText(getResources().getString(R.string.my_fans_rank_non));
                    }
                } else {
                    myRankTv.setText(getString(R.string.my_fans_rank_non));
                }
            } else {
                myRankTv.setText(getString(R.string.my_fans_rank_non));
            }
            // Cleared, so later visible calls do nothing until new data marks the list again.
            needsRefresh = false;
        }
    }

    private void openFanDetail(FansBean bean) {
        // A fan whose hd value is "1" opens a dialog instead of a profile. Every other fan is
        // turned into a UserInfoBean and posted as an AllUserInfoEvent.
        if (TextUtils.equals(bean.getHd(), "1")) {//隐身!!
            OpenNobleDialogHelper helper =
                    new OpenNobleDialogHelper();
            // The room id is empty when the host is not a PlayerActivity.
            String roomId = getActivity() instanceof PlayerActivity ? ((PlayerActivity) getActivity()).getRoomIdString() : "";
            helper.show4(getActivity(), OpenNobleDialogHelper.TYPE.NOBLE_HIDER,roomId);
        } else {//非隐身
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setLevel(bean.getLev());
            userInfoBean.setExtraP(bean.getNl());
            userInfoBean.setPg(bean.getPg());
            userInfoBean.setRg(bean.getRg());
            userInfoBean.setName(bean.getNn());
            userInfoBean.setFromType(2);
            userInfoBean.setUid(bean.getUid());
            userInfoBean.setUserUrl(AvatarUrlManager.getInstance().buildAvatarUrl(bean.getIc(), bean.getUid()));
            // rankBean is non-null here, because the only caller checks it before calling.
            userInfoBean.setExtraS(rankBean.getBnn());//徽章名称
            userInfoBean.setExtraR(bean.getBl());//徽章等级
            userInfoBean.setIsNoble(bean.getSahf());
            AllUserInfoEvent event = new AllUserInfoEvent(userInfoBean);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Clears the data and forces a refresh: the empty layout shows, the adapter gets an empty list
     * and a null bean, and the own rank is set again from badges. It does nothing before the
     * adapter exists.
     */
    public void onChangeRequested() {
        if (adapter != null) {
            needsRefresh = true;
            if (fansList != null) fansList.clear();
            rankBean = null;
            refreshList();
        }
    }

    /**
     * The parameter hides the field of the same name. The text shows "0" when the bean is null or
     * its count is empty. Otherwise the count is parsed as a long and formatted by CommonUtils.
     */
    void updateFansCount(FansRankBean rankBean) {
        String fansCount = "0";
        if (fansCountTv != null) {
            if (rankBean != null && !TextUtils.isEmpty(rankBean.getFc())) {
                long fansCountLong = NumberUtils.parseLong(rankBean.getFc());
                fansCount = CommonUtils.formatNumber(fansCountLong);
            }
            fansCountTv.setText(String.format(getResources().getString(R.string.fans_num), fansCount));
        }
    }
}
