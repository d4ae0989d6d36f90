/*
 * Shows a fan-trend ranking of hosts for the game category chosen in the hosting MainRankActivity.
 * The first three entries fill an inflated list header, the rest go to a pull-to-refresh list, and
 * a footer names the category. Lazy load, becoming visible while needReload is set, retry,
 * pull-to-refresh and a MainRankRefreshEvent that changes the category all lead, when the network
 * is up, to onPageEnd sending the request; its callback fills hostFansList and rebuilds header and
 * footer. Each rebuild restarts a one-second Timer whose task reads deadline data cached on
 * SoraApplication and posts to a Handler that writes the countdown text. Taps on an entry open the
 * live room, or a bridge request for a host not on air, and log a click dot either way.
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
 * Implements LoadViewHelper.OnErrorClick so that the retry button on the error view reaches
 * onRetry.
 */
public class HostFansTrendFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    static String TAG = "HostFansFragment";

    /**
     * Holds the ranks from the fourth on; its header and footer are added by bindHeaderView.
     */
    @InjectView(R.id.list) PullToRefreshListView mListViewHost; //列表

    @InjectView(R.id.tv_first_text) TextView tvFirstText;//倒记时标题显示区域
    @InjectView(R.id.tv_last_text) TextView tvLastText;//倒记时显示时间区域

    //页面状态
    @InjectView(R.id.load_layout) RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading) ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage) TextView textViewMessage;

    @InjectView(R.id.empty_layout) RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon) ImageView empty_icon;
    @InjectView(R.id.buttonEmpty) TextView buttonEmpty;

    @InjectView(R.id.error_layout) RelativeLayout error_layout;
    @InjectView(R.id.buttonError) TextView buttonError;
    @InjectView(R.id.buttonMore) TextView buttonMore;

    /**
     * The whole ranking as last delivered, top three included. The callback replaces it with the
     * server's list, and click handlers read it at the moment of the tap.
     */
    List<HostFansBean> hostFansList = new ArrayList<HostFansBean>(); //榜单数据集合
    MainHostFansAdapter hostFansAdapter;

    /**
     * Kept so that the next bindHeaderView can remove the exact views it added before it inflates
     * new ones.
     */
    View headerView; //头部菜单
    View footerView;

    private LoadViewHelper loadViewHelper;
    /**
     * True until a load completes, whether it succeeds or not. A category change sets it again, so
     * that onVisible reloads.
     */
    boolean needReload = true;
    //标识当前的是日榜周榜还是月榜  1:日榜 2:周榜 3:月榜
    int rankType = 2;

    /**
     * The timer and its task are replaced together by startCountdown and dropped together by
     * cancelTimers. rankType is assigned 2 in this class and never changed, so the weekly branches
     * of the task are the ones that run.
     */
    private Timer timer; //定时刷新
    private SpareLoadTimerTask spareLoadTimerTask; //备用刷新

    /**
     * Category whose ranking is requested. It is taken from the activity on attach and replaced
     * only by non-null values from events.
     */
    GamePartBean gamePart;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Requires the host activity to be a MainRankActivity; any other host throws
        // ClassCastException here. If getSelectedGame gives null, onPageEnd sends no request.
        gamePart = ((MainRankActivity) getActivity()).getSelectedGame();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.g(TAG, "======onUserVisible=======");
        // Skips the reload when data has already loaded for the current category, so switching
        // back to this page keeps the list on screen.
        if(needReload){
            onChangeRequested();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate. Cancelling the timers stops the countdown task
        // from posting to the views of a destroyed fragment.
        EventBus.getDefault().unregister(this);
        cancelTimers();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //错误显示界面
        loadViewHelper = new LoadViewHelper(getActivity(),
                load_layout, imageViewLoading, textViewMessage, empty_layout,
                empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        // Routes the error view's retry button to onRetry.
        loadViewHelper.setOnErrorClick(this);

        //请求列表数据
        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh goes straight to onPageEnd, which does its own network check and
                // shows the loading view.
                onPageEnd();
            }
        });

        //服务其他列表项事件
        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report an id of -1 through the list's header-wrapping
                // adapter, so only adapter rows pass this check. The id is used as an index into
                // the list past the top three: id 0 opens hostFansList entry 3 and is logged as
                // rank position 4.
                if (id > -1) {
                    openHostRoom(hostFansList.get((int) id + 3), "" + (4 + id));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guards against registering twice when onCreate runs again for the same instance, which
        // EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateContentView(inflater, container, null, R.layout.fragment_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Unlike onVisible, this always loads, whatever the value of needReload.
        onChangeRequested();
    }

    @Override
    public void onRetry() {
        onChangeRequested();
    }


    /**
     * Shared entry for the first load, visibility reloads and retry. Offline, it shows a
     * disconnect notice in the rank page's notification area and then the error view, whose retry
     * comes back here. Online, it shows the loading view and hands off to onPageEnd, which repeats
     * the same network check.
     */
    protected void onChangeRequested() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            // Exceptions, such as loadViewHelper still being null before onViewCreated, are
            // swallowed so that the state change is best effort.
            try {
                loadViewHelper.showError();
            } catch (Exception e) {

            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {

            }
            this.onPageEnd();
        }

    }

    /**
     * Also the pull-to-refresh handler. The pull-to-refresh spinner is stopped by onComplete, or
     * directly here when gamePart is null and no request goes out.
     */
    void onPageEnd() {
        MasterLog.g(TAG, "======loadHostdata=======");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {

            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {

            }


            // The request goes out only when a category is set. Each call builds a fresh callback,
            // tagged with the request tag, to receive the result.
            if (gamePart != null) {
                //请求榜单排名主播数据
                APIHelper.getInstance().requestHostFansTrend(gamePart.getCate_id(), getPageName());
            } else {
                try {
                    loadViewHelper.hideAll();
                    mListViewHost.onRefreshComplete();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds the callback for one request. onSuccess returns early when no activity is attached,
     * but onComplete and onFailure touch views without that check.
     */
    private DefaultListCallback getPageName() {
        return new DefaultListCallback<HostFansBean>(getRequestTag()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Runs before success and failure alike, so a failed load is not retried on the
                // next onVisible; onFailure then shows the error view with its retry.
                needReload = false;
                loadViewHelper.hideAll();
                mListViewHost.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<HostFansBean> hostfans) {
                super.onSuccess(hostfans);
                // The response can arrive after the fragment detaches, and the adapter and the
                // header inflation both need the activity.
                if (getActivity() == null) {
                    return;
                }
                hostFansList = hostfans;
                // With 10 entries the adapter gets a subList of 7 (ranks 4 to 10), backed by the
                // same list. With exactly 3 entries the subList is empty. With fewer than 3, or
                // null, a new empty list is used, and the header shows whatever entries exist.
                if (hostfans != null && hostfans.size() >= 3) {

                    List<HostFansBean> belowTopThree;
                    belowTopThree = hostfans.subList(3, hostfans.size());
                    hostFansAdapter = new MainHostFansAdapter(belowTopThree, getActivity());
                    hostFansAdapter.setTrendMode(true);
                    mListViewHost.setAdapter(hostFansAdapter);
                } else {
                    hostFansAdapter = new MainHostFansAdapter(new ArrayList(), getActivity());
                    hostFansAdapter.setTrendMode(true);
                    mListViewHost.setAdapter(hostFansAdapter);
                }
                // Rebuilt on every success, even for an empty result, so that header entries from
                // the previous category are replaced.
                bindHeaderView();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                // Shows the error view, whose retry calls onRetry, and the server message as a
                // toast.
                loadViewHelper.showError();
                ToastUtil.showMessage(msg);

            }
        };
    }

    /**
     * 头部菜单
     */
    private void bindHeaderView() {
        //移除headerView和footerView 重新设置添加
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            // The count checks only that some header exists. removeHeaderView takes the stored
            // view and returns false if that view is not in the list.
            mListViewHost.getRefreshableView().removeHeaderView(headerView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(footerView);
        }
        // A fresh header is inflated on every call, so listeners and bound values never carry over
        // from the previous result.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_host_fans_list_header, null);

        // Cancelling before starting keeps a single countdown timer alive. The countdown writes to
        // the fragment's own title and time views, not to the header.
        cancelTimers();
        startCountdown(tvFirstText, tvLastText);

        //三个星标及其等级信息
        CustomImageView imgAvatar1 = ButterKnife.findById(headerView, R.id.img_avatar1); //主播头像
        ImageView imgOnLive1 = ButterKnife.findById(headerView, R.id.img_on_live1); //是否直播标识
        TextView tvName1 = ButterKnife.findById(headerView, R.id.tv_name1); //主播名称
        TextView tvSort1 = ButterKnife.findById(headerView, R.id.tv_sort1); //游戏分类名称

        CustomImageView imgAvatar2 = ButterKnife.findById(headerView, R.id.img_avatar2); //主播头像
        ImageView imgOnLive2 = ButterKnife.findById(headerView, R.id.img_on_live2); //是否直播标识
        TextView tvName2 = ButterKnife.findById(headerView, R.id.tv_name2); //主播名称
        TextView tvSort2 = ButterKnife.findById(headerView, R.id.tv_sort2); //游戏分类名称

        CustomImageView imgAvatar3 = ButterKnife.findById(headerView, R.id.img_avatar3); //主播头像
        ImageView imgOnLive3 = ButterKnife.findById(headerView, R.id.img_on_live3); //是否直播标识
        TextView tvName3 = ButterKnife.findById(headerView, R.id.tv_name3); //主播名称
        TextView tvSort3 = ButterKnife.findById(headerView, R.id.tv_sort3); //游戏分类名称

        //升级 降级 保持
        ImageView img_updown1 = ButterKnife.findById(headerView, R.id.img_updown1);
        ImageView img_updown2 = ButterKnife.findById(headerView, R.id.img_updown2);
        ImageView img_updown3 = ButterKnife.findById(headerView, R.id.img_updown3);

        TextView tvImg1 = ButterKnife.findById(headerView, R.id.img1);
        TextView tvImg2 = ButterKnife.findById(headerView, R.id.img2);
        TextView tvImg3 = ButterKnife.findById(headerView, R.id.img3);

        TextView tvQinmi1 = ButterKnife.findById(headerView, R.id.tv_qinmi1);
        TextView tvQinmi2 = ButterKnife.findById(headerView, R.id.tv_qinmi2);
        TextView tvQinmi3 = ButterKnife.findById(headerView, R.id.tv_qinmi3);

        TextView tvFans1 = ButterKnife.findById(headerView, R.id.tv_fans1); //粉丝数量
        TextView tvFans2 = ButterKnife.findById(headerView, R.id.tv_fans2);
        TextView tvFans3 = ButterKnife.findById(headerView, R.id.tv_fans3);

        // Only the first-place branch makes this fans group visible. With an empty list it keeps
        // the visibility from its layout.
        ViewGroup vgFans = ButterKnife.findById(headerView, R.id.fl_fans); //粉丝

        //点击前三项区域打开对应主播
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read hostFansList at tap time. The size check makes a tap on an
                // empty slot do nothing.
                if (hostFansList != null && hostFansList.size() > 0) {
                    openHostRoom(hostFansList.get(0), "1");
                }
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList != null && hostFansList.size() > 1) {
                    openHostRoom(hostFansList.get(1), "2");
                }
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList != null && hostFansList.size() > 2) {
                    openHostRoom(hostFansList.get(2), "3");
                }
            }
        });

        // The callback can set hostFansList to null; the size checks below would then throw.
        if (hostFansList != null) {
            //第一名
            if (hostFansList.size() > 0) {
                HostFansBean hostFansBean = hostFansList.get(0);
                ImageLoader.getInstance().display(imgAvatar1, hostFansBean.getAvatar());
                // The live flag is the string "true"; any other value, null included, hides the
                // live marker.
                if (TextUtils.equals(hostFansBean.getIs_live(), "true")) {
                    imgOnLive1.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive1.setVisibility(View.GONE);
                }
                tvName1.setText(hostFansBean.getAnickname());
                tvSort1.setText(hostFansBean.getCatagory());
                tvImg1.setText(hostFansBean.getFans_text());
                // The weekly and total counts are parsed to long by NumberUtils and formatted by
                // CommonUtils before they fill the format strings.
                tvQinmi1.setText(getString(R.string.host_fans_trend, CommonUtils.formatNumber(NumberUtils.parseLong(hostFansBean.getWeek_num()))));
                tvFans1.setText(getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.parseLong(hostFansBean.getTotlo_fans_num()))));

                img_updown1.setVisibility(View.VISIBLE);
                vgFans.setVisibility(View.VISIBLE);
                // STATUS_UP and STATUS_DOWN pick the up or down icon; any other status, null
                // included, shows the balance icon. Ranks two and three repeat this logic with
                // their own views.
                if (TextUtils.equals(HostFansBean.STATUS_UP, hostFansBean.getStatu())) {
                    img_updown1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, hostFansBean.getStatu())) {
                    img_updown1.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    img_updown1.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                // An empty slot shows the empty-rank text in gray and hides the fans text view.
                // The avatar and the other views keep the defaults of the freshly inflated layout.
                tvName1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName1.setTextColor(getActivity().getResources().getColor(R.color.gray));
                tvImg1.setVisibility(View.GONE);
            }

            //第二名
            if (hostFansList.size() > 1) {
                HostFansBean hostFansBean = hostFansList.get(1);
                ImageLoader.getInstance().display(imgAvatar2, hostFansBean.getAvatar());
                if (TextUtils.equals(hostFansBean.getIs_live(), "true")) {
                    imgOnLive2.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive2.setVisibility(View.GONE);
                }

                tvName2.setText(hostFansBean.getAnickname());
                tvSort2.setText(hostFansBean.getCatagory());
                tvImg2.setText(hostFansBean.getFans_text());
                tvQinmi2.setText(getString(R.string.host_fans_trend, CommonUtils.formatNumber(NumberUtils.parseLong(hostFansBean.getWeek_num()))));
                tvFans2.setText(getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.parseLong(hostFansBean.getTotlo_fans_num()))));

                img_updown2.setVisibility(View.VISIBLE);
                if (TextUtils.equals(HostFansBean.STATUS_UP, hostFansBean.getStatu())) {
                    img_updown2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, hostFansBean.getStatu())) {
                    img_updown2.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    img_updown2.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                tvName2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName2.setTextColor(getActivity().getResources().getColor(R.color.gray));
                tvImg2.setVisibility(View.GONE);
            }

            //第三名
            if (hostFansList.size() > 2) {
                HostFansBean hostFansBean = hostFansList.get(2);
                ImageLoader.getInstance().display(imgAvatar3, hostFansBean.getAvatar());
                if (TextUtils.equals(hostFansBean.getIs_live(), "true")) {
                    imgOnLive3.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive3.setVisibility(View.GONE);
                }

                tvName3.setText(hostFansBean.getAnickname());
                tvSort3.setText(hostFansBean.getCatagory());
                tvImg3.setText(hostFansBean.getFans_text());
                tvQinmi3.setText(getString(R.string.host_fans_trend, CommonUtils.formatNumber(NumberUtils.parseLong(hostFansBean.getWeek_num()))));
                tvFans3.setText(getString(R.string.host_fans_count, CommonUtils.formatNumber(NumberUtils.parseLong(hostFansBean.getTotlo_fans_num()))));

                img_updown3.setVisibility(View.VISIBLE);
                if (TextUtils.equals(HostFansBean.STATUS_UP, hostFansBean.getStatu())) {
                    img_updown3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, hostFansBean.getStatu())) {
                    img_updown3.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    img_updown3.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                tvName3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName3.setTextColor(getActivity().getResources().getColor(R.color.gray));
                tvImg3.setVisibility(View.GONE);
            }
        }
        // The header is added after onSuccess has set the adapter. Clicks on its top-three areas
        // are handled by their own listeners, not by the item listener.
        mListViewHost.getRefreshableView().addHeaderView(headerView);

        //尾部菜单
        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_fans_list_footer, null);
        TextView tvFooterTip = ButterKnife.findById(footerView, R.id.tv_desc);
        // rank_desc4 is a format string that takes the category name. gamePart is set here because
        // the request is only sent while it is non-null.
        tvFooterTip.setText(String.format(getResources().getString(R.string.rank_desc4), gamePart.getCate_name()));
        // Added as non-selectable with no data, so the footer does not act as a list item.
        mListViewHost.getRefreshableView().addFooterView(footerView, null, false);
    }

    /**
     * Both references are nulled after cancelling, so a second call does nothing. It is called
     * from the UI thread, from the Timer thread in run, and from the handler.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (spareLoadTimerTask != null) {
            spareLoadTimerTask.cancel();
            spareLoadTimerTask = null;
        }
    }

    /**
     * The first run is immediate, and it then repeats every 1000 ms on the Timer's own background
     * thread.
     */
    private void startCountdown(TextView title, TextView countdownText) {
        timer = new Timer();
        spareLoadTimerTask = new SpareLoadTimerTask(title, countdownText);
        timer.schedule(spareLoadTimerTask, 0, 1000);
    }


    /**
     * Each second on the Timer thread, the task copies the deadline and title for the current
     * rankType from SoraApplication's cached rankUpdateTime. It then posts to its handler, which
     * does the view work.
     */
    private class SpareLoadTimerTask extends TimerTask {
        /**
         * Deadline in seconds as a string, parsed by NumberUtils.parseLong and multiplied by 1000
         * in the handler.
         */
        private String deadline;
        private String showText;
        private TextView title;
        private TextView countdownText;

        private SpareLoadTimerTask(TextView title, TextView countdownText) {
            this.title = title;
            this.countdownText = countdownText;
        }

        /**
         * Built with the no-argument constructor when the task is created, so it is bound to the
         * looper of the thread that calls startCountdown. Because it writes to TextViews, that
         * thread must be the UI thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Skips the view updates once the fragment is detached.
                if (getActivity() != null) {
                    title.setText(showText);
                    long currentTime = System.currentTimeMillis();
                    // Example: a deadline of 1000 seconds gives 1,000,000 ms. At a current time of
                    // 999,000 ms the offset is 1,000 ms and the countdown is shown; any offset
                    // below zero takes the expiry branch.
                    long deadlineTime = NumberUtils.parseLong(deadline) * 1000L;

                    long offsetTime = deadlineTime - currentTime;

                    if (rankType == 1) {
                        if (offsetTime >= 0) {
                            // The daily board uses the format without days; the weekly and monthly
                            // boards use the format with days.
                            countdownText.setText("距离日榜截止：" + DateUtils.formatCountdown(offsetTime));
                        } else {
                            countdownText.setText("截止时间已到");
                            // Clearing the shared cache makes the next task's run request fresh
                            // deadlines through loadRankUpdateTime instead of reusing the expired
                            // ones.
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    } else if (rankType == 2) {
                        if (offsetTime >= 0) {
                            countdownText.setText("距离周榜截止：" + DateUtils.formatCountdownWithDays(offsetTime));
                        } else {
                            countdownText.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    } else if (rankType == 3) {
                        if (offsetTime >= 0) {
                            countdownText.setText("距离月榜截止：" + DateUtils.formatCountdownWithDays(offsetTime));
                        } else {
                            countdownText.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    }
                }
            }
        };

        @Override
        public void run() {
            //每次run 读取接口缓存数据
            RankUpdateDayBean dayBean = null;
            RankUpdateWeekBean weekBean = null;
            RankUpdateMonthBean monthBean = null;
            // The timer stops itself once the fragment is detached.
            if (getActivity() == null) {
                cancelTimers();
            } else {
                if (rankType == 1) {
                    if (SoraApplication.getInstance().rankUpdateTime != null) {
                        dayBean = SoraApplication.getInstance().rankUpdateTime.day;
                    }
                    // Without cached day data it asks SoraApplication to load it and skips this
                    // tick. The next tick, a second later, reads the cache again.
                    if (dayBean != null) {
                        deadline = dayBean.getDeadline();
                        showText = dayBean.getText();
                    } else {
                        // 尝试加载
                        SoraApplication.getInstance().loadRankUpdateTime();
                        return;
                    }

                } else if (rankType == 2) {
                    if (SoraApplication.getInstance().rankUpdateTime != null) {
                        weekBean = SoraApplication.getInstance().rankUpdateTime.week;
                    }
                    if (weekBean != null) {
                        deadline = weekBean.getDeadline();
                        showText = weekBean.getText();
                    } else {
                        // 尝试加载
                        SoraApplication.getInstance().loadRankUpdateTime();
                        return;
                    }
                } else if (rankType == 3) {
                    if (SoraApplication.getInstance().rankUpdateTime != null) {
                        monthBean = SoraApplication.getInstance().rankUpdateTime.month;
                    }
                    // Unlike the day and week branches, a missing month entry also stops the
                    // timer. The countdown then resumes only when bindHeaderView starts a new one.
                    if (monthBean != null) {
                        deadline = monthBean.getDeadline();
                        showText = monthBean.getText();
                    } else {
                        // 尝试加载
                        cancelTimers();
                        SoraApplication.getInstance().loadRankUpdateTime();
                        return;
                    }
                }
                // Posts an empty message; the handler does the view work when it dispatches it.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * position is the 1-based rank as text. It is logged with the click dot, along with rankType
     * and the category id.
     */
    void openHostRoom(HostFansBean hostFansBean, String position) {
        if (TextUtils.equals(hostFansBean.getIs_live(), "true")) {
            // Only the literal "false" opens PlayerActivity; any other value opens
            // MobilePlayerActivity with the vertical source.
            if (TextUtils.equals(hostFansBean.getIsVertical(), "false")) {
                PlayerActivity.show(getActivity(), hostFansBean.getRid());
            } else {
                MobilePlayerActivity.show(getActivity(), hostFansBean.getRid(), hostFansBean.getVertical_src());
            }
            //点击计数
            PointManager.getInstance().sendDotWithRid("click_rank_anchor_room|page_ranklist",
                    DotUtil.buildLiveTypeJson(rankType + "", gamePart.getCate_id() + "", "4", position, hostFansBean.getRid()));

        } else {
            // A host who is not on air is reached through a bridge request keyed by owner uid
            // instead of a room.
            DYSDKBridgeUtil.sendBridgeRequest(getContext(), hostFansBean.getOwner_uid());
            //点击计数
            PointManager.getInstance().sendDotWithRid("click_rank_anchor_homepage|page_ranklist",
                    DotUtil.buildLiveTypeJson(rankType + "", gamePart.getCate_id() + "", "4", position, hostFansBean.getRid()));

        }
    }

    /**
     * 事件处理
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.g(TAG, "======onEventMainThread=======");
        // EventBus calls this method on the main thread, found by its name. Events without a game
        // part are ignored. If the page is hidden, needReload makes the next onVisible load the
        // new category.
        if (event.getGamePart() != null) {
            gamePart = event.getGamePart();
            //游戏分类改变重新加载
            needReload = true;
            if (getUserVisibleHint()) {
                onPageEnd();
            }
        }
    }
}
