/*
 * Shows one ranking list of a live room, chosen by rankType, and turns a tap on a row into either
 * a noble dialog or a user-card event. Lists arrive through onEventMainThread as a RankListBean.
 * The first non-empty list creates the adapter, later lists replace its rows in place, and an
 * empty or missing list switches to the empty layout. A footer that asks the listener to open the
 * full ranking is shown only when the type given at construction is RankListBean.TYPE_RANK.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.control.adapter.RankAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.AllUserInfoEvent;

public class WeekRankView extends RelativeLayout {

    private static final String TAG = "WeekRankView";

    private Context context;
    private RankAdapter rankAdapter;
    ListView rankListView;

    private List<RankBean> rankBeans;

    LinearLayout emptyLayout;
    private LinearLayout bottomMoreInfo;
    private TextView allRankButton;

    /**
     * Stays -1 until set, and the XML constructors leave it there; any value other than 0, 1 or 2
     * makes every event show the empty layout.
     */
    private int rankType = -1;

    private RankView.OnRankEventListener rankEventListener;

    public WeekRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public WeekRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WeekRankView(Context context, int type) {
        super(context);
        this.context = context;
        this.rankType = type;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_live_week_rank, this);
        rankListView = (ListView) findViewById(R.id.rank_list);
        emptyLayout = (LinearLayout) findViewById(R.id.rank_empty_layout);

        bottomMoreInfo = (LinearLayout) findViewById(R.id.bottom_more_info);
        // Footer visibility is decided once, here, from the type known at construction, so a later
        // setType does not change it.
        bottomMoreInfo.setVisibility(rankType == RankListBean.TYPE_RANK ? View.VISIBLE : View.GONE);
        allRankButton = (TextView) findViewById(R.id.btn_rank_all);
        bottomMoreInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankEventListener != null) {
                    rankEventListener.onShowAllRank();
                }
            }
        });

        onViewBound();
    }


    public void onEventMainThread(final RankListBean rankListBean) {
        MasterLog.g(TAG, "rankListBean:" + rankListBean);
        // A null bean hides the list and shows the empty layout without touching the adapter or
        // the click listener.
        if (rankListBean == null) {
            rankListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        List<RankBean> rankList = null;
        // Type 0 uses getRankBean, type 1 getRankAllBean and type 2 getRankDayBean.
        if (rankType == 0) {
            rankList = rankListBean.getRankBean();
        } else if (rankType == 1) {
            rankList = rankListBean.getRankAllBean();
        } else if (rankType == 2) {
            rankList = rankListBean.getRankDayBean();
        }

        if (rankList == null || rankList.isEmpty()) {
            rankListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // The adapter is built once, with the danmu manager of whichever player activity hosts
            // the view, and it holds rankBeans. Later events clear and refill that same list and
            // notify the adapter instead of replacing it.
            if (rankAdapter == null) {
                rankBeans = rankList;
                if (context instanceof PlayerActivity) {
                    rankAdapter = new RankAdapter(rankBeans, context, ((PlayerActivity) context).danmuManager);
                } else if (context instanceof MobilePlayerActivity) {
                    rankAdapter = new RankAdapter(rankBeans, context, ((MobilePlayerActivity) context).danmuManager);
                }
                rankAdapter.setWhiteStyle(true);
                rankListView.setAdapter(rankAdapter);
            } else {
                rankBeans.clear();
                rankBeans.addAll(rankList);
                rankAdapter.notifyDataSetChanged();
            }
            rankListView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        // The listener is set again on every non-null event, so the click handler sees the latest
        // rankListBean, whose room id the noble dialog uses.
        rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RankBean rankBean = rankAdapter.getItem(position);
                // A row whose Ih is "1" is a hidden user, so the room's noble dialog opens instead
                // of a user card.
                if (rankBean.getIh().equals("1")) {
                    //隐身用户
                    new OpenNobleDialogHelper().show((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_HIDER, rankListBean.getRoomID());
                } else {
                    // Copies the row's fields into a UserInfoBean, builds the avatar URL from the
                    // icon and user id, fixes the source at 2, and posts the bean on the default
                    // EventBus.
                    UserInfoBean ubinfo = new UserInfoBean();
                    ubinfo.setLevel(rankBean.getLevel());
                    ubinfo.setNickName(rankBean.getNickName());
                    ubinfo.setGt(rankBean.getGt());
                    ubinfo.setPg(rankBean.getPg());
                    ubinfo.setRg(rankBean.getRg());
                    ubinfo.setNe(rankBean.getNe());
                    ubinfo.setExtra(rankBean.getExtra());
                    ubinfo.setSource(2);
                    ubinfo.setUid(rankBean.getUserID());
                    ubinfo.setAvatar(AvatarUrlManager.getInstance().getAvatarUrl(rankBean.getIcon(), rankBean.getUserID()));
                    AllUserInfoEvent event = new AllUserInfoEvent(ubinfo);
                    EventBus.getDefault().post(event);

                    // Type 0 logs the wk name event, and every other type logs the all name event.
                    if (rankType == 0) {
                        PointManager.getInstance().onEventWithPage("click_psendlist_wk_name|page_studio_p", DotUtil.getPageParams(context), DotUtil.buildParams(new String[]{"name", rankBean.getNickName()}));
                    } else {
                        PointManager.getInstance().onEventWithPage("click_psendlist_all_name|page_studio_p", DotUtil.getPageParams(context), DotUtil.buildParams(new String[]{"name", rankBean.getNickName()}));
                    }
                }


            }
        });
    }

    /**
     * Changes only which list later events read; the footer and any list already shown keep their
     * state.
     */
    public void setType(int type) {
        rankType = type;
    }


    private void onViewBound() {

    }

    public void setOnRankEventListener(RankView.OnRankEventListener listener) {
        this.rankEventListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
