/*
 * Shows one category's host fan ranking inside the rank screen: the top three entries go into a
 * custom list header and the rest into a pull-to-refresh list. A load can start from the lazy
 * first display, from becoming visible while needsRefresh is set, from the error view's retry,
 * from a pull, or from a MainRankRefreshEvent that picks a new category while the fragment is
 * visible. Every path ends in onPageEnd, which asks APIHelper for the category's list. The
 * callback clears needsRefresh, stores the result in hostList and rebuilds the header and footer,
 * which also restarts a once-a-second countdown toward the ranking deadline. Taps on a header slot
 * or a list row open the host's live room or homepage and send a tracking point.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.message.utils.ToastUtil;
import com.dy.live.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainHostFansAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.HostFansBean;
import tv.douyu.model.bean.RankUpdateDayBean;
import tv.douyu.model.bean.RankUpdateMonthBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;

/**
 * @des 分区主播和粉丝榜
 */
public class HostFansFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    static String TAG = "HostFansFragment";

    /**
     * These fields are filled by HostFansFragment$$ViewInjector.inject and nulled by its reset.
     * tvFirstText and tvLastText receive the countdown's title and its remaining-time text.
     */
    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;
    @InjectView(R.id.tv_last_text)
    TextView tvLastText;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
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
    @InjectView(R.id.list)
    PullToRefreshListView mListViewHost;
    /**
     * Points at the top-three header currently in the list. updateListHeader removes the old
     * header through this reference before it inflates a new one, so the field must always refer
     * to the attached header.
     */
    View headerView;
    /**
     * Null until onViewCreated runs. The load methods wrap their calls to it in try blocks that
     * drop any exception, so an early call does not stop the request.
     */
    private LoadViewHelper loadViewHelper;

    MainHostFansAdapter adapter;//粉丝榜适配器

    /**
     * Footer holding the category description. It is kept so the next rebuild can remove it before
     * adding a new one.
     */
    View footerView;
    /**
     * Timer and task for the deadline countdown. Both are replaced on each header rebuild and
     * nulled by cancelTimers, because a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private SpareLoadTimerTask spareLoadTask;
    /**
     * Category whose ranking is shown. It is taken from MainRankActivity on attach and replaced by
     * each MainRankRefreshEvent. Without it, onPageEnd sends no request.
     */
    GamePartBean gamePart;
    /**
     * Full ranking from the last successful load. Indexes 0 to 2 fill the header and index 3
     * onward backs the list adapter. Both kinds of click handler read it by those same offsets.
     */
    List<HostFansBean> hostList = new ArrayList<>();

    /**
     * True at start and after each refresh event, and cleared by the callback's onComplete.
     * onVisible reloads only while it is true, so switching back to this tab does not refetch a
     * category that has not changed.
     */
    boolean needsRefresh = true;

    /**
     * Chooses which deadline the countdown reads and the value sent with click tracking: 1 is day,
     * 2 is week and 3 is month. It starts at 2.
     */
    int rankType = 2;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainRankActivity, since any other activity makes this cast throw. The
        // selected game is read here, before any view exists, so the first load already knows its
        // category.
        gamePart = ((MainRankActivity) getActivity()).getSelectedGame();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.g(TAG, "======onUserVisible=======");
        if (needsRefresh) {
            onChangeRequested();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Cancelling the timers stops the Timer thread from
        // running after the fragment is gone.
        EventBus.getDefault().unregister(this);
        cancelTimers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Needs the injected views, so the layout must already be bound when this runs. The
        // helper's showLoading, showError and hideAll calls below drive these layouts.
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage,
                empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);

        // Registers this fragment for error-view clicks; onRetry below restarts the load.
        loadViewHelper.setOnErrorClick(this);
        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull calls onPageEnd directly. The onRefreshComplete call in the callback's
                // onComplete stops the pull indicator.
                onPageEnd();
            }
        });
        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the list's header wrapper, so only
                // adapter rows pass this check. The adapter starts at hostList index 3, so when id
                // is the row's index in the adapter, id 0 maps to hostList.get(3) and is reported
                // as rank "4".
                if (id > -1) {
                    onHostClick(hostList.get((int) id + 3), (4 + id) + "");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids a second registration, which EventBus rejects by throwing, if onCreate
        // runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first display of the lazy fragment loads data no matter what needsRefresh holds.
        onChangeRequested();
    }

    @Override
    public void onRetry() {
        onChangeRequested();
    }

    /**
     * Shared entry point for the lazy load, becoming visible and retry. When offline it shows a
     * notification and the error view, then returns without making a request. When online it shows
     * the loading view and hands over to onPageEnd.
     */
    protected void onChangeRequested() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
            onPageEnd();

        }
    }

    private boolean getPageName() {
        return UserInfoManger.getInstance().hasNickname();
    }

    /**
     * 显示登录对话框
     */
    private void showLoginDialog(String type) {
        LoginDialogManager.getInstance().startLoginWithFac(getActivity(), getActivity().getClass().getName(), type);
    }

    /**
     * Sends the actual request for the current category. Pull-to-refresh and refresh events call
     * it directly, skipping onChangeRequested, so it repeats the network check and the loading
     * view itself. The result arrives in the callback built by createListCallback.
     */
    void onPageEnd() {

        MasterLog.g(TAG, "======loadHostdata=======");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }

            // Only the category id is sent. With no category selected, no request is made.
            if (gamePart != null)
                APIHelper.getInstance().requestHostFansRank(gamePart.getCate_id(), createListCallback());
        }
    }

    /**
     * 创建粉丝榜的DefaultListCallback回调监听器
     */
    private DefaultListCallback createListCallback() {
        // This anonymous callback writes the fragment's own fields. hostList and adapter change
        // only inside it, and it is the only caller of updateListHeader.
        return new DefaultListCallback<HostFansBean>(getGamePart()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Runs before success and failure alike, so a failed load is not retried when the
                // fragment becomes visible again, only when a new event arrives.
                needsRefresh = false;
                // This hides every load state; onFailure then shows the error view with its retry.
                loadViewHelper.hideAll();
                // Stops the pull indicator for pulls and programmatic loads alike.
                mListViewHost.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<HostFansBean> beans) {
                super.onSuccess(beans);
                // A detached fragment has no activity to inflate the header or build the adapter,
                // so the result is dropped and hostList keeps its old content.
                if (getActivity() == null) {
                    return;
                }
                // hostList takes the server list, or an empty list when the server sends null.
                hostList = beans != null ? beans : new ArrayList<HostFansBean>();
                // The first three entries go to the header, and the adapter gets the rest as a
                // subList view of the same list. With 10 entries the list shows 7 rows (indexes 3
                // to 9). With exactly 3 it gets an empty subList, and with fewer or null it gets a
                // new empty list.
                if (beans != null && beans.size() >= 3) {
                    adapter = new MainHostFansAdapter(beans.subList(3, beans.size()), getActivity());
                    mListViewHost.setAdapter(adapter);
                } else {
                    adapter = new MainHostFansAdapter(new ArrayList<HostFansBean>(), getActivity());
                    mListViewHost.setAdapter(adapter);
                }
                // The header is rebuilt after each success so the top three, the countdown and the
                // footer all match the new data.
                updateListHeader();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                // This runs after onComplete has hidden every layout, so the error layout with its
                // retry stays on screen, and the server message also appears as a toast.
                loadViewHelper.showError();
                ToastUtil.showMessage(msg);
            }
        };
    }


    /**
     * Replaces the list header and footer for the current hostList and restarts the countdown.
     * Each top-three slot is filled only when hostList reaches that index. It inflates layouts and
     * changes the list, so it needs an attached activity and the thread that owns the list.
     */
    private void updateListHeader() {
        // Removing by the stored references keeps headers and footers from piling up across
        // reloads. The count checks skip removal when nothing has been added yet.
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(headerView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(footerView);
        }

        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_host_fans_list_header, null);
        // The old Timer is stopped first so only one countdown writes to tvFirstText and
        // tvLastText. Those views belong to the fragment layout, not to this header.
        cancelTimers();
        startCountdown(tvFirstText, tvLastText);
        CustomImageView img_avatar1 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar1);
        ImageView img_on_live1 = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live1);
        TextView tv_name1 = (TextView) ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tv_sort1 = (TextView) ButterKnife.findById(headerView, R.id.tv_sort1);
        CustomImageView img_avatar2 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar2);
        ImageView img_on_live2 = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live2);
        TextView tv_name2 = (TextView) ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tv_sort2 = (TextView) ButterKnife.findById(headerView, R.id.tv_sort2);
        CustomImageView img_avatar3 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar3);
        ImageView img_on_live3 = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live3);
        TextView tv_name3 = (TextView) ButterKnife.findById(headerView, R.id.tv_name3);
        TextView tv_sort3 = (TextView) ButterKnife.findById(headerView, R.id.tv_sort3);
        ImageView img_updown1 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown1);
        ImageView img_updown2 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown2);
        ImageView img_updown3 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown3);
        TextView img1 = (TextView) ButterKnife.findById(headerView, R.id.img1);
        TextView img2 = (TextView) ButterKnife.findById(headerView, R.id.img2);
        TextView img3 = (TextView) ButterKnife.findById(headerView, R.id.img3);
        TextView tv_qinmi1 = (TextView) ButterKnife.findById(headerView, R.id.tv_qinmi1);
        TextView tv_qinmi2 = (TextView) ButterKnife.findById(headerView, R.id.tv_qinmi2);
        TextView tv_qinmi3 = (TextView) ButterKnife.findById(headerView, R.id.tv_qinmi3);
        TextView tv_fans1 = (TextView) ButterKnife.findById(headerView, R.id.tv_fans1);
        TextView tv_fans2 = (TextView) ButterKnife.findById(headerView, R.id.tv_fans2);
        TextView tv_fans3 = (TextView) ButterKnife.findById(headerView, R.id.tv_fans3);
        final ViewGroup rl_fans = (ViewGroup) ButterKnife.findById(headerView, R.id.fl_fans);
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size checks make taps on empty slots do nothing. The strings "1" to "3" are
                // the rank locations reported for tracking.
                if (hostList.size() > 0) {
                    onHostClick(hostList.get(0), "1");
                }

            }
        });
        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 1)
                    onHostClick(hostList.get(1), "2");
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 2)
                    onHostClick(hostList.get(2), "3");
            }
        });

        if (hostList != null) {
            if (hostList.size() > 0) {
                HostFansBean bean = hostList.get(0);
                ImageLoader.getInstance().display(img_avatar1, bean.getAvatar());
                // Is_live arrives as text, so only the exact string "true" shows the live badge.
                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    img_on_live1.setVisibility(View.VISIBLE);
                } else {
                    img_on_live1.setVisibility(View.GONE);
                }
                tv_name1.setText(bean.getAnickname());
                tv_sort1.setText(bean.getCatagory());
                img1.setText(bean.getFans_text());
                // The weekly and total counts arrive as strings. They are parsed with
                // NumberUtils.toLong, formatted, and placed into the intimacy and fan-count
                // resource strings.
                tv_qinmi1.setText(getString(R.string.host_fans_intimacy, CommonUtils.formatNumber(NumberUtils.toLong(bean.getWeek_num()))));
                tv_fans1.setText(getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.toLong(bean.getTotlo_fans_num()))));
                img_updown1.setVisibility(View.VISIBLE);
                // Only the first slot makes the fl_fans group visible.
                rl_fans.setVisibility(View.VISIBLE);
                // Any status other than up or down, including null, shows the level icon.
                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {//上升
                    img_updown1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {//下降
                    img_updown1.setImageResource(R.drawable.icon_main_rank_down);
                } else {//平稳
                    img_updown1.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                // With an empty ranking, the first slot shows the empty-rank text in gray and
                // hides its badge label.
                tv_name1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tv_name1.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img1.setVisibility(View.GONE);
            }

            // Slots two and three follow the same rules as the first slot, except that they leave
            // fl_fans alone.
            if (hostList.size() > 1) {
                HostFansBean bean = hostList.get(1);
                ImageLoader.getInstance().display(img_avatar2, bean.getAvatar());
                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    img_on_live2.setVisibility(View.VISIBLE);
                } else {
                    img_on_live2.setVisibility(View.GONE);
                }
                tv_name2.setText(bean.getAnickname());
                tv_sort2.setText(bean.getCatagory());
                img2.setText(bean.getFans_text());
                tv_qinmi2.setText(getString(R.string.host_fans_intimacy, CommonUtils.formatNumber(NumberUtils.toLong(bean.getWeek_num()))));
                tv_fans2.setText(getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.toLong(bean.getTotlo_fans_num()))));
                img_updown2.setVisibility(View.VISIBLE);
                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {//上升
                    img_updown2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {//下降
                    img_updown2.setImageResource(R.drawable.icon_main_rank_down);
                } else {//平稳
                    img_updown2.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                tv_name2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tv_name2.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img2.setVisibility(View.GONE);
            }

            if (hostList.size() > 2) {
                HostFansBean bean = hostList.get(2);
                ImageLoader.getInstance().display(img_avatar3, bean.getAvatar());
                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    img_on_live3.setVisibility(View.VISIBLE);
                } else {
                    img_on_live3.setVisibility(View.GONE);
                }
                tv_name3.setText(bean.getAnickname());
                tv_sort3.setText(bean.getCatagory());
                img3.setText(bean.getFans_text());
                tv_qinmi3.setText(getString(R.string.host_fans_intimacy, CommonUtils.formatNumber(NumberUtils.toLong(bean.getWeek_num()))));
                tv_fans3.setText(getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.toLong(bean.getTotlo_fans_num()))));
                img_updown3.setVisibility(View.VISIBLE);
                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {//上升
                    img_updown3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {//下降
                    img_updown3.setImageResource(R.drawable.icon_main_rank_down);
                } else {//平稳
                    img_updown3.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                tv_name3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tv_name3.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img3.setVisibility(View.GONE);
            }
        }

        // The header is added as selectable, so taps outside the three slots reach the item
        // listener, which ignores them because of their -1 id.
        mListViewHost.getRefreshableView().addHeaderView(headerView);

        // The footer text names the current category, so this reads gamePart again at rebuild
        // time.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_fans_list_footer, null);
        ((TextView) ButterKnife.findById(footerView, R.id.tv_desc))
                .setText(String.format(getResources().getString(R.string.rank_desc3), gamePart.getCate_name()));
        // The footer is added with isSelectable set to false, so taps on it never reach the item
        // listener.
        mListViewHost.getRefreshableView().addFooterView(footerView, null, false);
    }

    /**
     * Cancels the Timer and the task and nulls both fields, so the next startCountdown builds new
     * ones. Once both are null, calling it again does nothing. The Timer thread calls it too, from
     * SpareLoadTimerTask.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (spareLoadTask != null) {
            spareLoadTask.cancel();
            spareLoadTask = null;
        }
    }

    /**
     * The first tick runs at once and then every 1000 ms on the Timer's own thread. Each tick
     * reads the cached deadline and posts one update to the task's handler.
     */
    private void startCountdown(TextView titleText, TextView countdownText) {
        timer = new Timer();
        spareLoadTask = new SpareLoadTimerTask(titleText, countdownText);
        timer.schedule(spareLoadTask, 0, 1000);
    }

    /**
     * A live host opens a player: PlayerActivity when isVertical is exactly "false", and
     * MobilePlayerActivity with the vertical source otherwise. Any other host opens the owner's
     * homepage. Both branches send a tracking point with rankType, the category id, the literal
     * "3", the rank location and the room id, so gamePart must be set.
     */
    void onHostClick(HostFansBean bean, String location) {
        if (TextUtils.equals(bean.getIs_live(), "true")) {
            if (TextUtils.equals(bean.getIsVertical(), "false")) {
                PlayerActivity.start(getActivity(), bean.getRid());
            } else {
                MobilePlayerActivity.start(getActivity(), bean.getRid(), bean.getVertical_src());
            }
            //用户点击排行,进入直播间
            PointManager.getInstance().sendDotWithRid("click_rank_anchor_room|page_ranklist", DotUtil.buildLiveTypeJson(rankType + "", gamePart.getCate_id() + "", "3", location, bean.getRid()));
        } else {
            DYSDKBridgeUtil.openUserHomepage(getContext(), bean.getOwner_uid());
            //用户点击排行,进入个人页面
            PointManager.getInstance().sendDotWithRid("click_rank_anchor_homepage|page_ranklist", DotUtil.buildLiveTypeJson(rankType + "", gamePart.getCate_id() + "", "3", location, bean.getRid()));
        }
    }

    /**
     * Drives the countdown across two threads. run executes on the Timer thread, takes the day,
     * week or month entry from SoraApplication's cached rankUpdateTime and posts to the handler.
     * The handler then writes the title and the remaining time.
     */
    private class SpareLoadTimerTask extends TimerTask {
        private TextView countdownView;
        private TextView titleView;
        private String deadline;
        private String text;

        /**
         * Built without a Looper argument, so it binds to the thread that constructs the task,
         * which is the thread that ran updateListHeader. The view writes therefore run there, not
         * on the Timer thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Updates are skipped once the fragment is detached.
                if (getActivity() != null) {

                    titleView.setText(text);

                    // The deadline is in seconds and is turned into milliseconds. For example, a
                    // deadline 90 seconds away gives a diff of 90000.
                    long diff = NumberUtils.toLong(deadline) * 1000 - System.currentTimeMillis();
                    // The day ranking uses the short countdown format; week and month use the long
                    // one.
                    if (rankType == 1) {
                        if (diff >= 0) {
                            countdownView.setText("距离日榜截止：" + DateUtils.formatShortCountdown(diff));
                        } else {
                            countdownView.setText("截止时间已到");
                            // Once the deadline has passed, the cached update time is cleared so
                            // later ticks request a new one, and the countdown stops until the
                            // next header rebuild.
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    } else if (rankType == 2) {
                        if (diff >= 0) {
                            countdownView.setText("距离周榜截止：" + DateUtils.formatLongCountdown(diff));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    } else if (rankType == 3) {
                        if (diff >= 0) {
                            countdownView.setText("距离月榜截止：" + DateUtils.formatLongCountdown(diff));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    }
                }
            }
        };

        private SpareLoadTimerTask(TextView titleText, TextView countdownText) {
            this.titleView = titleText;
            this.countdownView = countdownText;
        }

        @Override
        public void run() {
            // A detached fragment stops its own countdown from the Timer thread.
            if (getActivity() == null) {

                cancelTimers();
                return;
            }
            RankUpdateMonthBean getRankUpdateBean;
            RankUpdateWeekBean weekBean;
            RankUpdateDayBean dayBean;

            if (rankType == 1) {
                // With no cached entry, the task asks SoraApplication to load the update times and
                // skips this tick. A later tick picks the entry up once the cache holds it.
                if (SoraApplication.getInstance().rankUpdateTime == null)
                    dayBean = null;
                else
                    dayBean = SoraApplication.getInstance().rankUpdateTime.day;
                if (dayBean == null) {
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                } else {
                    deadline = dayBean.getDeadline();
                    text = dayBean.getText();
                }

            } else if (rankType == 2) {
                if (SoraApplication.getInstance().rankUpdateTime == null)
                    weekBean = null;
                else
                    weekBean = SoraApplication.getInstance().rankUpdateTime.week;
                if (weekBean == null) {
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                } else {
                    deadline = weekBean.getDeadline();
                    text = weekBean.getText();
                }

            } else if (rankType == 3) {
                if (SoraApplication.getInstance().rankUpdateTime == null)
                    getRankUpdateBean = null;
                else
                    getRankUpdateBean = SoraApplication.getInstance().rankUpdateTime.month;
                if (getRankUpdateBean == null) {
                    // Unlike the day and week cases, a missing month entry also stops the
                    // countdown, so it resumes only after the next header rebuild.
                    cancelTimers();
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                } else {
                    deadline = getRankUpdateBean.getDeadline();
                    text = getRankUpdateBean.getText();
                }
            }
            // Reached only when an entry was found. The empty message serves only to run
            // dispatchMessage on the handler's thread.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * EventBus calls this on the main thread for each MainRankRefreshEvent, and an event without a
     * category is ignored. Otherwise the new category is stored and marked stale. A visible
     * fragment reloads at once, and a hidden one reloads later in onVisible.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.g(TAG, "======onEventMainThread=======");
        if (event.getGamePart() != null) {
            gamePart = event.getGamePart();
            needsRefresh = true;
            if (getUserVisibleHint()) {
                onPageEnd();
            }
        }
    }
}
