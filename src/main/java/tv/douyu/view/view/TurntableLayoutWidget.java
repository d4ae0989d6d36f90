/*
 * Shows a turntable panel of tasks on both the viewer and the streamer screens, and runs a
 * countdown-then-spin sequence on it. Data enters through bindData or bindDataWithRoll, which swap
 * in new task and gift lists and rebuild the wheel's TableColumn list, looking up each icon in the
 * gift list. On the streamer screen a tap on the wheel button starts a three-second countdown and
 * a server request together, and the spin begins when both are done, whichever finishes last. On
 * the viewer screen rollToTask slides the panel in, and the end of that slide starts the
 * countdown. The flags rolling and awaitingResult and the index selectedIndex are shared by the
 * handler, the request callbacks and the animation listener; once the wheel stops, the chosen task
 * is shown and posted on EventBus, and the panel closes itself three seconds later.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.turntable.TableColumn;
import com.evmeto.turntable.TableListener;
import com.evmeto.turntable.TurnTable;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.StartRollingResultBean;
import tv.douyu.model.bean.TurnViewGiftChildBean;
import tv.douyu.model.bean.TurnViewTaskBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.TurnTaskInfoEvent;

/**
 * 转盘面板布局，播放页和主播页共用
 */
public class TurntableLayoutWidget extends LinearLayout {

    /**
     * Message codes for the handler below: one tick of the countdown every second, and the delayed
     * self-close after a spin ends.
     */
    private final static int MSG_COUNTDOWN = 1;
    private final static int MSG_AUTO_CLOSE = 2;

    private TurnTable turnTable;//转盘画布
    private RelativeLayout rootLayout;//父布局
    private FrameLayout bottomTempLayout;
    private FrameLayout lastTimeLayout;//倒计时区域，包含背景+倒计时TV
    private ImageButton closeButton;//关闭按钮
    private TextView lastTimeText;//倒计时字
    private TextView bottomTipsText;//底部提示文字
    private TextView agreementText;

    private int countDown;//剩余时间

    /**
     * rolling marks that a spin is pending and has not yet been handed to turnTable; it is cleared
     * the moment startRotate is called, so it never stays true during the rotation itself.
     */
    private boolean rolling = false;//是否正在转动
    private boolean canRoll = true;//能否转动
    /**
     * True only between the streamer's start tap and the server's answer, so the countdown's last
     * tick will not spin with an index that is not known yet.
     */
    private boolean awaitingResult = false;//是否在等待抽奖结果

    /**
     * Index into tasks and columns where the needle should stop; -1 when a task id was not found,
     * 0 after resetState.
     */
    private int selectedIndex;//停在第几个任务

    private LoadingDialog loadingDialog;//请求时的等待框

    private Animation countDownAnimation;//倒计时文字动画

    private List<TableColumn> columns;//控件数据，任务列表
    private ArrayList<TurnViewTaskBean> tasks;//服务端数据，任务列表
    private ArrayList<TurnViewGiftChildBean> gifts;//服务端数据，礼物列表

    private Context context;

    /**
     * Drives the countdown and the auto-close on this handler's thread, so all the flag changes
     * here are ordered with the view callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Trace from startCountDown: countDown goes 3→2 after 1 s, 2→1 after 2 s and
                    // 1→0 after 3 s, so the digits shown are 3, 2, 1 and the else branch runs on
                    // the third tick.
                    countDown--;
                    if (countDown > 0) {
                        lastTimeText.setText(String.valueOf(countDown));
                        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        countDownAnimation.reset();
                        lastTimeText.startAnimation(countDownAnimation);
                    } else {
                        lastTimeLayout.setVisibility(GONE);
                        // If the server answer is still outstanding, nothing happens here;
                        // onSuccess2 starts the spin instead, because by then countDown is already
                        // 0.
                        if (rolling && !awaitingResult) {
                            //倒计时结束后才转动
                            rolling = false;
                            //拿到有效的selectedIndex后再转
                            if (selectedIndex >= 0) {
                                // Math.random() is in [0,1), so 5*random+3 lies in [3,8) and the
                                // cast gives an integer from 3 to 7; the spin lasts 5000 ms.
                                turnTable.startRotate(selectedIndex,
                                        (int) (5d * Math.random() + 3d), 5000);
                            }
                        }
                    }
                    break;
                // Sent from onStop; the visibility check keeps a panel that was already hidden
                // from running its slide-out again.
                case MSG_AUTO_CLOSE:
                    if (getVisibility() == View.VISIBLE) {
                        setPanelVisible(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public TurntableLayoutWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TurntableLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TurntableLayoutWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dialog_turntable_view, this);

        columns = new ArrayList<>();
        gifts = new ArrayList<>();
        tasks = new ArrayList<>();

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setTitle("请稍等...");

        // The countdown animation is loaded once and reused; the handler resets it before each
        // restart so every digit replays it from the start.
        countDownAnimation = AnimationUtils.loadAnimation(context, R.anim.count_down_exit);

        lastTimeLayout = (FrameLayout) findViewById(R.id.fl_last_time);

        agreementText = (TextView) findViewById(R.id.tv_agreement);
        // The agreement link is shown only where isPlayerPage is true, that is under
        // PlayerActivity or MobilePlayerActivity.
        agreementText.setVisibility(isPlayerPage() ? VISIBLE : GONE);
        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementText.setTextColor(Color.WHITE);
        agreementText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(context, WebPageType.TURNTABLE_AGREEMENT);
            }
        });

        bottomTipsText = (TextView) findViewById(R.id.tv_bottom_tips);
        lastTimeText = (TextView) findViewById(R.id.tv_last_time);
        closeButton = (ImageButton) findViewById(R.id.ib_close);

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes only when the wheel is not rotating, no slide animation is
                // still running on the panel and the countdown is hidden; a tap at any other
                // moment is ignored, so a spin is never cut short.
                if (!turnTable.isRotating()
                    && (getAnimation() == null || getAnimation().hasEnded())
                    && lastTimeLayout.getVisibility() != VISIBLE) {
                    setPanelVisible(false);
                }
            }
        });

        bottomTempLayout = (FrameLayout) findViewById(R.id.fl_bottom_temp);

        // Taps on the empty area below the panel follow the same close rule as the close button.
        bottomTempLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!turnTable.isRotating()
                    && (getAnimation() == null || getAnimation().hasEnded())
                    && lastTimeLayout.getVisibility() != VISIBLE) {
                    setPanelVisible(false);
                }
            }
        });

        closeButton.setVisibility(VISIBLE);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        turnTable = (TurnTable) findViewById(R.id.turnTable);

        // The centre button image differs by page; only the streamer page reacts to the tap in
        // onStartClick.
        if (isPlayerPage()) {
            turnTable.setButton(R.drawable.ic_user_button);
        } else {
            turnTable.setButton(R.drawable.table_button);
        }

        turnTable.setTableListener(new TableListener() {
            @Override
            public void onStartClick() {
                // On the viewer pages the tap does nothing, because their spin is started only
                // through rollToTask.
                if (!isPlayerPage()) {
                    //转盘开始转动
                    rolling = true;
                    awaitingResult = true;
                    // The countdown and the request start together. If the request returns after
                    // the countdown ends (about 3 s), the spin starts when the result arrives.
                    startCountDown();
                    // Both calls run at once: whichever of the countdown's last tick and
                    // onSuccess2 comes second is the one that starts the spin.
                    requestRolling();
                }
            }

            @Override
            public void onSlowDown() {
                //转盘开始减速
                turnTable.setGlowInterval(100);
            }

            @Override
            public void onStop() {
                //转盘停下
                turnTable.setButtonClickable(false);
                // The glow interval goes back to 500 after the slowdown set it to 100.
                turnTable.setGlowInterval(500);
                // selectedIndex is the index chosen before the spin started, so the task read here
                // is the one the needle stopped on.
                if (tasks != null) {
                    TurnViewTaskBean bean = tasks.get(selectedIndex);
                    if (bean != null) {
                        setViewInfo(bean);
                        //3秒后自动关闭面板
                        handler.sendEmptyMessageDelayed(MSG_AUTO_CLOSE, 3000);
                    }
                }
            }
        });

    }

    /**
     * Number of wheel columns, which refreshColumns keeps equal to the number of tasks.
     */
    public int getItemCountNum() {
        return columns != null ? columns.size() : 0;
    }

    /**
     * 主播请求开始抽奖接口
     */
    public void requestRolling() {
        // Called only from the streamer's start tap; the answer names the task the wheel must stop
        // on.
        APIHelper.getInstance().startTurntableRolling(new DefaultCallback<StartRollingResultBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // Any loading dialog that is still open is dismissed when the request begins.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Logs a click event whose s_type is "2" in landscape and "1" in portrait.
                PointManager.getInstance().sendDotWithRid(
                        "click_anchorlive_more_wheel_open|page_live_anchor",
                        DotUtil.buildParams(new String[]{"s_type", DeviceUtils.isLandscape() ? "2" : "1"}));
            }

            @Override
            public void onSuccess2(StartRollingResultBean bean) {
                super.onSuccess2(bean);
                //解析tid，通过在控件的列表中找到tid处于第几个，标识停止索引selectedIndex，转动停止后会自动把这个下标指向的task弹出
                String cur_tid = bean.getCur_tid();
                // The wheel position is found by matching cur_tid against each task id; if nothing
                // matches, the result is -1.
                selectedIndex = indexOfTaskById(cur_tid);
                awaitingResult = false;
                // An unknown task id cancels the pending spin, so the countdown's last tick finds
                // rolling false and does nothing.
                if (selectedIndex < 0) {
                    rolling = false;
                    ToastUtils.show("系统错误请重试");
                } else if (rolling && countDown <= 0) {
                    rolling = false;
                    turnTable.startRotate(selectedIndex,
                            (int) (5d * Math.random() + 3d), 5000);
                }
            }

            @Override
            public void onFailure2(String status, String msg) {
                super.onFailure2(status, msg);
                // Clearing both flags makes the countdown end without a spin.
                awaitingResult = false;
                rolling = false;
                ToastUtils.show("请重试");
            }
        });
    }

    /**
     * 绑定数据，并根据指向id设置指针位置和提示文案
     *
     * @param taskList  任务列表
     * @param giftList  缓存的礼物列表
     * @param pointerId 指向id
     */
    public void bindData(ArrayList<TurnViewTaskBean> taskList, ArrayList<TurnViewGiftChildBean> giftList, String pointerId) {
        // The previous task and gift lists are emptied before the fields point at the new ones,
        // and refreshColumns then rebuilds the wheel from the new lists.
        tasks.clear();
        tasks = taskList;
        gifts.clear();
        gifts = giftList;
        columns.clear();
        refreshColumns();
        //置为不可转动
        canRoll = false;
        //指向id为0时表示不在转盘期间
        if (TextUtils.equals(pointerId, "0")) {
            // A pointer id of "0" leaves the start button usable; any other id locks it and, if
            // the id is found, shows that task's tips.
            turnTable.setButtonClickable(true);
        } else {
            //根据指向id设置提示文案和图片
            turnTable.setButtonClickable(false);
            TurnViewTaskBean bean = findTaskById(pointerId);
            if (bean != null) {
                selectedIndex = indexOfTaskById(pointerId);
                if (selectedIndex != -1) {
                    setViewInfo(bean);
                }
            }
        }
    }

    /** Same as bindDataWithRoll. */
    public void setData(ArrayList<TurnViewTaskBean> taskList, ArrayList<TurnViewGiftChildBean> giftList, String pointerId, boolean needRoll) {
        // Plain delegate that takes the same four arguments.
        bindDataWithRoll(taskList, giftList, pointerId, needRoll);
    }

    /**
     * 绑定数据
     * 需要转动时复位后转到指向的任务
     *
     * @param taskList  任务列表
     * @param giftList  缓存的礼物列表
     * @param pointerId 指向id
     * @param needRoll  是否需要转动
     */
    public void bindDataWithRoll(ArrayList<TurnViewTaskBean> taskList, ArrayList<TurnViewGiftChildBean> giftList, String pointerId, boolean needRoll) {
        tasks.clear();
        tasks = taskList;
        gifts.clear();
        gifts = giftList;
        columns.clear();
        refreshColumns();
        // With needRoll the wheel is reset to index 0 and then spun to pointerId; without it the
        // button and the tips are set exactly as in bindData.
        if (needRoll) {
            //需要滚动
            resetState();
            rollToTask(pointerId);
        } else {
            //需要指定指针位置
            canRoll = false;
            //指向id为0时表示不在转盘期间
            if (TextUtils.equals(pointerId, "0")) {
                turnTable.setButtonClickable(true);
            } else {
                //根据指向id设置提示文案和图片
                turnTable.setButtonClickable(false);
                TurnViewTaskBean bean = findTaskById(pointerId);
                if (bean != null) {
                    selectedIndex = indexOfTaskById(pointerId);
                    if (selectedIndex != -1) {
                        setViewInfo(bean);
                    }
                }
            }
        }
    }

    /**
     * 刷新控件中表盘列表数据
     */
    private void refreshColumns() {
        // One column per task, in the same order, so a task index is also a column index for
        // startRotate and setNeedleRotation.
        for (TurnViewTaskBean task : tasks) {
            TableColumn column = new TableColumn();
            // Blank tasks get a fixed "再来一次" title and the local placeholder icon in place of the
            // gift data.
            if (task.isBlankItem()) {
                column.setTitle("再来一次");
                column.setSubTitle("");
                column.setIconRes(context, R.drawable.ic_turn_view_temp);
            } else {
                column.setTitle(task.getNm());
                // The subtitle is the gift count, "个" and the gift name, for example 10 and a gift
                // name give "10个" followed by that name.
                column.setSubTitle(task.getGnum() + "个" + task.getGn());
                String url = getGiftIconUrl(task.getGid());
                column.setIconUrl(context, url, R.drawable.ic_turn_view_temp);
            }
            columns.add(column);
        }
        // The same list object is handed to turnTable each time; it was cleared first by the
        // bindData methods.
        turnTable.setColumns(columns);
    }

    /**
     * 根据当前task设置底部提示文案，并发出任务信息事件
     *
     * @param bean 任务实体
     */
    private void setViewInfo(TurnViewTaskBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The first span is 12 dip and ends with a newline, so the 10 dip line with the getMm
        // value appears beneath it.
        appendColoredText(builder, "送" + bean.getGnum() + "个" + bean.getGn() + "\t完成任务：" + bean.getNm() + "\n", Color.WHITE, 12);
        appendColoredText(builder,   "最高倍数：" + bean.getMm() + "倍",                                               Color.WHITE, 10);
        bottomTipsText.setText(builder);
        bottomTipsText.setAlpha(1f);
        // The gift icon URL is stored on the bean before posting, so TurnTaskInfoEvent subscribers
        // receive it with the rest of the task.
        bean.setPic(getGiftIconUrl(bean.getGid()));
        EventBus.getDefault().post(new TurnTaskInfoEvent(bean));
    }

    /**
     * 通过结果bean在轮盘bean内寻找匹配的下标
     *
     * @param bean 轮盘结果bean
     * @return 下标
     */
    private int indexOfResult(StartRollingResultBean bean) {
        // A match needs all four of gift name, gift id, gift count and task name to be equal; the
        // first matching index is returned, otherwise -1.
        if (bean == null || tasks == null) {
            return -1;
        }
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            TurnViewTaskBean item = tasks.get(i);
            if (TextUtils.equals(item.getGn(), bean.getGn())
                && TextUtils.equals(item.getGid(), bean.getGid())
                && TextUtils.equals(item.getGnum(), bean.getGnum())
                && TextUtils.equals(item.getNm(), bean.getNm())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 通过礼物id找到礼物图标地址
     *
     * @param giftId gid
     * @return 图片路径
     */
    private String getGiftIconUrl(String giftId) {
        // An empty or null gift list gives "", the same result as a gift id with no match.
        if (gifts == null || gifts.size() <= 0) {
            return "";
        }
        for (TurnViewGiftChildBean gift : gifts) {
            if (TextUtils.equals(giftId, gift.getId())) {
                // The first gift whose id equals giftId wins; concatenating with "" turns the
                // value into a String.
                return gift.getMobileIconV2() + "";
            }
        }
        return "";
    }

    /**
     * 通过任务id找到对应的下标
     *
     * @param taskId tid
     * @return 下标
     */
    private int indexOfTaskById(String taskId) {
        // Returns the first index whose id equals taskId, or -1 for an empty list or no match;
        // TextUtils.equals also treats two nulls as equal.
        if (tasks == null || tasks.size() <= 0) {
            return -1;
        }
        int size = tasks.size();
        for (int i = 0; i < size; i++) {
            TurnViewTaskBean bean = tasks.get(i);
            if (TextUtils.equals(taskId, bean.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 找到对应id的task实体bean
     *
     * @param taskId tid
     * @return 对应的实体bean
     */
    private TurnViewTaskBean findTaskById(String taskId) {
        // Same search as indexOfTaskById but returns the bean itself, or null.
        if (tasks == null || tasks.size() <= 0) {
            return null;
        }
        for (TurnViewTaskBean bean : tasks) {
            if (TextUtils.equals(taskId, bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 根据当前播放器窗口大小，显示转盘面板
     *
     * @param isShow true显示，false隐藏
     */
    public void setPanelVisible(boolean isShow) {
        // Showing resizes the panel first, then slides it in over 300 ms; hiding slides it out and
        // stops any pending countdown tick.
        if (isShow) {
            updateLayoutParams();
            //如果是竖屏，则面板需要在下屏，否则面板在右边
            TranslateAnimation animation;
            // Landscape PlayerActivity and RecorderCameraLandActivity slide in from the right
            // edge; every other case slides up from the bottom.
            if ((context instanceof PlayerActivity && DeviceUtils.isLandscape())
                || (context instanceof RecorderCameraLandActivity && DeviceUtils.isLandscape())) {
                //横屏滑出动画
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
            } else {
                //竖屏滑出动画
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //不在转动流程中时直接指向selectedIndex
                    if (!rolling) {
                        // When no spin is pending, the needle simply jumps to the stored index;
                        // otherwise the countdown starts only after the slide-in has finished.
                        turnTable.setNeedleRotation(selectedIndex);
                    } else {
                        //由倒计时控制转动
                        startCountDown();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setDuration(300);
            startAnimation(animation);
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else {
            TranslateAnimation animation;
            if ((context instanceof PlayerActivity && DeviceUtils.isLandscape())
                || (context instanceof RecorderCameraLandActivity && DeviceUtils.isLandscape())) {
                //横屏消失动画
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
            } else {
                //竖屏消失动画
                animation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            }
            animation.setDuration(300);
            startAnimation(animation);
            // Only the countdown message is removed, so an auto-close that is already queued can
            // still arrive and finds the panel not visible.
            setVisibility(View.GONE);
            handler.removeMessages(MSG_COUNTDOWN);
        }
    }

    /**
     * 是否为播放页
     *
     * @return true:播放页 false:主播页
     */
    private boolean isPlayerPage() {
        // Any other context, including the recorder activities, counts as the streamer page.
        return context instanceof PlayerActivity
                || context instanceof MobilePlayerActivity;
    }

    /**
     * 根据窗口大小设置layoutparam
     */
    private void updateLayoutParams() {
        int turnTableSize;
        FrameLayout.LayoutParams params;
        if (context instanceof PlayerActivity && DeviceUtils.isLandscape()) {
            // The wheel is a square sized from the screen minus a margin; for example, if
            // getScreenHeight returns 1080 and dip2px(context, 40) returns 120, the wheel is 960
            // px on a side, inside a panel as wide as the screen height and pinned to the right.
            turnTableSize = DisPlayUtil.getScreenHeight(context) - DisPlayUtil.dip2px(context, 40);
            params = new FrameLayout.LayoutParams(DisPlayUtil.getScreenHeight(context), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        } else if (context instanceof RecorderCameraLandActivity && DeviceUtils.isLandscape()) {
            turnTableSize = DisPlayUtil.getScreenHeight(context) - DisPlayUtil.dip2px(context, 60);
            params = new FrameLayout.LayoutParams(DisPlayUtil.getScreenHeight(context), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        } else {
            // In portrait the wheel size comes from the screen width minus dip2px(context, 20),
            // and the panel spans the full width at the bottom.
            turnTableSize = DisPlayUtil.getScreenWidth(context) - DisPlayUtil.dip2px(context, 20);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
        }
        // Equal width and height keep the wheel square and centred horizontally in rootLayout.
        RelativeLayout.LayoutParams turnTableParams = new RelativeLayout.LayoutParams(turnTableSize, turnTableSize);
        turnTableParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        turnTable.setLayoutParams(turnTableParams);
        rootLayout.setLayoutParams(params);
    }

    /**
     * 开始3秒倒计时
     */
    public void startCountDown() {
        // Each call restarts the countdown from 3 and shows the layout; the handler then counts
        // down one step per second.
        countDown = 3;
        lastTimeText.setText(String.valueOf(countDown));
        lastTimeLayout.setVisibility(VISIBLE);
        lastTimeText.startAnimation(countDownAnimation);
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    /**
     * canRoll is only stored and returned here and in the event handler; none of the spin paths in
     * this class read it.
     */
    public void setIsCanRoll(boolean roll) {
        this.canRoll = roll;
    }

    public boolean getCanRoll() {
        return canRoll;
    }

    /**
     * 转盘复位
     */
    public void resetState() {
        // Returns the wheel to its idle state: no pending spin, countdown hidden, button usable,
        // needle and selectedIndex at 0, and the default tips at 60% opacity.
        rolling = false;
        countDown = 3;
        lastTimeLayout.setVisibility(GONE);
        turnTable.setButtonClickable(true);
        selectedIndex = 0;
        turnTable.setNeedleRotation(0);
        canRoll = false;
        bottomTipsText.setText("转盘停止后会指向某个任务，开始计时筹集礼物，系统会自动统计用户送的礼物");
        bottomTipsText.setAlpha(0.6f);
    }

    /**
     * 往spannablestringbuilder里面添加字体和颜色的文字
     *
     * @param builder    SpannableStringBuilder
     * @param text       添加的字体
     * @param colorValue 颜色ARGB值
     * @param textSize   字体大小
     */
    public void appendColoredText(SpannableStringBuilder builder, String text, int colorValue,
                                  int textSize) {
        // Null or empty text adds nothing. The spans cover only the new text: with 20 characters
        // already in the builder and 10 appended, they run from 20 to 30.
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
            builder.setSpan(new ForegroundColorSpan(colorValue), builder.length() - text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes textSize a dip value rather than pixels.
            builder.setSpan(new AbsoluteSizeSpan(textSize, true), builder.length() - text.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 设定转动到某个任务
     *
     * @param taskId 任务id
     */
    public void rollToTask(String taskId) {
        // With no columns, the call is only logged and no spin is prepared.
        if (columns == null || columns.size() <= 0) {
            MasterLog.f("startTurnViewRoll", "转盘数据为空");
            return;
        }
        // awaitingResult is cleared because this path already knows its target, so the countdown's
        // last tick may spin at once.
        rolling = true;
        awaitingResult = false;
        selectedIndex = indexOfTaskById(taskId);
        // An unknown task id leaves rolling true but does not show the panel.
        if (selectedIndex != -1) {
            setPanelVisible(true);
        }
    }

    /**
     * 清除所有状态和数据、控件
     */
    private void clearAll() {
        // Empties every list, resets the wheel, then leaves canRoll true and the panel hidden.
        columns.clear();
        tasks.clear();
        gifts.clear();
        resetState();
        canRoll = true;
        setVisibility(GONE);
    }

    public void onEventMainThread(BaseEvent event) {
        // Called by EventBus on the main thread for each posted BaseEvent; codes with no case here
        // are ignored.
        switch (event.getCode()) {
            case 23:
                //复位转盘
                resetState();
                canRoll = true;
                break;
            case 24:
                //显示转盘
                setPanelVisible(true);
                break;
            case 25:
                // Only the canRoll flag changes, with no view update.
                canRoll = true;
                break;
            case 26:
                //清除所有
                clearAll();
                break;

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach limits the event callbacks to the time
        // the panel is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (turnTable != null) {
            // turnTable is released on detach; its view is looked up again only if initView runs
            // on a new instance.
            turnTable.release();
        }
        EventBus.getDefault().unregister(this);
        // Passing null drops every pending countdown tick and auto-close, so neither one runs
        // after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }
}
