/*
 * Shows a ranking screen with two lists, hosts and users, each loaded through
 * APIHelper.getMainRankList for the category in the fragment arguments and the rankType of the
 * hosting MainRankActivity. A successful load stores the whole list, puts its first three entries
 * into a freshly built header view and the rest into an adapter, and clears a per-list stale flag.
 * onChangeRequested reloads only the current tab, and only when its flag is set; a
 * MainRankRefreshEvent sets both flags. The host header also starts a one-second Timer that shows
 * a countdown to the deadline cached in SoraApplication, with view updates passed through a
 * Handler. Follow buttons, the follow-all footer button and the adapter rows all read and write
 * the followed status kept on the shared MainRankBean objects.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.message.utils.ToastUtil;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainRankHostAdapter;
import tv.douyu.control.adapter.MainRankUserAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.FollowStatusBean;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.RankUpdateDayBean;
import tv.douyu.model.bean.RankUpdateMonthBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.VipInfoDialog;

@Deprecated
public class MainRankFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    /**
     * Tag used for the MasterLog lifecycle and load traces in this fragment.
     */
    static String logTag = "MainRankFragment";

    @InjectView(R.id.list_host)
    PullToRefreshListView mListViewHost;
    @InjectView(R.id.list_user)
    PullToRefreshListView mListViewUser;
    /**
     * The empty, error and loading views below are not driven here directly; they are all handed
     * to LoadViewHelper in onViewInflated, which switches between them.
     */
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;

    @InjectView(R.id.empty_icon)
    ImageView empty_icon;

    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;

    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;

    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;

    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    /**
     * Its id is passed to NiftyNotification as the place to show the network-lost notice in
     * loadHostData and loadUserData.
     */
    @InjectView(R.id.notify_rank_main)
    RelativeLayout notify_rank_main;
    /**
     * Holds the host list and the user list; switchTab moves between them with showNext and
     * showPrevious, so the host list is expected first.
     */
    @InjectView(R.id.view_switcher)
    ViewSwitcher mViewSwitcher;
    /**
     * Header and footer views are kept in fields so the next setupHostHeader or setupUserHeader
     * can remove exactly the views it added before adding new ones.
     */
    View hostHeaderView;
    View hostFooterView;
    View userHeaderView;
    View userFooterView;

    /**
     * Both timer fields are replaced by startCountdown and nulled by cancelTimer, which may run on
     * the timer thread as well as on the thread that built the header.
     */
    private SpareLoadTimerTask timerTask;
    private Timer timer;

    /**
     * These two fragment views, not views inside the header, receive the countdown title and
     * remaining time from SpareLoadTimerTask.
     */
    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;

    @InjectView(R.id.tv_last_text)
    TextView tvLastText;

    /**
     * 0 means the host list is showing and 1 the user list; onRetry and onChangeRequested pick
     * which list to load from this value.
     */
    int currentTab = 0;

    private LoadViewHelper loadViewHelper;
    /**
     * Read from the "cate" argument; its short name is sent with every list request and its id and
     * name feed the tracking events and footer text.
     */
    GamePartBean category; // 当前频道

    /**
     * Kept so follow changes from followAll and refreshFollowStatus can call notifyDataSetChanged
     * on the rows below the top three.
     */
    MainRankHostAdapter hostAdapter;
    /**
     * Full ranked lists as returned by the server; the onSuccess callbacks replace these
     * references, and index 0 to 2 always feed the header while index 3 onwards feed the adapter.
     */
    List<MainRankBean> hostList = new ArrayList<>();
    List<MainRankBean> userList = new ArrayList<>();
    /**
     * Start as true so the first visit loads; cleared in each list callback's onComplete and set
     * again by MainRankRefreshEvent.
     */
    boolean hostDataStale = true;
    boolean userDataStale = true;

    /**
     * Sent only with the tab-switch tracking event: "1" for the host tab and "2" for the user tab.
     */
    String userType = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for a retained fragment, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return createView(inflater, container, null, R.layout.fragment_rank_main);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.g(logTag, "======onUserVisible=======");
        onChangeRequested();
        if (!hostDataStale) {
            refreshFollowStatus(hostList);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        MasterLog.g(logTag, "======onFirstUserVisible=======");
        loadHostData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelTimer();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        category = (GamePartBean) getArguments().getSerializable("cate");
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout,
                empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);

        // Pull-to-refresh on each list reloads only that list, unconditionally, regardless of its
        // stale flag.
        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadHostData();
            }
        });
        mListViewUser.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadUserData();
            }
        });

        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id > -1) {
                    onHostRankClick(hostList.get((int) id + 3), (4 + id) + "");
                }
            }
        });

        mListViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id > -1) {
                    onUserRankClick(userList.get((int) id + 3), (4 + id) + "");
                }
            }
        });

    }

    /**
     * Opens a live host's room or, when not live, sends a bridge request with the host's uid, and
     * records a tracking event with the rank position either way. A live host whose mobile field
     * is exactly "0" opens PlayerActivity; an empty or any other mobile value opens
     * MobilePlayerActivity with the vertical cover. The activity cast means this fragment must be
     * hosted by MainRankActivity.
     */
    void onHostRankClick(MainRankBean bean, String position) {
        if (bean.getIs_live().equals("true")) {
            if (!TextUtils.isEmpty(bean.getMobile()) && bean.getMobile().equals("0")) {
                PlayerActivity.show(getActivity(), bean.getRoom_id());
            } else {
                MobilePlayerActivity.show(getActivity(), bean.getRoom_id(), bean.getVertical_src());
            }
            PointManager.getInstance().sendDotWithRid("click_rank_anchor_room|page_ranklist",
                    DotUtil.buildRankAnchorParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + "", null, position, bean.getRoom_id()));
        } else {
            DYSDKBridgeUtil.sendBridgeRequest(getContext(), bean.getUid());
            PointManager.getInstance().sendDotWithRid("click_rank_anchor_homepage|page_ranklist", DotUtil.buildRankAnchorParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + "", null, position, bean.getRoom_id()));
        }

    }

    /**
     * Copies the rank entry's level, name, noble level, uid and avatar into a UserInfoBean and
     * shows it in a VipInfoDialog. The dialog is created on first use and reused, so each click
     * only replaces its user info before show().
     */
    void onUserRankClick(MainRankBean bean, String position) {
        UserInfoBean user = new UserInfoBean();
        user.setLevel(bean.getLevel() + "");
        user.setName(bean.getName());
        user.setExtraP(bean.getNoble_lvl());
        user.setUid(bean.getUid());
        user.setUserUrl(bean.getAvatar());
        user.setFromType(9);
        if (vipInfoDialog == null) {
            vipInfoDialog = new VipInfoDialog(getActivity(),
                    R.style.MyDialogVipInfoStyle);
        }
        vipInfoDialog.setDialogType(user.getFromType());
        vipInfoDialog.setUserInfo(user, null);
        vipInfoDialog.show();
        PointManager.getInstance().sendDotWithRid("click_rank_user|page_ranklist", DotUtil.buildRankUserParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + "", null, position));
    }

    /**
     * Can be called when nothing is scheduled, since each reference is checked before cancel;
     * nulling both lets startCountdown create fresh objects, as a cancelled Timer cannot schedule
     * again.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Runs the task immediately and then every 1000 ms; it overwrites both fields, so callers
     * cancel the previous timer first, as setupHostHeader does.
     */
    private void startCountdown(TextView tvTitle, TextView tvCountdown) {
        timer = new Timer();
        timerTask = new SpareLoadTimerTask(tvTitle, tvCountdown);
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on the Timer's background thread, copies the current deadline and title from the cached
     * rank update time in SoraApplication, and posts a message so the Handler updates the two
     * TextViews.
     */
    private class SpareLoadTimerTask extends TimerTask {
        private TextView titleView;
        private TextView countdownView;
        /**
         * Deadline in seconds as a string, and the title text to show; both are written by run()
         * and read by the handler.
         */
        private String deadline;
        private String text;

        private SpareLoadTimerTask(TextView titleView, TextView countdownView) {
            this.titleView = titleView;
            this.countdownView = countdownView;
        }

        /**
         * A no-argument Handler binds to the looper of the thread that constructs the task, which
         * is the thread calling startCountdown; that is why run() only posts a message instead of
         * touching views itself.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (getActivity() != null) {
                    titleView.setText(text);
                    // The deadline is multiplied by 1000 to compare with the millisecond clock; a
                    // deadline 90 seconds ahead gives count = 90000, and a past deadline gives a
                    // negative count.
                    long count = NumberUtils.toLong(deadline) * 1000L - System.currentTimeMillis();
                    if (((MainRankActivity) getActivity()).rankType == 1) {
                        // Day ranks format the remaining time without days; week and month ranks
                        // use the format with days.
                        if (count >= 0) {
                            countdownView.setText("距离日榜截止：" + DateUtils.formatCountdown(count));
                        } else {
                            // Once the deadline passes, the cached update time is cleared so the
                            // next countdown asks SoraApplication to load a new one, and this
                            // timer stops.
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimer();
                        }
                    } else if (((MainRankActivity) getActivity()).rankType == 2) {
                        if (count >= 0) {
                            countdownView.setText("距离周榜截止：" + DateUtils.formatCountdownWithDays(count));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimer();
                        }
                    } else if (((MainRankActivity) getActivity()).rankType == 3) {
                        if (count >= 0) {
                            countdownView.setText("距离月榜截止：" + DateUtils.formatCountdownWithDays(count));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimer();
                        }
                    }
                }
            }
        };

        @Override
        public void run() {
            // The timer outlives the activity otherwise, so a detached fragment stops its own
            // timer from the timer thread.
            if (getActivity() == null) {
                cancelTimer();
            } else {
                RankUpdateDayBean day = null;
                RankUpdateWeekBean week = null;
                RankUpdateMonthBean month = null;
                // For day and week ranks a missing cached entry triggers loadRankUpdateTime and
                // skips this tick; the timer keeps running, so a later tick picks the value up
                // once it is cached.
                if (((MainRankActivity) getActivity()).rankType == 1) {
                    if (SoraApplication.getInstance().rankUpdateTime != null) {
                        day = SoraApplication.getInstance().rankUpdateTime.day;
                    }
                    if (day == null) {
                        SoraApplication.getInstance().loadRankUpdateTime();
                        return;
                    }
                    deadline = day.getDeadline();
                    text = day.getText();
                } else if (((MainRankActivity) getActivity()).rankType == 2) {
                    if (SoraApplication.getInstance().rankUpdateTime != null) {
                        week = SoraApplication.getInstance().rankUpdateTime.week;
                    }
                    if (week == null) {
                        SoraApplication.getInstance().loadRankUpdateTime();
                        return;
                    }
                    deadline = week.getDeadline();
                    text = week.getText();
                } else if (((MainRankActivity) getActivity()).rankType == 3) {
                    if (SoraApplication.getInstance().rankUpdateTime != null) {
                        month = SoraApplication.getInstance().rankUpdateTime.month;
                    }
                    // For month ranks a missing entry also stops the timer before requesting a
                    // reload, so the countdown stays idle until setupHostHeader starts a new one.
                    if (month == null) {
                        cancelTimer();
                        SoraApplication.getInstance().loadRankUpdateTime();
                        return;
                    }
                    deadline = month.getDeadline();
                    text = month.getText();
                }

                // A rankType other than 1, 2 or 3 still posts, with deadline and text left as they
                // were; the handler then sets the title but has no branch to fill the countdown.
                handler.obtainMessage().sendToTarget();
            }

        }
    }

    /**
     * Rebuilds the host header and footer from hostList after every successful load, restarts the
     * countdown, and then syncs the follow buttons with the beans' followed status.
     */
    private void setupHostHeader() {
        // Without removing the previous header and footer, every reload would stack one more pair
        // on the list.
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(hostHeaderView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(hostFooterView);
        }
        // Inflated without a parent, so the 200 dp height set below is what gives the header its
        // size inside the list.
        hostHeaderView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_header, null);

        cancelTimer();
        startCountdown(tvFirstText, tvLastText);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) UIUtils.dpToPx(getActivity(), 200));
        hostHeaderView.setLayoutParams(lp);
        CustomImageView img1 = (CustomImageView) ButterKnife.findById(hostHeaderView, R.id.img_avatar1);
        ImageView imgLive1 = (ImageView) ButterKnife.findById(hostHeaderView, R.id.img_on_live1);
        TextView txtName1 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_name1);
        TextView txtSort1 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_sort1);
        CustomImageView img2 = (CustomImageView) ButterKnife.findById(hostHeaderView, R.id.img_avatar2);
        ImageView imgLive2 = (ImageView) ButterKnife.findById(hostHeaderView, R.id.img_on_live2);
        TextView txtName2 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_name2);
        TextView txtSort2 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_sort2);
        CustomImageView img3 = (CustomImageView) ButterKnife.findById(hostHeaderView, R.id.img_avatar3);
        ImageView imgLive3 = (ImageView) ButterKnife.findById(hostHeaderView, R.id.img_on_live3);
        TextView txtName3 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_name3);
        TextView txtSort3 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_sort3);

        ImageView imgUpdown1 = (ImageView) ButterKnife.findById(hostHeaderView, R.id.img_updown1);
        ImageView imgUpdown2 = (ImageView) ButterKnife.findById(hostHeaderView, R.id.img_updown2);
        ImageView imgUpdown3 = (ImageView) ButterKnife.findById(hostHeaderView, R.id.img_updown3);

        // The top three follow buttons are stored in fields so refreshTopFollowButtons and
        // refreshFollowStatus can update them after this method returns.
        followButton1 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_follow1);
        followButton2 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_follow2);
        followButton3 = (TextView) ButterKnife.findById(hostHeaderView, R.id.tv_follow3);

        // Each top slot opens the host at that index only if the list is long enough; a tap on an
        // empty slot does nothing.
        ButterKnife.findById(hostHeaderView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 0) {
                    onHostRankClick(hostList.get(0), "1");
                }
            }
        });
        ButterKnife.findById(hostHeaderView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 1) {
                    onHostRankClick(hostList.get(1), "2");
                }
            }
        });
        ButterKnife.findById(hostHeaderView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 2) {
                    onHostRankClick(hostList.get(2), "3");
                }
            }
        });

        if (hostList != null) {
            // Each slot with data shows avatar, live badge, name, sort text, a trend arrow and a
            // follow button; a slot without data hides its follow button and shows the empty-rank
            // text in gray. The header is inflated anew each time, so the gray color does not
            // carry over to the next load.
            if (hostList.size() > 0) {
                MainRankBean hostFirst = hostList.get(0);
                ImageLoader.getInstance().display(img1, hostFirst.getAvatar());
                if (hostFirst.getIs_live().equals("true")) {
                    imgLive1.setVisibility(View.VISIBLE);
                } else {
                    imgLive1.setVisibility(View.GONE);
                }
                txtName1.setText(hostFirst.getName());
                txtSort1.setText(hostFirst.getSort());

                imgUpdown1.setVisibility(View.VISIBLE);
                // STATUS_UP shows the up arrow, STATUS_DOWN the down arrow, and any other status,
                // null included, shows the balance icon.
                if (TextUtils.equals(MainRankBean.STATUS_UP, hostFirst.getStatu())) {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, hostFirst.getStatu())) {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_balance);
                }

                followButton1.setVisibility(View.VISIBLE);
                // The listener captures this bean, so a click follows or unfollows the host that
                // was at rank 1 when the header was built.
                followButton1.setOnClickListener(new FollowClickListener(hostFirst, followButton1, "1"));

            } else {
                followButton1.setVisibility(View.INVISIBLE);
                txtName1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                txtName1.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
            if (hostList.size() > 1) {
                MainRankBean hostFirst = hostList.get(1);
                ImageLoader.getInstance().display(img2, hostFirst.getAvatar());
                if (hostFirst.getIs_live().equals("true")) {
                    imgLive2.setVisibility(View.VISIBLE);
                } else {
                    imgLive2.setVisibility(View.GONE);
                }
                txtName2.setText(hostFirst.getName());
                txtSort2.setText(hostFirst.getSort());

                imgUpdown2.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, hostFirst.getStatu())) {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, hostFirst.getStatu())) {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_balance);
                }

                followButton2.setVisibility(View.VISIBLE);
                followButton2.setOnClickListener(new FollowClickListener(hostFirst, followButton2, "2"));

            } else {
                followButton2.setVisibility(View.INVISIBLE);

                txtName2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                txtName2.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
            if (hostList.size() > 2) {
                MainRankBean hostFirst = hostList.get(2);
                ImageLoader.getInstance().display(img3, hostFirst.getAvatar());
                if (hostFirst.getIs_live().equals("true")) {
                    imgLive3.setVisibility(View.VISIBLE);
                } else {
                    imgLive3.setVisibility(View.GONE);
                }
                txtName3.setText(hostFirst.getName());
                txtSort3.setText(hostFirst.getSort());

                imgUpdown3.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, hostFirst.getStatu())) {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, hostFirst.getStatu())) {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_balance);
                }

                followButton3.setVisibility(View.VISIBLE);
                followButton3.setOnClickListener(new FollowClickListener(hostFirst, followButton3, "3"));

            } else {
                followButton3.setVisibility(View.INVISIBLE);
                txtName3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                txtName3.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        }

        mListViewHost.getRefreshableView().addHeaderView(hostHeaderView);

        hostFooterView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);
        if (hostList.size() > 0) {
        }
        // The footer text formats rank_desc1 with the category name.
        String desc = String.format(getResources().getString(R.string.rank_desc1), category.getCate_name());
        TextView txtDesc = ButterKnife.findById(hostFooterView, R.id.tv_desc);
        txtDesc.setText(desc);
        // Added as not selectable, so taps on the footer do not reach the list's item click
        // listener.
        mListViewHost.getRefreshableView().addFooterView(hostFooterView, null, false);
        // Only the host footer gets a follow-all button listener; its visibility is decided by
        // updateFollowAllButton.
        followAllButton = ButterKnife.findById(hostFooterView, R.id.btn_follow_all);
        followAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAll(v);
            }
        });

        // Run after the buttons exist so they show the followed status already stored on the
        // beans; refreshFollowStatus, called next by the success callback, updates them again when
        // the server answers.
        refreshTopFollowButtons();
        updateFollowAllButton();
    }

    /**
     * Rebuilds the user header and footer from userList in the same way as the host header, but
     * with contribution amounts, level icons and noble badges instead of follow buttons and live
     * badges; no countdown is started here.
     */
    private void setupUserHeader() {
        if (mListViewUser.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewUser.getRefreshableView().removeHeaderView(userHeaderView);
        }
        if (mListViewUser.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewUser.getRefreshableView().removeFooterView(userFooterView);
        }

        // Inflated with the list as parent but not attached, then given an explicit 200 dp height
        // like the host header.
        userHeaderView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_user_list_header, mListViewUser, false);

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) UIUtils.dpToPx(getActivity(), 200));
        userHeaderView.setLayoutParams(lp);
        CustomImageView img1 = (CustomImageView) ButterKnife.findById(userHeaderView, R.id.img_avatar1);
        ImageView imgLevel1 = (ImageView) ButterKnife.findById(userHeaderView, R.id.img_level1);
        TextView txtName1 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_name1);
        TextView txtGoldName1 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_gold_name1);
        TextView txtGold1 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_gold1);

        CustomImageView img2 = (CustomImageView) ButterKnife.findById(userHeaderView, R.id.img_avatar2);
        ImageView imgLevel2 = (ImageView) ButterKnife.findById(userHeaderView, R.id.img_level2);
        TextView txtName2 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_name2);
        TextView txtGoldName2 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_gold_name2);
        TextView txtGold2 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_gold2);
        CustomImageView img3 = (CustomImageView) ButterKnife.findById(userHeaderView, R.id.img_avatar3);
        ImageView imgLevel3 = (ImageView) ButterKnife.findById(userHeaderView, R.id.img_level3);
        TextView txtName3 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_name3);
        TextView txtGoldName3 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_gold_name3);
        TextView txtGold3 = (TextView) ButterKnife.findById(userHeaderView, R.id.tv_gold3);

        CustomImageView imgNoble1 = (CustomImageView) ButterKnife.findById(userHeaderView, R.id.img_level_noble1);
        CustomImageView imgNoble2 = (CustomImageView) ButterKnife.findById(userHeaderView, R.id.img_level_noble2);
        CustomImageView imgNoble3 = (CustomImageView) ButterKnife.findById(userHeaderView, R.id.img_level_noble3);

        ImageView imgUpdown1 = (ImageView) ButterKnife.findById(userHeaderView, R.id.img_updown1);
        ImageView imgUpdown2 = (ImageView) ButterKnife.findById(userHeaderView, R.id.img_updown2);
        ImageView imgUpdown3 = (ImageView) ButterKnife.findById(userHeaderView, R.id.img_updown3);

        ButterKnife.findById(userHeaderView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userList.size() > 0) {
                    onUserRankClick(userList.get(0), "1");
                }
            }
        });
        ButterKnife.findById(userHeaderView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userList.size() > 1) {
                    onUserRankClick(userList.get(1), "2");
                }
            }
        });
        ButterKnife.findById(userHeaderView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userList.size() > 2) {
                    onUserRankClick(userList.get(2), "3");
                }
            }
        });

        if (userList != null) {
            if (userList.size() > 0) {
                MainRankBean user = userList.get(0);

                ImageLoader.getInstance().display(img1, user.getAvatar());
                txtName1.setText(user.getName());
                ImageLoader.getInstance().display(imgLevel1, user.getLevelIcon());
                // The label before the contribution amount depends on rankType: 1 day, 2 week, 3
                // month; any other value leaves the layout's default text.
                switch (((MainRankActivity) getActivity()).rankType) {
                    case 1:
                        txtGoldName1.setText("日贡献：");
                        break;
                    case 2:
                        txtGoldName1.setText("周贡献：");
                        break;
                    case 3:
                        txtGoldName1.setText("月贡献：");
                        break;
                }
                txtGold1.setText(CommonUtils.formatNumber(user.getGx()));

                // The noble badge is hidden for an empty or "0" noble level, and also when
                // NobleManager has no symbol for the level; otherwise it shows the symbol's third
                // picture.
                if (TextUtils.isEmpty(user.getNoble_lvl()) || TextUtils.equals(user.getNoble_lvl(), "0")) {
                    imgNoble1.setVisibility(View.GONE);
                } else {
                    NobleSymbolBean nobleSymbol = NobleManager.getInstance().getSymbolBean(user.getNoble_lvl());
                    if (nobleSymbol != null) {
                        imgNoble1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(imgNoble1, nobleSymbol.getSymbolPic3());
                    } else {
                        imgNoble1.setVisibility(View.GONE);
                    }
                }

                imgUpdown1.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, user.getStatu())) {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, user.getStatu())) {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown1.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                txtName1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                txtName1.setTextColor(getActivity().getResources().getColor(R.color.gray));
                imgLevel1.setVisibility(View.INVISIBLE);
            }
            if (userList.size() > 1) {
                MainRankBean user = userList.get(1);

                ImageLoader.getInstance().display(img2, user.getAvatar());
                txtName2.setText(user.getName());
                ImageLoader.getInstance().display(imgLevel2, user.getLevelIcon());
                switch (((MainRankActivity) getActivity()).rankType) {
                    case 1:
                        txtGoldName2.setText("日贡献：");
                        break;
                    case 2:
                        txtGoldName2.setText("周贡献：");
                        break;
                    case 3:
                        txtGoldName2.setText("月贡献：");
                        break;
                }
                txtGold2.setText(CommonUtils.formatNumber(user.getGx()));
                if (TextUtils.isEmpty(user.getNoble_lvl()) || TextUtils.equals(user.getNoble_lvl(), "0")) {
                    imgNoble2.setVisibility(View.GONE);
                } else {
                    NobleSymbolBean nobleSymbol = NobleManager.getInstance().getSymbolBean(user.getNoble_lvl());
                    if (nobleSymbol != null) {
                        imgNoble2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(imgNoble2, nobleSymbol.getSymbolPic3());
                    } else {
                        imgNoble2.setVisibility(View.GONE);
                    }
                }

                imgUpdown2.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, user.getStatu())) {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, user.getStatu())) {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown2.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                txtName2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                txtName2.setTextColor(getActivity().getResources().getColor(R.color.gray));
                imgLevel2.setVisibility(View.INVISIBLE);
            }
            if (userList.size() > 2) {
                MainRankBean user = userList.get(2);

                ImageLoader.getInstance().display(img3, user.getAvatar());
                txtName3.setText(user.getName());
                ImageLoader.getInstance().display(imgLevel3, user.getLevelIcon());
                switch (((MainRankActivity) getActivity()).rankType) {
                    case 1:
                        txtGoldName3.setText("日贡献：");
                        break;
                    case 2:
                        txtGoldName3.setText("周贡献：");
                        break;
                    case 3:
                        txtGoldName3.setText("月贡献：");
                        break;
                }
                txtGold3.setText(CommonUtils.formatNumber(user.getGx()));
                if (TextUtils.isEmpty(user.getNoble_lvl()) || TextUtils.equals(user.getNoble_lvl(), "0")) {
                    imgNoble3.setVisibility(View.GONE);
                } else {
                    NobleSymbolBean nobleSymbol = NobleManager.getInstance().getSymbolBean(user.getNoble_lvl());
                    if (nobleSymbol != null) {
                        imgNoble3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(imgNoble3, nobleSymbol.getSymbolPic3());
                    } else {
                        imgNoble3.setVisibility(View.GONE);
                    }
                }

                imgUpdown3.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, user.getStatu())) {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, user.getStatu())) {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgUpdown3.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                txtName3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                txtName3.setTextColor(getActivity().getResources().getColor(R.color.gray));
                imgLevel3.setVisibility(View.INVISIBLE);
            }
        }

        mListViewUser.getRefreshableView().addHeaderView(userHeaderView);

        // The user footer reuses the host footer layout with rank_desc2 text; its follow-all
        // button gets no listener here.
        userFooterView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);
        TextView txtDesc = ButterKnife.findById(userFooterView, R.id.tv_desc);
        txtDesc.setText(String.format(getResources().getString(R.string.rank_desc2), category.getCate_name()));
        mListViewUser.getRefreshableView().addFooterView(userFooterView, null, false);
    }

    @Override
    public void onRetry() {
        if (currentTab == 0) {
            loadHostData();
        } else if (currentTab == 1) {
            loadUserData();
        }
    }

    /**
     * Loads only the list on screen and only when its stale flag is set; a fresh list is left as
     * is, so switching tabs back and forth does not reload.
     */
    protected void onChangeRequested() {
        if (currentTab == 0 && hostDataStale) {
            loadHostData();
        } else if (currentTab == 1 && userDataStale) {
            loadUserData();
        }
    }

    void loadHostData() {
        MasterLog.g(logTag, "======loadHostdata=======");
        // When offline, the error view is shown and no request is made, so the stale flag stays
        // set and the next visibility or retry tries again.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(),
                    "网络连接已断开", R.id.notify_rank_main, null);
            // Exceptions from the helper are caught and dropped, so the network notice or the
            // request still goes ahead.
            try {
                loadViewHelper.showError();
            } catch (Exception e) {

            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {

            }
            // The host and user requests differ only in the second argument, 1 here and 2 in
            // loadUserData, and in the callback that handles the result.
            APIHelper
                    .getInstance()
                    .getMainRankList(SoraApplication.getInstance(),
                            category.getShort_name(), 1,((MainRankActivity) getActivity()).rankType,
                            hostListCallback());
        }
    }

    void loadUserData() {
        MasterLog.g(logTag, "======loadUserdata=======");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开",
                    R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {

            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {

            }
            APIHelper
                    .getInstance()
                    .getMainRankList(SoraApplication.getInstance(),
                            category.getShort_name(), 2, ((MainRankActivity) getActivity()).rankType,
                            userListCallback());
        }
    }

    private DefaultListCallback<MainRankBean> hostListCallback() {
        // Callbacks are built with the fragment's handler from BaseLazyFragment.
        return new DefaultListCallback<MainRankBean>(getHandler()) {

            @Override
            public void onComplete() {
                // The stale flag is cleared here, so onChangeRequested does not reload this list
                // again until a MainRankRefreshEvent or a pull-to-refresh.
                super.onComplete();
                hostDataStale = false;
                loadViewHelper.hideAll();
                mListViewHost.h();
            }

            @Override
            public void onSuccess(List<MainRankBean> beanList) {
                super.onSuccess(beanList);
                // With 10 entries, hostList[0..2] go to the header and the adapter gets a subList
                // view of the other 7; with fewer than 3 entries, the adapter is empty and the
                // header fills the slots it can. The subList shares beans with hostList, so a
                // followed status set on either side shows in both.
                hostList = beanList;
                if (hostList != null && hostList.size() >= 3) {
                    hostAdapter = new MainRankHostAdapter(hostList.subList(3, hostList.size()), getActivity());
                    // Row follow buttons go through the same toggleFollow path as the header
                    // buttons.
                    hostAdapter.setOnFollowClickListener(new MainRankHostAdapter.OnFollowClickListener() {
                        @Override
                        public void onFollowClick(MainRankBean bean, TextView button, String position) {
                            toggleFollow(bean, button, position);
                        }
                    });
                    mListViewHost.setAdapter(hostAdapter);
                } else {
                    hostAdapter = new MainRankHostAdapter(new ArrayList<MainRankBean>(), getActivity());
                    mListViewHost.setAdapter(hostAdapter);
                }
                // The header is built before follow status is requested, so the top buttons exist
                // when refreshFollowStatus's callback updates them.
                setupHostHeader();

                refreshFollowStatus(hostList);
            }

            @Override
            public void onFailure(String errorType, String msg) {
                // Host failures show both the error view and the server message; user failures
                // below show only the error view.
                super.onFailure(errorType, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                loadViewHelper.showError();
                ToastUtil.showMessage(msg);
            }
        };

    }

    private DefaultListCallback<MainRankBean> userListCallback() {
        return new DefaultListCallback<MainRankBean>(getHandler()) {

            @Override
            public void onComplete() {
                super.onComplete();
                userDataStale = false;
                loadViewHelper.hideAll();
                mListViewUser.h();
            }

            @Override
            public void onSuccess(List<MainRankBean> beanList) {
                super.onSuccess(beanList);
                // The user adapter gets the rankType as well, and entries from index 3 onwards,
                // matching the id + 3 mapping in the item click listener.
                userList = beanList;
                if (userList != null && userList.size() >= 3) {
                    mListViewUser.setAdapter(new MainRankUserAdapter(userList.subList(3, userList.size()),((MainRankActivity) getActivity()).rankType, getActivity()));
                } else {
                    mListViewUser.setAdapter(new MainRankUserAdapter(new ArrayList<MainRankBean>(),((MainRankActivity) getActivity()).rankType, getActivity()));
                }
                setupUserHeader();
            }

            @Override
            public void onFailure(String errorType, String msg) {
                super.onFailure(errorType, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                loadViewHelper.showError();
            }
        };

    }

    /**
     * Delivered on the main thread by EventBus because of the method name; marks both lists stale
     * and reloads the current one now if the fragment is visible, otherwise onVisible reloads it
     * later.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.g(logTag, "======onEventMainThread=======");
        hostDataStale = true;
        userDataStale = true;
        if (getUserVisibleHint()) {
            onChangeRequested();
        }
    }

    /**
     * Login is judged by the user manager having a nickname.
     */
    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().hasNickname();
    }

    /**
     * Starts the login flow with the current activity's class name and the given tracking name.
     */
    private void showLoginDialog(String dot) {
        LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), dot);
    }

    TextView followButton1, followButton2, followButton3;
    View followAllButton;

    /**
     * Follows every host in hostList whose status is STATUS_UNFOLLOWED with one request. E.g. room
     * 101 unfollowed, 102 followed and 103 unfollowed send "101,103". The button is disabled until
     * the request ends so repeated taps cannot send it twice.
     */
    void followAll(final View button) {
        // Logged-out users get the login dialog instead; refreshFollowStatus keeps this button
        // visible for them for that reason.
        if (!isLoggedIn()) {
            showLoginDialog("click_rank_anchor_allfollow");
            return;
        }
        if (hostList == null || hostList.size() == 0) {
            return;
        }
        PointManager.getInstance().sendDotWithRid("click_rank_anchor_allfollow|page_ranklist", DotUtil.buildRankCateParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + ""));
        button.setEnabled(false);

        String roomList = "";
        for (MainRankBean bean : hostList) {
            if (TextUtils.equals(bean.getFollowed(), MainRankBean.STATUS_UNFOLLOWED)) {
                roomList += bean.getRoom_id() + ",";
            }
        }
        // Every collected id carries a trailing comma, which is stripped here. If no host is
        // STATUS_UNFOLLOWED, roomList is empty, so the button is re-enabled and nothing is sent.
        if (TextUtils.isEmpty(roomList)) {
            button.setEnabled(true);
            return;
        }
        roomList = roomList.substring(0, roomList.length() - 1);
        APIHelper.getInstance().followRooms(getActivity(), roomList, new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        super.onSuccess3(data);
                        ToastUtil.showMessage(getString(R.string.toast_follow_many_succ));
                        button.setEnabled(true);
                        // The response is read as a map from room id to followed status; only
                        // hosts whose room id is a key are updated, the rest keep their status.
                        Map map = JSONObject.parseObject(data, Map.class);
                        if (map != null) {
                            for (MainRankBean bean : hostList) {
                                if (map.containsKey(bean.getRoom_id())) {
                                    bean.setFollowed(map.get(bean.getRoom_id()) + "");
                                }
                            }
                            if (hostAdapter != null) {
                                hostAdapter.notifyDataSetChanged();
                            }
                            refreshTopFollowButtons();
                            updateFollowAllButton();
                            // If the room open in MainRankActivity was among those followed, its
                            // fan count goes up by one, but only when it is above zero, and a
                            // FollowEvent carries the new count; otherwise a generic
                            // UpdateMyFollowEvent is posted.
                            if (((MainRankActivity) getActivity()).roomInfo != null && map.containsKey(((MainRankActivity) getActivity()).roomInfo.getRoomId())) {
                                RoomInfoBean room = ((MainRankActivity) getActivity()).roomInfo;
                                if (room.getFans() > 0) {
                                    room.setFans((room.getFans() + 1) + "");
                                }
                                EventBus.getDefault().post(new FollowEvent(true, room.getFans(), 2, room.getRoomId()));
                            } else {
                                EventBus.getDefault().post(new UpdateMyFollowEvent());
                            }
                        }
                    }

                    @Override
                    public void onFailure2(String errorType, String msg) {
                        super.onFailure2(errorType, msg);
                        button.setEnabled(true);
                        ToastUtil.showMessage(msg);
                    }
                }
        );
    }

    /**
     * The button's selected state stands for the current follow status, set by updateFollowButton
     * or by the follow and unfollow callbacks, so a selected button unfollows and an unselected
     * one follows. The button stays disabled until the request finishes.
     */
    void toggleFollow(MainRankBean bean, TextView button, String position) {
        if (!isLoggedIn()) {
            showLoginDialog("click_rank_anchor_allfollow");
            return;
        } else if (bean == null || button == null || TextUtils.isEmpty(position)) {
            return;
        }
        button.setEnabled(false);
        if (button.isSelected()) {
            unfollow(bean, button, position);
        } else {
            follow(bean, button, position);
        }
    }

    /**
     * The user's own room cannot be followed: the request is skipped, a hint is shown and the
     * button is enabled again.
     */
    private void follow(final MainRankBean bean, final TextView button, String position) {
        if (TextUtils.equals(bean.getRoom_id(), UserInfoManger.getInstance().getLiveRoomId())) {
            ToastUtils.showToast(getString(R.string.hint_can_not_follow_self));
            button.setEnabled(true);
            return;
        }
        PointManager.getInstance().sendDotWithRid("click_rank_anchor_follow|page_ranklist", DotUtil.buildRankAnchorParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + "", null, position, bean.getRoom_id()));
        APIHelper.getInstance().followRoom(getActivity(), bean.getRoom_id(), new DefaultStringCallback() {
            @Override
            public void onSuccess3(String data) {
                super.onSuccess3(data);
                // On success the button, the bean's status and the follow-all button are updated
                // together, so a later toggle reads the new state.
                button.setEnabled(true);
                button.setSelected(true);
                button.setText(getString(R.string.btn_main_rank_followed));
                bean.setFollowed(MainRankBean.STATUS_FOLLOWED);
                updateFollowAllButton();
                if (((MainRankActivity) getActivity()).roomInfo != null && TextUtils.equals(bean.getRoom_id(), ((MainRankActivity) getActivity()).roomInfo.getRoomId())) {
                    RoomInfoBean room = ((MainRankActivity) getActivity()).roomInfo;
                    // Fan count 5 becomes 6, while a count of 0 is left unchanged before the
                    // FollowEvent is posted.
                    if (room.getFans() > 0) {
                        room.setFans((room.getFans() + 1) + "");
                    }
                    EventBus.getDefault().post(new FollowEvent(true, room.getFans(), 2, room.getRoomId()));
                } else {
                    EventBus.getDefault().post(new UpdateMyFollowEvent());
                }
            }

            @Override
            public void onFailure2(String errorType, String msg) {
                super.onFailure2(errorType, msg);
                button.setEnabled(true);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });

    }

    /**
     * Unfollows one host and mirrors follow(): on success the button is deselected, the bean is
     * marked STATUS_UNFOLLOWED, and the open room's fan count drops by one only when above zero,
     * e.g. 5 becomes 4 and 0 stays 0.
     */
    private void unfollow(final MainRankBean bean, final TextView button, String position) {
        PointManager.getInstance().sendDotWithRid("click_rank_anchor_follow_cancel|page_ranklist", DotUtil.buildRankAnchorParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + "", null, position, bean.getRoom_id()));
        APIHelper.getInstance().unfollowRoom(getActivity(), bean.getRoom_id(), new DefaultStringCallback() {
                    @Override
                    public void onSuccess3(String data) {
                        super.onSuccess3(data);
                        button.setEnabled(true);
                        button.setSelected(false);
                        button.setText(getString(R.string.btn_main_rank_unfollowed));
                        bean.setFollowed(MainRankBean.STATUS_UNFOLLOWED);
                        updateFollowAllButton();
                        if (((MainRankActivity) getActivity()).roomInfo != null && TextUtils.equals(bean.getRoom_id(), ((MainRankActivity) getActivity()).roomInfo.getRoomId())) {
                            RoomInfoBean room = ((MainRankActivity) getActivity()).roomInfo;
                            if (room.getFans() > 0) {
                                room.setFans((room.getFans() - 1) + "");
                            }
                            EventBus.getDefault().post(new FollowEvent(false, room.getFans(), 3, room.getRoomId()));
                        } else {
                            EventBus.getDefault().post(new UpdateMyFollowEvent());
                        }
                    }

                    @Override
                    public void onFailure2(String errorType, String msg) {
                        super.onFailure2(errorType, msg);
                        button.setEnabled(true);
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                    }
                }

        );
    }

    // 获取频道已关注主播列表，更新主播关注按钮状态
    void refreshFollowStatus(final List<MainRankBean> bean) {
        // An empty or null list makes no request; a logged-out user gets the follow-all button
        // shown so tapping it leads to login.
        if (bean == null || bean.size() == 0) return;
        if (!isLoggedIn()) {
            if (followAllButton != null) followAllButton.setVisibility(View.VISIBLE);
            return;
        }
        String list = "";
        for (MainRankBean followList : bean) {
            list += followList.getRoom_id() + ",";
        }
        // The list is non-empty here, so the joined string always ends in a comma that this
        // strips: rooms 101 and 102 become "101,102".
        list = list.substring(0, list.length() - 1);
        APIHelper.getInstance().getFollowStatus(list,new DefaultListCallback<FollowStatusBean>(){

            @Override
            public void onSuccess(List<FollowStatusBean> beanlist) {
                super.onSuccess(beanlist);
                MasterLog.g("devuser", beanlist.toString());
                // The response pairs room id with follow status; beans whose room id is absent
                // from it keep their current status.
                Map<String, String> map = new HashMap<String, String>();
                for (FollowStatusBean followBean : beanlist) {
                    map.put(followBean.getRid(), followBean.getFs());
                }
                for (MainRankBean mainRankBean : bean) {
                    if (map.containsKey(mainRankBean.getRoom_id())) {
                        mainRankBean.setFollowed(map.get(mainRankBean.getRoom_id()));
                    }
                }
                refreshTopFollowButtons();
                updateFollowAllButton();
                if (hostAdapter != null) {
                    hostAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String type, String msg) {
                super.onFailure(type, msg);
            }
        });
    }

    // 根据列表关注状态，更新关注全部按钮状态
    void updateFollowAllButton() {
        // With no hosts, the button is hidden; INVISIBLE keeps its space in the footer layout.
        if (hostList == null || hostList.size() == 0) {
            if (followAllButton != null) followAllButton.setVisibility(View.INVISIBLE);
            return;
        }
        boolean showButton = false;
        for (MainRankBean bean : hostList) {
            // The button shows if any host is unfollowed and is not the user's own live room; e.g.
            // if the only unfollowed host is the user's own room, it stays hidden.
            if (TextUtils.equals(bean.getFollowed(), MainRankBean.STATUS_UNFOLLOWED) && !TextUtils.equals(bean.getRoom_id(), UserInfoManger.getInstance().getLiveRoomId())) {
                showButton = true;
                break;
            }
        }
        if (followAllButton != null) {
            if (showButton) {
                followAllButton.setVisibility(View.VISIBLE);
            } else {
                followAllButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Syncs the three header follow buttons with the first three beans; slots beyond the list size
     * and buttons not yet created by setupHostHeader are skipped.
     */
    void refreshTopFollowButtons() {
        if (hostList == null) return;
        if (hostList.size() > 0 && followButton1 != null) {
            updateFollowButton(followButton1, hostList.get(0));
        }
        if (hostList.size() > 1 && followButton2 != null) {
            updateFollowButton(followButton2, hostList.get(1));
        }
        if (hostList.size() > 2 && followButton3 != null) {
            updateFollowButton(followButton3, hostList.get(2));
        }
    }

    void updateFollowButton(TextView button, MainRankBean bean) {
        // Any status other than STATUS_FOLLOWED, null included, shows as not followed.
        if (TextUtils.equals(bean.getFollowed(), MainRankBean.STATUS_FOLLOWED)) {
            button.setSelected(true);
            button.setText(getString(R.string.btn_main_rank_followed));
        } else {
            button.setSelected(false);
            button.setText(getString(R.string.btn_main_rank_unfollowed));
        }
    }

    @Deprecated
    private void remindRoom(String roomId) {
        APIHelper.getInstance().setRoomRemind(getActivity(), roomId, "1", new RoomRemindCallBack());
    }

    /**
     * Indexes are compared only by order: moving to a higher index shows the next list with
     * userType "2", a lower one the previous list with userType "1". E.g. going from 0 to 1 shows
     * the user list, sends the tracking event, and loads the user list if it is still stale.
     */
    public void switchTab(int index) {
        if (currentTab == index) {
            return;
        }
        if (currentTab < index) {
            userType = "2";
            mViewSwitcher.showNext();
        } else {
            userType = "1";
            mViewSwitcher.showPrevious();
            if (hostList != null && hostList.size() > 0) {
            }
        }
        currentTab = index;
        PointManager.getInstance().sendDotWithRid("click_rank_utype|page_ranklist", DotUtil.buildRankUserTypeParams(((MainRankActivity) getActivity()).rankType + "", category.getCate_id() + "", userType));
        onChangeRequested();
    }

    /**
     * Click handler for the three header follow buttons; it keeps the bean, button and rank
     * position ("1" to "3") fixed when the header is built, and a new header brings new listeners.
     */
    class FollowClickListener implements View.OnClickListener {
        MainRankBean bean;
        TextView button;
        String position;

        public FollowClickListener(MainRankBean bean, TextView tvFollow, String position) {
            this.bean = bean;
            this.button = tvFollow;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            toggleFollow(bean, button, position);
        }
    }

    /**
     * Created on the first user click and reused for every later one.
     */
    private VipInfoDialog vipInfoDialog;
}
