/*
 * Drives the two-sided PK bar by turning PK messages from three bean types (broadcast, state,
 * notify) into four display stages: idle, a 3-2-1 countdown, PK in progress with a score bar and
 * timer, and the result. Each message handler first loads both avatars, then calls a show or
 * update method that sets the state field before it starts any timer. The embedded
 * LinkPkCountDownView reports its start, last-minute and finish events back into this class, and
 * those callbacks are routed by the current state. Stage changes are relayed to the
 * LinkPkStateCallback set through setmCallback, and the methods at the end only forward to the
 * handlers.
 */
package tv.douyu.view.view.linkpk;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.view.view.CustomImageView;

/**
 * PK Bar 组件。
 * 显示 PK 进度条、倒计时、PK 结果等信息。
 */
public class LinkPKBar extends RelativeLayout implements LinkPkCountDownView.CountDownCallBack {

    // PK 阶段状态常量
    public static final int STATE_IDLE = 0;
    /**
     * The stage values are read only by the countdown callbacks below, which choose what to report
     * from them.
     */
    public static final int STATE_COUNTDOWN = 1;
    public static final int STATE_PK = 2;
    public static final int STATE_RESULT = 3;

    /**
     * Countdown length used by the broadcast and notify start handlers, which take no countdown
     * value from their beans; onStateStart passes the bean's own value instead.
     */
    private static final String COUNTDOWN_SECONDS = "3";

    /**
     * Current stage, one of the STATE_ constants. Every show method sets it before calling
     * countDownView.startCountDown, because startCountDown calls onCountDownStart right away and
     * that callback reads this field.
     */
    private int state;
    private Context context;

    // UI 控件
    private TextView homeField;
    private TextView guestField;
    private ImageView pkImage;           // PK 图标/数字倒计时
    private ImageView koImage;           // KO / VS 图标
    private LinkPkProgressBar progressBar;
    private CustomImageView homeAvatar;
    private CustomImageView guestAvatar;
    private ImageView homePkResult;      // 胜负标识
    private ImageView guestPkResult;
    private ImageView homeCrown;
    private ImageView guestCrown;
    private LinkPkCountDownView countDownView;
    private ImageView homeLeadView;
    private ImageView guestLeadView;
    private RelativeLayout centerContainer;
    private TextView rejectCountDownText;

    // 头像 URL 缓存
    private String homeIcon = "";
    /**
     * Together with homeIcon, this holds the last URL applied to each side. The empty starting
     * value makes the first non-empty URL always load, and a URL equal to the cached one is
     * skipped.
     */
    private String guestIcon = "";

    /**
     * Timer for the 3-2-1 pre-PK icons only; the PK timer itself lives inside countDownView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Receives the stage events; it may be null, and every use is guarded.
     */
    private LinkPkStateCallback callback;

    public LinkPKBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LinkPKBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to the bar, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_bar, this);
        centerContainer = (RelativeLayout) findViewById(R.id.center_container);
        homeField = (TextView) findViewById(R.id.pkbar_home_field);
        guestField = (TextView) findViewById(R.id.pkbar_guest_field);
        pkImage = (ImageView) findViewById(R.id.pkbar_img);
        koImage = (ImageView) findViewById(R.id.pkbar_ko);
        // This id is resolved from the bridge module's R class rather than the app's R like the
        // others.
        progressBar = (LinkPkProgressBar) findViewById(com.evmeto.bridge.R.id.progressbar);
        homeAvatar = (CustomImageView) findViewById(R.id.home_avatar);
        guestAvatar = (CustomImageView) findViewById(R.id.guest_avatar);
        homePkResult = (ImageView) findViewById(R.id.home_pk_result);
        guestPkResult = (ImageView) findViewById(R.id.guest_pk_result);
        homeCrown = (ImageView) findViewById(R.id.home_crown);
        guestCrown = (ImageView) findViewById(R.id.guest_crown);
        countDownView = (LinkPkCountDownView) findViewById(R.id.count_down);
        homeLeadView = (ImageView) findViewById(R.id.home_lead_view);
        guestLeadView = (ImageView) findViewById(R.id.guest_lead_view);
        rejectCountDownText = (TextView) findViewById(R.id.pkbar_reject_count_down);

        // Registers this bar as the listener, so every timer the countdown view starts reports
        // through onCountDownStart, onCountDownLarge and onCountDownFinish here.
        countDownView.setmCallback(this);
    }

    /**
     * 从 LinkPkUserInfo 加载头像
     */
    private void loadAvatarsFromUsers(LinkPkUserInfo left, LinkPkUserInfo right) {
        // Both users are required; if either is null, neither avatar is touched.
        if (left != null && right != null) {
            loadAvatars(left.getIcon(), left.getId(), right.getIcon(), right.getId());
        }
    }

    /**
     * 加载双方头像
     */
    public void loadAvatars(String homeUrl, String homeUid, String guestUrl, String guestUid) {
        // An empty URL, or one equal to the cached value, is skipped, so the per-message calls
        // from every handler do not reload the image. The uid is used only when the URL changes.
        if (!TextUtils.isEmpty(homeUrl) && !TextUtils.equals(homeIcon, homeUrl)) {
            homeIcon = homeUrl;
            String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(homeIcon, homeUid);
            homeAvatar.setImageURI(avatarUrl);
        }
        if (!TextUtils.isEmpty(guestUrl) && !TextUtils.equals(guestIcon, guestUrl)) {
            guestIcon = guestUrl;
            String avatarUrl = AvatarUrlManager.getInstance().buildAvatarUrl(guestIcon, guestUid);
            guestAvatar.setImageURI(avatarUrl);
        }
    }

    /**
     * 显示"准备中"状态 - 主场显示"准备中"，客场显示"等待"
     */
    private void showReadyState() {
        // Does not change state, so countdown callbacks keep routing by whatever stage was set
        // before.
        setVisibility(VISIBLE);
        homeField.setText(context.getString(R.string.linkpk_ready));
        guestField.setText(context.getString(R.string.linkpk_wait));
        guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        homeField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        pkImage.setVisibility(VISIBLE);
    }

    /**
     * 显示倒计时状态，倒计时为 0 时直接进入 PK 状态
     */
    private void showCountDownState(String countDown, String homeCp, String guestCp, String leftTime) {
        // State is set first so that, if the countdown is "0", showPkState's timer start reports
        // onPkProgress rather than anything from this stage.
        state = STATE_COUNTDOWN;
        setVisibility(VISIBLE);
        homeField.setText(context.getString(R.string.linkpk_ready));
        guestField.setText(context.getString(R.string.linkpk_ready));
        guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        homeField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        // Clears the dark center background that the PK and result stages draw.
        centerContainer.setBackground(null);
        pkImage.setVisibility(VISIBLE);
        // Shows the 3 at once, before the timer's first tick.
        pkImage.setImageResource(R.drawable.icon_pkbar_3);
        progressBar.setVisibility(GONE);

        // A second start message cancels the earlier timer; otherwise two timers would each call
        // showPkState when they finish.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        // A countdown of "0" skips the 3-2-1 icons and enters PK at once, which covers resuming a
        // PK whose countdown has already run out.
        if (NumberUtils.parseInt(countDown) == 0) {
            showPkState(homeCp, guestCp, leftTime);
        } else {
            setCountDownView(NumberUtils.parseInt(countDown));
            // One extra second is added to the length. For "3" the timer runs 4000 ms with 1000 ms
            // ticks, so readings of 3, 2 and 1 each get a tick before onFinish.
            countDownTimer = new CountDownTimer((NumberUtils.parseInt(countDown) + 1) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left are mapped to an icon; a reading of 0 or above 3 shows
                    // the PK icon.
                    setCountDownView((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // Enters PK with the scores and left time captured when the countdown began;
                    // newer values arrive later through updatePkState.
                    showPkState(homeCp, guestCp, leftTime);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 显示 PK 进行中状态
     * - 显示双方进度条
     */
    private void showPkState(String homeCp, String guestCp, String leftTime) {
        // State is set before startCountDown at the end of this method, so the onCountDownStart it
        // triggers reports onPkProgress.
        state = STATE_PK;
        // When PK arrives while the 3-2-1 timer is still running, the timer is stopped so its
        // onFinish cannot call showPkState a second time and restart the PK timer.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        setVisibility(VISIBLE);
        homeField.setText("");
        guestField.setText("");
        homeField.setBackground(null);
        guestField.setBackground(null);
        centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        progressBar.setVisibility(VISIBLE);

        // 显示领先标识
        if (NumberUtils.parseNumber(homeCp) > NumberUtils.parseNumber(guestCp)) {
            homeLeadView.setVisibility(VISIBLE);
            guestLeadView.setVisibility(GONE);
        } else if (NumberUtils.parseNumber(homeCp) < NumberUtils.parseNumber(guestCp)) {
            homeLeadView.setVisibility(GONE);
            guestLeadView.setVisibility(VISIBLE);
        } else {
            homeLeadView.setVisibility(GONE);
            guestLeadView.setVisibility(GONE);
        }

        // Scores are pushed only when at least one side is non-zero. A 0 vs 0 message leaves the
        // bar as it was, which after resetViews is 0 vs 0.
        if (NumberUtils.parseInt(homeCp) != 0 || NumberUtils.parseInt(guestCp) != 0) {
            progressBar.setScores(NumberUtils.parseLong(homeCp), NumberUtils.parseLong(guestCp));
        }

        countDownView.setVisibility(VISIBLE);
        koImage.setVisibility(VISIBLE);
        koImage.setImageResource(R.drawable.icon_pkbar_vs);
        pkImage.setVisibility(GONE);
        // Restarts the PK timer from leftTime seconds, dropping any earlier run; true lets the
        // view switch to large digits in the last 60 seconds.
        countDownView.startCountDown(NumberUtils.parseLong(leftTime), true);
    }

    /**
     * 更新 PK 状态（更新积分信息，剩余时间偏差达到 1 秒时重新计时）
     */
    private void updatePkState(String homeCp, String guestCp, String leftTime) {
        // Unlike showPkState, this leaves the field texts, the VS icon and the timer's visibility
        // as showPkState set them, and changes only scores, lead marks and possibly the timer.
        state = STATE_PK;
        setVisibility(VISIBLE);
        // Scores are always set here, including 0 vs 0.
        progressBar.setScores(NumberUtils.parseLong(homeCp), NumberUtils.parseLong(guestCp));
        progressBar.setVisibility(VISIBLE);

        if (NumberUtils.parseNumber(homeCp) > NumberUtils.parseNumber(guestCp)) {
            homeLeadView.setVisibility(VISIBLE);
            guestLeadView.setVisibility(GONE);
        } else if (NumberUtils.parseNumber(homeCp) < NumberUtils.parseNumber(guestCp)) {
            homeLeadView.setVisibility(GONE);
            guestLeadView.setVisibility(VISIBLE);
        } else {
            homeLeadView.setVisibility(GONE);
            guestLeadView.setVisibility(GONE);
        }

        MasterLog.g("linkpk-", "当前倒计时：" + countDownView.getCurTimeLeft() + " | 后台返回剩余倒计时：" + leftTime);
        // Resyncs only when the server is ahead by a second or more. For example, local 120 and
        // server "122" gives 2, so the timer restarts at 122; local 121 and server "120" gives -1,
        // so the local timer keeps running.
        if (NumberUtils.parseLong(leftTime) - countDownView.getCurTimeLeft() >= 1) {
            countDownView.startCountDown(NumberUtils.parseLong(leftTime), true);
        }
    }

    /**
     * 显示结果状态
     */
    private void showResultState(String lt, String homeCp, String guestCp) {
        // With state RESULT, the onCountDownStart triggered below matches neither branch, and the
        // finish event later hides the bar.
        state = STATE_RESULT;
        setVisibility(VISIBLE);
        koImage.setVisibility(VISIBLE);
        koImage.setImageResource(R.drawable.icon_pkbar_ko);
        countDownView.setVisibility(VISIBLE);
        // lt is the number of seconds the result stays up. false keeps small digits, so
        // onCountDownLarge never fires in this stage.
        countDownView.startCountDown(NumberUtils.parseLong(lt), false);
        homeLeadView.setVisibility(GONE);
        guestLeadView.setVisibility(GONE);
        pkImage.setVisibility(GONE);
        homeField.setText("");
        guestField.setText("");
        homeField.setBackground(null);
        guestField.setBackground(null);
        centerContainer.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        homePkResult.setVisibility(VISIBLE);
        guestPkResult.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);

        if (NumberUtils.parseInt(homeCp) != 0 || NumberUtils.parseInt(guestCp) != 0) {
            progressBar.setScores(NumberUtils.parseLong(homeCp), NumberUtils.parseLong(guestCp));
        }

        // For example, "120" vs "80" crowns home and marks it as winner. Crowns are only ever
        // shown here; resetViews is what hides them again.
        if (NumberUtils.parseNumber(homeCp) > NumberUtils.parseNumber(guestCp)) {
            homeCrown.setVisibility(VISIBLE);
            homePkResult.setImageResource(R.drawable.icon_pkbar_win);  // 主场胜利
            guestPkResult.setImageResource(R.drawable.icon_pkbar_lose);
        } else if (NumberUtils.parseNumber(homeCp) < NumberUtils.parseNumber(guestCp)) {
            guestCrown.setVisibility(VISIBLE);
            homePkResult.setImageResource(R.drawable.icon_pkbar_lose);  // 主场失败
            guestPkResult.setImageResource(R.drawable.icon_pkbar_win);
        } else {
            // A draw replaces the KO icon with the draw icon and hides both win/lose marks.
            koImage.setImageResource(R.drawable.icon_pkbar_draw);
            homePkResult.setVisibility(INVISIBLE);
            guestPkResult.setVisibility(INVISIBLE);
        }
    }

    private void resetToIdle() {
        // Goes through hide, so the bar is reset, hidden and onPkReset is reported.
        state = STATE_IDLE;
        hide();
    }

    /**
     * Sets idle, restores the invite look, hides the bar, and then reports onPkReset.
     */
    public void hide() {
        state = STATE_IDLE;
        resetViews();
        setVisibility(GONE);
        if (null != callback) {
            callback.onPkReset();
        }
    }

    /**
     * Restores the look of the invite stage without changing state or visibility, so reset() alone
     * leaves the bar on screen.
     */
    public void resetViews() {
        homeField.setText(context.getString(R.string.linkpk_ready));
        guestField.setText(context.getString(R.string.linkpk_wait));
        homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        homeField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        countDownView.setVisibility(GONE);
        koImage.setVisibility(GONE);
        koImage.setImageResource(R.drawable.icon_pkbar_vs);
        // Zeroing the scores means a following PK that starts at 0 vs 0, whose setScores call is
        // skipped, shows an empty bar.
        progressBar.setScores(0L, 0L);
        progressBar.setVisibility(GONE);
        homePkResult.setVisibility(INVISIBLE);
        homeCrown.setVisibility(INVISIBLE);
        guestPkResult.setVisibility(INVISIBLE);
        guestCrown.setVisibility(INVISIBLE);
        centerContainer.setBackground(null);
        homeLeadView.setVisibility(GONE);
        guestLeadView.setVisibility(GONE);
        pkImage.setImageResource(R.drawable.icon_pkbar_pk);
        koImage.setImageResource(R.drawable.icon_pkbar_vs);
        rejectCountDownText.setVisibility(GONE);
        // Both timers are cancelled so a pending 3-2-1 finish cannot call showPkState and make the
        // bar visible again, and a PK timer cannot report onPkTimeUp after a reset.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownView.cancelCountDown();
    }

    /**
     * Maps 3, 2 and 1 to their digit icons; any other value shows the PK icon.
     */
    private void setCountDownView(int num) {
        switch (num) {
            case 3:
                pkImage.setImageResource(R.drawable.icon_pkbar_3);
                break;
            case 2:
                pkImage.setImageResource(R.drawable.icon_pkbar_2);
                break;
            case 1:
                pkImage.setImageResource(R.drawable.icon_pkbar_1);
                break;
            default:
                pkImage.setImageResource(R.drawable.icon_pkbar_pk);
                break;
        }
    }

    /**
     * 显示一方准备中、另一方等待的状态
     */
    public void showHomeReady(boolean isHomeStreamer) {
        // true shows home ready and guest waiting; false mirrors this. The result of
        // showGuestReady(false) is the same.
        if (isHomeStreamer) {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_wait));
            guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        } else {
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            homeField.setText(context.getString(R.string.linkpk_wait));
            homeField.setTextColor(context.getResources().getColor(R.color.fc_08));
        }
        // Hides the score bar and reject text and restores the PK icon, so this can also be called
        // after a refusal countdown.
        progressBar.setVisibility(GONE);
        pkImage.setVisibility(VISIBLE);
        pkImage.setImageResource(R.drawable.icon_pkbar_pk);
        rejectCountDownText.setVisibility(GONE);
        homeField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        centerContainer.setBackground(null);
    }

    /**
     * 显示一方准备中、另一方等待的状态（与 showHomeReady 相反）
     */
    public void showGuestReady(boolean isGuestReady) {
        // true marks the guest as ready and home as waiting; false gives the home-ready layout.
        if (isGuestReady) {
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            homeField.setText(context.getString(R.string.linkpk_wait));
            homeField.setTextColor(context.getResources().getColor(R.color.fc_08));
        } else {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_wait));
            guestField.setTextColor(context.getResources().getColor(R.color.fc_08));
        }
        progressBar.setVisibility(GONE);
        pkImage.setVisibility(VISIBLE);
        pkImage.setImageResource(R.drawable.icon_pkbar_pk);
        rejectCountDownText.setVisibility(GONE);
        homeField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        guestField.setBackgroundResource(R.drawable.bg_black_40_corner_15);
        centerContainer.setBackground(null);
    }

    /**
     * 显示一方拒绝状态
     */
    public void showHomeRefuse(boolean isHomeStreamer) {
        // Unlike the ready methods, this changes only the two labels' texts and colors and leaves
        // icons and backgrounds as they are.
        if (isHomeStreamer) {
            homeField.setText(context.getString(R.string.linkpk_refuse));
            homeField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        } else {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_refuse));
            guestField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
        }
    }

    /**
     * 显示一方拒绝状态（与 showHomeRefuse 相反）
     */
    public void showGuestRefuse(boolean isGuestRefuse) {
        // true marks the guest as refusing and home as ready; false gives the opposite.
        if (isGuestRefuse) {
            homeField.setText(context.getString(R.string.linkpk_ready));
            homeField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
            guestField.setText(context.getString(R.string.linkpk_refuse));
            guestField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
        } else {
            homeField.setText(context.getString(R.string.linkpk_refuse));
            homeField.setTextColor(context.getResources().getColor(R.color.color_red_ff1212));
            guestField.setText(context.getString(R.string.linkpk_ready));
            guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
        }
    }

    /**
     * Changes only the guest label, back to ready in yellow.
     */
    public void clearGuestText() {
        guestField.setText(context.getString(R.string.linkpk_ready));
        guestField.setTextColor(context.getResources().getColor(R.color.color_yellow_fede6a));
    }

    // ========================================
    // LinkPkBroadcastBean 消息处理
    // ========================================

    /**
     * 倒计时开始（准备中 → 倒计时）
     */
    public void onBroadcastStart(LinkPkBroadcastBean bean) {
        if (bean != null) {
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            // Broadcast starts always count down from 3 seconds.
            showCountDownState(COUNTDOWN_SECONDS, bean.getAc(), bean.getBc(), bean.getLt());
        }
    }

    /**
     * PK 进行中（倒计时 → PK）
     */
    public void onBroadcastProgress(LinkPkBroadcastBean bean) {
        if (bean != null) {
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            showPkState(bean.getAc(), bean.getBc(), bean.getLt());
        }
    }

    /**
     * 更新 PK 积分
     */
    public void onBroadcastCountDown(LinkPkBroadcastBean bean) {
        if (bean != null) {
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            // Despite the name, this is the score update during PK and goes to updatePkState.
            updatePkState(bean.getAc(), bean.getBc(), bean.getLt());
        }
    }

    /**
     * PK 终止
     */
    public void onBroadcastStop(LinkPkBroadcastBean bean) {
        // The bean is not read, so null is accepted.
        resetToIdle();
    }

    /**
     * PK 结果（PK → 结果）
     */
    public void onBroadcastResult(LinkPkBroadcastBean bean) {
        if (bean != null) {
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            // The result stage is shown before the outcome is reported to the callback.
            showResultState(bean.getRt(), bean.getAc(), bean.getBc());

            if (callback != null) {
                // The winner is decided from Ac vs Bc. The second argument is the winner's Ua/Ub
                // cb value, or "0" when that object is null; the third is that object's nickname.
                // A draw passes empty strings and true.
                if (NumberUtils.parseNumber(bean.getAc()) > NumberUtils.parseNumber(bean.getBc())) {
                    // A 方胜利
                    callback.onPkResult(bean.getAi() == null ? "" : bean.getAi().getNn(),
                            bean.getUa() == null ? "0" : bean.getUa().getCb(),
                            bean.getUa() == null ? "" : bean.getUa().getNn(), false);
                } else if (NumberUtils.parseNumber(bean.getAc()) < NumberUtils.parseNumber(bean.getBc())) {
                    // B 方胜利
                    callback.onPkResult(bean.getBi() == null ? "" : bean.getBi().getNn(),
                            bean.getUb() == null ? "0" : bean.getUb().getCb(),
                            bean.getUb() == null ? "" : bean.getUb().getNn(), false);
                } else {
                    // 打平
                    callback.onPkResult("", "", "", true);
                }
            }
        }
    }

    // ========================================
    // 倒计时回调
    // ========================================

    @Override
    public void onCountDownStart() {
        // Runs from every startCountDown call. The countdown stage reports onReadyCountDown and PK
        // reports onPkProgress; the result and idle stages report nothing.
        if (null != callback) {
            if (state == STATE_COUNTDOWN) {
                callback.onReadyCountDown();
            } else if (state == STATE_PK) {
                callback.onPkProgress();
            }
        }
    }

    @Override
    public void onCountDownLarge() {
        // The view calls this on every large-digit tick, so onPkAlmostOver repeats about once per
        // second during the last 60 seconds of PK.
        if (state == STATE_PK && callback != null) {
            callback.onPkAlmostOver();
        }
    }

    @Override
    public void onCountDownFinish() {
        // The result timer running out closes the bar.
        if (state == STATE_RESULT) {
            hide();
            if (callback != null) {
                callback.onPkReset();
            }
        } else if (state == STATE_PK) {
            if (callback != null) {
                callback.onPkTimeUp();
            }
        }
    }

    // ========================================
    // LinkPkStateBean / LinkPkNotifyBean 消息处理
    // ========================================

    public void onBroadcastEnd(LinkPkBroadcastBean bean) {
        // The bean is not read; the bar is hidden and onPkReset is reported.
        hide();
    }

    public void onStateStart(LinkPkStateBean bean) {
        if (bean != null) {
            new LinkPkUserInfo();
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            // Uses the bean's own countdown value ct, so a value of "0" goes straight to PK.
            showCountDownState(bean.getCt(), bean.getAc(), bean.getBc(), bean.getLt());
        }
    }

    public void onStateProgress(LinkPkStateBean bean) {
        if (bean != null) {
            new LinkPkUserInfo();
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            showPkState(bean.getAc(), bean.getBc(), bean.getLt());
        }
    }

    public void onStateResult(LinkPkStateBean bean) {
        if (bean != null) {
            new LinkPkUserInfo();
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            showResultState(bean.getRt(), bean.getAc(), bean.getBc());
            if (callback != null) {
                if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), bean.getArid())) {
                    // 当前房间为 A 方
                }
                if (callback != null) {
                    // Here the second argument is the winning side's score (Ac or Bc) and the
                    // third is the Ui nickname, unlike the broadcast and notify result handlers.
                    if (NumberUtils.parseNumber(bean.getAc()) > NumberUtils.parseNumber(bean.getBc())) {
                        callback.onPkResult(bean.getAi() == null ? "" : bean.getAi().getNn(),
                                bean.getAc(), bean.getUi() == null ? "" : bean.getUi().getNn(), false);
                    } else if (NumberUtils.parseNumber(bean.getAc()) < NumberUtils.parseNumber(bean.getBc())) {
                        callback.onPkResult(bean.getBi() == null ? "" : bean.getBi().getNn(),
                                bean.getBc(), bean.getUi() == null ? "" : bean.getUi().getNn(), false);
                    } else {
                        callback.onPkResult("", "", "", true);
                    }
                }
            }
        }
    }

    public void onNotifyStart(LinkPkNotifyBean bean) {
        if (bean != null) {
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            // Notify starts also count down from 3 seconds.
            showCountDownState(COUNTDOWN_SECONDS, bean.getAc(), bean.getBc(), bean.getLt());
        }
    }

    public void onNotifyResult(LinkPkNotifyBean bean) {
        if (bean != null) {
            loadAvatarsFromUsers(bean.getAi(), bean.getBi());
            // Reports the outcome with the same argument choices as onBroadcastResult.
            showResultState(bean.getRt(), bean.getAc(), bean.getBc());
            if (callback != null) {
                if (NumberUtils.parseNumber(bean.getAc()) > NumberUtils.parseNumber(bean.getBc())) {
                    callback.onPkResult(bean.getAi() == null ? "" : bean.getAi().getNn(),
                            bean.getUa() == null ? "0" : bean.getUa().getCb(),
                            bean.getUa() == null ? "" : bean.getUa().getNn(), false);
                } else if (NumberUtils.parseNumber(bean.getAc()) < NumberUtils.parseNumber(bean.getBc())) {
                    callback.onPkResult(bean.getBi() == null ? "" : bean.getBi().getNn(),
                            bean.getUb() == null ? "0" : bean.getUb().getCb(),
                            bean.getUb() == null ? "" : bean.getUb().getNn(), false);
                } else {
                    callback.onPkResult("", "", "", true);
                }
            }
        }
    }

    /**
     * 显示拒绝倒计时
     */
    public void showRejectCountDown(int rejectCount) {
        // Shows the reject text in place of the PK icon; the ready methods and resetViews hide the
        // text again.
        pkImage.setVisibility(GONE);
        rejectCountDownText.setVisibility(VISIBLE);
        // The format string receives rejectCount as an int.
        rejectCountDownText.setText(String.format(context.getString(R.string.linkpk_push_refuse_count_down), rejectCount));
    }

    public void setmCallback(LinkPkStateCallback callback) {
        this.callback = callback;
    }

    /**
     * PK 状态回调接口
     */
    public interface LinkPkStateCallback {
        void onReadyCountDown();

        void onPkProgress();

        void onPkAlmostOver();

        void onPkTimeUp();

        /**
         * On a draw, handlers pass three empty strings and true. Otherwise the first argument is
         * the winning side's nickname, and the others come from the bean as each handler chooses.
         */
        void onPkResult(String winUserName, String winUserhp, String loseUserName, boolean isDraw);

        void onPkReset();
    }

    // The names the link-PK controller calls, beside the methods above.
    public void startCountdown(LinkPkBroadcastBean bean) { onBroadcastStart(bean); }
    /**
     * The same call as updateProgress below, leading to updatePkState.
     */
    public void updateContribution(LinkPkBroadcastBean bean) { onBroadcastCountDown(bean); }
    public void onLinkBreak(LinkPkBroadcastBean bean) { onBroadcastStop(bean); }
    public void onPkEnd(LinkPkBroadcastBean bean) { onBroadcastResult(bean); }
    public void closeResult(LinkPkBroadcastBean bean) { onBroadcastEnd(bean); }
    public void resumePk(LinkPkStateBean bean) { onStateProgress(bean); }
    public void resumeCountdown(LinkPkStateBean bean) { onStateStart(bean); }
    public void resumeResult(LinkPkStateBean bean) { onStateResult(bean); }
    // The names the anchor's PK bar calls, beside the methods above.
    public void setPkInfo(String homeUrl, String homeUid, String guestUrl, String guestUid) { loadAvatars(homeUrl, homeUid, guestUrl, guestUid); }
    public void showInviting(boolean isHomeReady) { showHomeReady(isHomeReady); }
    public void showInvited(boolean isGuestReady) { showGuestReady(isGuestReady); }
    /**
     * Forwards to showGuestRefuse, not showHomeRefuse.
     */
    public void showRefused(boolean isGuestRefuse) { showGuestRefuse(isGuestRefuse); }
    public void startPrepare() { showReadyState(); }
    public void setCountDown(int rejectCount) { showRejectCountDown(rejectCount); }
    /**
     * The same path as startCountdown above: a 3-second countdown.
     */
    public void preparePk(LinkPkBroadcastBean bean) { onBroadcastStart(bean); }
    public void preparePkFromNotify(LinkPkNotifyBean bean) { onNotifyStart(bean); }
    public void startPk(LinkPkBroadcastBean bean) { onBroadcastProgress(bean); }
    public void updateProgress(LinkPkBroadcastBean bean) { onBroadcastCountDown(bean); }
    public void endPk(LinkPkBroadcastBean bean) { onBroadcastResult(bean); }
    public void endPkFromNotify(LinkPkNotifyBean bean) { onNotifyResult(bean); }

    /** Same as resetViews. */
    public void reset() {
        resetViews();
    }
}
