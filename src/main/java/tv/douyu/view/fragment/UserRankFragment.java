/*
 * Shows a ranking of users by contribution for one game category and one period: the first three
 * entries are drawn in a custom list header and the rest in a pull-to-refresh list. The category
 * and period come from the hosting MainRankActivity on attach, and later from MainRankRefreshEvent
 * posts. Every load path ends in onPageEnd, whose callback swaps the adapter and rebuilds the
 * header and footer. Each rebuild restarts a one-second Timer that reads the period deadline from
 * the application object and posts to a Handler, which redraws the countdown labels, while
 * needReload decides whether a hidden page reloads when shown.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.UIUtils;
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
import tv.douyu.control.adapter.MainRankUserAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.NobleSymbolBean;
import tv.douyu.model.bean.RankUpdateDayBean;
import tv.douyu.model.bean.RankUpdateMonthBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.VipInfoDialog;

//用户贡献排行
public class UserRankFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.list)
    PullToRefreshListView mListViewUser;
    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;
    @InjectView(R.id.tv_last_text)
    TextView tvLastText;
    /**
     * Null until onViewCreated runs; onChangeRequested and onPageEnd call it inside try blocks
     * that discard any exception.
     */
    private LoadViewHelper loadViewHelper;
    /**
     * Full ranking as last received, index 0 being first place; indexes 0 to 2 feed the header and
     * the adapter gets entries from index 3 on. It starts empty so the header click size checks
     * work before any load.
     */
    List<MainRankBean> rankList = new ArrayList<>();
    /**
     * Supplies short_name for the request, cate_id for the click dot and cate_name for the footer
     * text; set in onAttach and replaced by refresh events that carry a non-null category.
     */
    GamePartBean gamePart;
    static String TAG = "UserRankFragment";
    View headerView, footerView;
    /**
     * Starts true so the first visibility loads; cleared by the callback's onComplete and set
     * again by each refresh event.
     */
    boolean needReload = true;
    /**
     * The header labels treat 1 as daily, 2 as weekly and 3 as monthly; sent with the request and
     * the click dot, and replaced only by events with a positive index.
     */
    int rankType = 1;
    /**
     * Built on the first click and reused for later clicks.
     */
    private VipInfoDialog vipInfoDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts require the host to be a MainRankActivity; any other activity makes them
        // throw ClassCastException.
        gamePart = ((MainRankActivity) getActivity()).getSelectedGame();
        rankType = ((MainRankActivity) getActivity()).rankType;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; cancelTimers stops the Timer thread so no tick
        // runs after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        cancelTimers();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.g(TAG, "======onUserVisible=======");
        // Reloads only when data is stale, that is before any request has completed or after a
        // refresh event that arrived while the page was hidden.
        if (needReload)
            onChangeRequested();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // One helper switches between the loading, empty and error layouts; its error button calls
        // back into onRetry through setOnErrorClick.
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setOnErrorClick(this);
        // Pull-to-refresh reloads the same category and period; the refresh indicator is closed by
        // onRefreshComplete in the callback's onComplete.
        mListViewUser.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
                onPageEnd();
            }
        });

        // With headers added, the ListView wraps the adapter in a HeaderViewListAdapter, which
        // reports id -1 for header and footer rows, so the check below ignores taps on them. The
        // id is then used as the adapter position: id 0 maps to rankList index 3 and rank text
        // "4".
        mListViewUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前三名显示在列表头部，列表项从第四名开始
                if (id > -1)
                    showUserInfoDialog(rankList.get((int) (id) + 3), "" + (4 + id));
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus refuses a second registration of the same subscriber, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first lazy load goes through onChangeRequested so the loading view appears before
        // the request starts.
        onChangeRequested();
    }

    @Override
    public void onRetry() {
        // Retry from the error view follows the same path as the first load.
        onChangeRequested();
    }

    /**
     * Offline, it shows the disconnect notice and the error view and stops; otherwise it shows the
     * loading view and calls onPageEnd, which checks the network again before requesting.
     */
    protected void onChangeRequested() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        } else
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
        onPageEnd();
    }


    /**
     * Copies the ranked user's level, name, noble level, uid and avatar into a UserInfoBean with
     * fromType 9 and shows it in the shared dialog. uPosition is the 1-based rank as text: "1" to
     * "3" from the header slots, "4" and up from list rows.
     */
    void showUserInfoDialog(MainRankBean bean, String uPosition) {
        UserInfoBean userInfo = new UserInfoBean();
        userInfo.setLevel(bean.getLevel() + "");
        userInfo.setName(bean.getName());
        userInfo.setExtraP(bean.getNoble_lvl());
        userInfo.setUid(bean.getUid());
        userInfo.setUserUrl(bean.getAvatar());
        userInfo.setFromType(9);
        if (vipInfoDialog == null)
            vipInfoDialog = new VipInfoDialog(getActivity(), R.style.MyDialogVipInfoStyle);
        vipInfoDialog.setDialogType(userInfo.getFromType());
        vipInfoDialog.setUserInfo(userInfo, null);
        vipInfoDialog.show();
        // The click dot carries the period, the category id and the rank, for example rankType 2
        // and uPosition "5" for the second list row (id 1).
        PointManager.getInstance().sendDotWithRid("click_rank_user|page_ranklist", DotUtil.buildLiveJson(rankType + "", gamePart.getCate_id() + "", null, uPosition));
    }

    /**
     * Runs after each successful load: drops the old header and footer, restarts the countdown,
     * then inflates and binds a fresh header for the first three entries and a fresh footer.
     */
    private void getPageName() {
        // Without these removals every reload would stack another header and footer onto the list.
        if (mListViewUser.getRefreshableView().getHeaderViewsCount() > 0)
            mListViewUser.getRefreshableView().removeHeaderView(headerView);
        if (mListViewUser.getRefreshableView().getFooterViewsCount() > 0)
            mListViewUser.getRefreshableView().removeFooterView(footerView);
        // startCountdown overwrites timer and timerTask without stopping them, so the old pair
        // must be cancelled first or two tasks would tick at once.
        cancelTimers();
        startCountdown(tvFirstText, tvLastText);
        // Inflated without attaching, so the 200dp height below is set through
        // AbsListView.LayoutParams, the type a list header needs.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_user_list_header, mListViewUser, false);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (UIUtils.dpToPx(
                getActivity(), 200)));
        headerView.setLayoutParams(params);

        CustomImageView imgGift1 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar1);
        ImageView img1 = (ImageView) ButterKnife.findById(headerView, R.id.img_level1);
        TextView tvName1 = (TextView) ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tvGoldEx1 = (TextView) ButterKnife.findById(headerView, R.id.tv_gold_name1);
        TextView tvGold1 = (TextView) ButterKnife.findById(headerView, R.id.tv_gold1);
        CustomImageView imgGift2 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar2);
        ImageView img2 = (ImageView) ButterKnife.findById(headerView, R.id.img_level2);
        TextView tvName2 = (TextView) ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tvGoldEx2 = (TextView) ButterKnife.findById(headerView, R.id.tv_gold_name2);
        TextView tvGold2 = (TextView) ButterKnife.findById(headerView, R.id.tv_gold2);
        CustomImageView imgGift3 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar3);
        ImageView img3 = (ImageView) ButterKnife.findById(headerView, R.id.img_level3);
        TextView tvName3 = (TextView) ButterKnife.findById(headerView, R.id.tv_name3);
        TextView tvGoldEx3 = (TextView) ButterKnife.findById(headerView, R.id.tv_gold_name3);
        TextView tvGold3 = (TextView) ButterKnife.findById(headerView, R.id.tv_gold3);


        CustomImageView imgNoble1 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_level_noble1);
        CustomImageView imgNoble2 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_level_noble2);
        CustomImageView imgNoble3 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_level_noble3);


        final ImageView img_updown1 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown1);
        final ImageView img_updown2 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown2);
        final ImageView img_updown3 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown3);

        // Each slot's click checks the list size, so tapping an empty slot does nothing.
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankList.size() > 0)
                    showUserInfoDialog(rankList.get(0), "1");
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankList.size() > 1)
                    showUserInfoDialog(rankList.get(1), "2");

            }
        });
        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rankList.size() > 2)
                    showUserInfoDialog(rankList.get(2), "3");
            }
        });
        // All three slots are bound the same way: avatar, name, level icon, period label,
        // formatted contribution, noble badge and movement arrow. A slot with no entry shows the
        // empty-rank string in gray and hides its level icon.
        if (rankList != null) {
            if (rankList.size() > 0) {
                MainRankBean bean1 = rankList.get(0);
                ImageLoader.getInstance().display(imgGift1, bean1.getAvatar());
                tvName1.setText(bean1.getName());
                ImageLoader.getInstance().display(img1, bean1.getLevelIcon());
                // The label follows the activity's current rankType; any value other than 1, 2 or
                // 3 leaves the layout's own text in place.
                switch (((MainRankActivity) getActivity()).rankType) {
                    case 1:
                        tvGoldEx1.setText("日贡献：");
                        break;
                    case 2:
                        tvGoldEx1.setText("周贡献：");
                        break;
                    case 3:
                        tvGoldEx1.setText("月贡献：");
                        break;
                    default:
                        break;
                }
                tvGold1.setText(CommonUtils.formatNumber(bean1.getGx()));
                // The noble badge shows only when noble_lvl is non-empty, is not "0" and
                // NobleManager returns a symbol for it; "0", an empty value or an unknown level
                // hides it.
                if (!TextUtils.isEmpty(bean1.getNoble_lvl()) && !TextUtils.equals(bean1.getNoble_lvl(), "0")) {
                    NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(bean1.getNoble_lvl());
                    if (symbolBean != null) {
                        imgNoble1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(imgNoble1, symbolBean.getSymbolPic3());
                    } else {
                        imgNoble1.setVisibility(View.GONE);
                    }
                } else {
                    imgNoble1.setVisibility(View.GONE);
                }
                img_updown1.setVisibility(View.VISIBLE);
                // TextUtils.equals tolerates null, so a missing status falls through to the
                // balance icon, as does any status that is neither up nor down.
                if (TextUtils.equals(MainRankBean.STATUS_UP, bean1.getStatu()))
                    img_updown1.setImageResource(R.drawable.icon_main_rank_up);
                else if (TextUtils.equals(MainRankBean.STATUS_DOWN, bean1.getStatu()))
                    img_updown1.setImageResource(R.drawable.icon_main_rank_down);
                else img_updown1.setImageResource(R.drawable.icon_main_rank_balance);
            } else {
                tvName1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName1.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img1.setVisibility(View.INVISIBLE);
            }
            if (rankList.size() > 1) {
                MainRankBean bean2 = rankList.get(1);
                ImageLoader.getInstance().display(imgGift2, bean2.getAvatar());
                tvName2.setText(bean2.getName());
                ImageLoader.getInstance().display(img2, bean2.getLevelIcon());
                switch (((MainRankActivity) getActivity()).rankType) {
                    case 1:
                        tvGoldEx2.setText("日贡献：");
                        break;
                    case 2:
                        tvGoldEx2.setText("周贡献：");
                        break;
                    case 3:
                        tvGoldEx2.setText("月贡献：");
                        break;
                    default:
                        break;
                }
                tvGold2.setText(CommonUtils.formatNumber(bean2.getGx()));
                if (!TextUtils.isEmpty(bean2.getNoble_lvl()) && !TextUtils.equals(bean2.getNoble_lvl(), "0")) {
                    NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(bean2.getNoble_lvl());
                    if (symbolBean != null) {
                        imgNoble2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(imgNoble2, symbolBean.getSymbolPic3());
                    } else {
                        imgNoble2.setVisibility(View.GONE);
                    }
                } else {
                    imgNoble2.setVisibility(View.GONE);
                }
                img_updown2.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, bean2.getStatu()))
                    img_updown2.setImageResource(R.drawable.icon_main_rank_up);
                else if (TextUtils.equals(MainRankBean.STATUS_DOWN, bean2.getStatu()))
                    img_updown2.setImageResource(R.drawable.icon_main_rank_down);
                else img_updown2.setImageResource(R.drawable.icon_main_rank_balance);
            } else {
                tvName2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName2.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img2.setVisibility(View.INVISIBLE);
            }
            if (rankList.size() > 2) {
                MainRankBean bean3 = rankList.get(2);
                ImageLoader.getInstance().display(imgGift3, bean3.getAvatar());
                tvName3.setText(bean3.getName());
                ImageLoader.getInstance().display(img3, bean3.getLevelIcon());
                switch (((MainRankActivity) getActivity()).rankType) {
                    case 1:
                        tvGoldEx3.setText("日贡献：");
                        break;
                    case 2:
                        tvGoldEx3.setText("周贡献：");
                        break;
                    case 3:
                        tvGoldEx3.setText("月贡献：");
                        break;
                    default:
                        break;
                }
                tvGold3.setText(CommonUtils.formatNumber(bean3.getGx()));
                if (!TextUtils.isEmpty(bean3.getNoble_lvl()) && !TextUtils.equals(bean3.getNoble_lvl(), "0")) {
                    NobleSymbolBean symbolBean = NobleManager.getInstance().getSymbolBean(bean3.getNoble_lvl());
                    if (symbolBean != null) {
                        imgNoble3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().display(imgNoble3, symbolBean.getSymbolPic3());
                    } else {
                        imgNoble3.setVisibility(View.GONE);
                    }
                } else {
                    imgNoble3.setVisibility(View.GONE);
                }
                img_updown3.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, bean3.getStatu()))
                    img_updown3.setImageResource(R.drawable.icon_main_rank_up);
                else if (TextUtils.equals(MainRankBean.STATUS_DOWN, bean3.getStatu()))
                    img_updown3.setImageResource(R.drawable.icon_main_rank_down);
                else img_updown3.setImageResource(R.drawable.icon_main_rank_balance);
            } else {
                tvName3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName3.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img3.setVisibility(View.INVISIBLE);
            }
        }
        // Added only after binding so the list shows the finished header.
        mListViewUser.getRefreshableView().addHeaderView(headerView);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);
        TextView tvDesc = (TextView) ButterKnife.findById(footerView, R.id.tv_desc);
        // The footer text fills rank_desc2 with the current category name.
        tvDesc.setText(String.format(getResources().getString(R.string.rank_desc2), gamePart.getCate_name()));
        // Passing null data and isSelectable false keeps the footer from acting as a clickable
        // row.
        mListViewUser.getRefreshableView().addFooterView(footerView, null, false);
    }


    /**
     * Offline, it shows the notice and error view and returns without a request; otherwise it asks
     * for the ranking of the current category short_name and rankType, and createListCallback
     * handles the reply.
     */
    void onPageEnd() {
        MasterLog.g(TAG, "======loadUserdata=======");
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_rank_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        } else
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
        APIHelper.getInstance().getMainRankList(SoraApplication.getInstance(), gamePart.getShort_name(), 2, rankType, createListCallback());
    }

    private DefaultListCallback createListCallback() {

        // The callback is built on the fragment's getHandler(), so its overrides below run through
        // that handler.
        return new DefaultListCallback<MainRankBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Any completed request clears needReload, so onVisible does not reload again
                // until a refresh event marks the page stale.
                needReload = false;
                loadViewHelper.hideAll();
                mListViewUser.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<MainRankBean> list) {
                super.onSuccess(list);
                // Detached fragment: the result is dropped and no views are touched.
                if (getActivity() == null) {
                    return;
                }
                // rankList takes the server list, or an empty list when the server sends null.
                rankList = list != null ? list : new ArrayList<MainRankBean>();
                // subList is a view over list, so the adapter and rankList share the same
                // elements. With 10 entries the adapter gets 7 (ranks 4 to 10); with exactly 3 it
                // gets an empty view; with fewer than 3 it gets a new empty list and the header
                // shows only the entries present.
                if (list != null && list.size() >= 3) {
                    mListViewUser.setAdapter(new MainRankUserAdapter(list.subList(3, list.size()), rankType, getActivity()));
                } else
                    mListViewUser.setAdapter(new MainRankUserAdapter(new ArrayList(), rankType, getActivity()));

                // Rebuilding the header also restarts the countdown for the period that was just
                // loaded.
                getPageName();

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("mainRank", "msg:" + msg);
                // The error view's button leads back to onRetry.
                loadViewHelper.showError();
            }
        };
    }

    /**
     * Both are null whenever no countdown is running.
     */
    private Timer timer;
    private SpareLoadTimerTask timerTask;

    /**
     * Called from onDestroy, from the Timer thread and from the Handler; after one call the fields
     * are null, so a repeated call does nothing.
     */
    private void cancelTimers() {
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
     * The first tick runs at once on the Timer's own background thread, then one tick follows
     * every 1000 ms.
     */
    private void startCountdown(TextView tvTextFirst, TextView tvTextLast) {
        timer = new Timer();
        timerTask = new SpareLoadTimerTask(tvTextFirst, tvTextLast);
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * run executes on the Timer thread and only selects the deadline and label text for the
     * current period from the application's cached rankUpdateTime; the Handler then writes them to
     * the TextViews.
     */
    private class SpareLoadTimerTask extends TimerTask {
        /**
         * A no-argument Handler is bound to the looper of the thread that builds the task; each
         * tick posts an empty message and dispatchMessage does the redraw.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (getActivity() != null) {
                    textView.setText(text);
                    // deadline is parsed as seconds and scaled to milliseconds; for a deadline
                    // 1000 seconds after now, timeLeft is 1,000,000 ms, about 16 minutes 40
                    // seconds.
                    long timeLeft = NumberUtils.parseLong(deadline) * 1000L - System.currentTimeMillis();
                    if (((MainRankActivity) getActivity()).rankType == 1) {
                        if (timeLeft >= 0) {
                            countdownView.setText("距离日榜截止：" + DateUtils.formatCountdown(timeLeft));
                        } else {
                            // Once the deadline has passed, the cached times are cleared so the
                            // next countdown start requests fresh ones, and the Timer stops.
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    } else if (((MainRankActivity) getActivity()).rankType == 2) {
                        if (timeLeft >= 0) {
                            countdownView.setText("距离周榜截止：" + DateUtils.formatCountdownWithDays(timeLeft));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    } else if (((MainRankActivity) getActivity()).rankType == 3) {
                        if (timeLeft >= 0) {
                            countdownView.setText("距离月榜截止：" + DateUtils.formatCountdownWithDays(timeLeft));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().rankUpdateTime = null;
                            cancelTimers();
                        }
                    }
                }
            }
        };
        /**
         * deadline and text are written by run on the Timer thread and read by the Handler.
         */
        private String deadline;
        private String text;
        private TextView textView;
        private TextView countdownView;

        private SpareLoadTimerTask(TextView textView, TextView countdownView) {
            this.textView = textView;
            this.countdownView = countdownView;
        }

        @Override
        public void run() {
            // A detached fragment has no activity to read the period from, so the Timer stops.
            if (getActivity() == null) {
                cancelTimers();
                return;
            }
            RankUpdateDayBean dayBeans = null;
            // When the cached times lack the current period, run requests them and skips the tick,
            // and the next tick tries again. The monthly branch cancels the Timer first, so the
            // monthly countdown resumes only when getPageName runs again.
            if (((MainRankActivity) getActivity()).rankType == 1) {
                if (SoraApplication.getInstance().rankUpdateTime != null)
                    dayBeans = SoraApplication.getInstance().rankUpdateTime.day;
                if (dayBeans == null) {
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                }
                deadline = dayBeans.getDeadline();
                text = dayBeans.getText();

            } else if (((MainRankActivity) getActivity()).rankType == 2) {
                RankUpdateWeekBean weekBeans = null;
                if (SoraApplication.getInstance().rankUpdateTime != null)
                    weekBeans = SoraApplication.getInstance().rankUpdateTime.week;
                if (weekBeans == null) {
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                }
                deadline = weekBeans.getDeadline();
                text = weekBeans.getText();
            } else if (((MainRankActivity) getActivity()).rankType == 3) {
                RankUpdateMonthBean monthBeans = null;
                if (SoraApplication.getInstance().rankUpdateTime != null)
                    monthBeans = SoraApplication.getInstance().rankUpdateTime.month;
                if (monthBeans == null) {
                    cancelTimers();
                    SoraApplication.getInstance().loadRankUpdateTime();
                    return;
                }
                deadline = monthBeans.getDeadline();
                text = monthBeans.getText();
            }
            // Hands the selected values to the Handler for drawing.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread. An index of 0 or
     * less keeps the current period and a null category keeps the current one; the page reloads at
     * once if visible, otherwise needReload makes onVisible reload it later.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.g(TAG, "======onEventMainThread=======");
        if (event.getRankIndex() > 0)
            rankType = event.getRankIndex();
        if (event.getGamePart() != null)
            gamePart = event.getGamePart();
        needReload = true;
        if (getUserVisibleHint())
            onPageEnd();
    }
}
