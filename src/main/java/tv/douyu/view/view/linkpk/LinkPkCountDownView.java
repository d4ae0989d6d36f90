/*
 * Shows a PK timer as digit images and reports its progress to a listener. startCountDown replaces
 * any running CountDownTimer. On each tick it records the whole seconds left in curTimeLeft and
 * draws either four small digits as MM:SS, or, when large mode is allowed and 60 seconds or fewer
 * remain, two large digits. Digit images are looked up at run time by resource name, prefix plus
 * digit. The listener gets onCountDownStart after each start, onCountDownLarge on each large-mode
 * tick, and onCountDownFinish when time runs out.
 */
package tv.douyu.view.view.linkpk;

import air.tv.douyu.king.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * PK 倒计时组件。
 * 用图片显示 PK 倒计时数字（大/小数字）。
 * 允许时最后 60 秒切换为大数字显示。
 */
public class LinkPkCountDownView extends RelativeLayout {

    /** 小数字图标前缀 */
    public static final String SMALL_ICON_PREFIX = "icon_pk_countdown_";

    /** 大数字图标前缀 */
    public static final String LARGE_ICON_PREFIX = "icon_pk_countdown_large_";

    /** 最后多少秒切换为大数字 */
    private static final long LARGE_THRESHOLD_SECONDS = 60;

    /** 倒计时间隔 */
    private static final long TICK_INTERVAL_MS = 1000;

    private Context context;

    // 小数字视图
    private LinearLayout smallContainer;
    private ImageView minute1;
    private ImageView minute2;
    private ImageView second1;
    private ImageView second2;
    private ImageView divider;

    // 大数字视图
    private LinearLayout largeContainer;
    private ImageView largeSecond1;
    private ImageView largeSecond2;

    /**
     * At most one timer is live; each start cancels the previous one.
     */
    private CountDownTimer countDownTimer;
    private CountDownCallBack callback;
    /**
     * Set only on ticks and zeroed at finish, not at start; LinkPKBar compares it with the
     * server's remaining time.
     */
    private long curTimeLeft = 0;

    public LinkPkCountDownView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LinkPkCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_countdown, this);

        largeContainer = (LinearLayout) findViewById(R.id.pkbar_cound_down_large);
        smallContainer = (LinearLayout) findViewById(R.id.pkbar_cound_down_container);

        // 小数字
        minute1 = (ImageView) findViewById(R.id.minute_1);
        minute2 = (ImageView) findViewById(R.id.minute_2);
        second1 = (ImageView) findViewById(R.id.second_1);
        second2 = (ImageView) findViewById(R.id.second_2);
        divider = (ImageView) findViewById(R.id.divide);

        // 大数字
        largeSecond1 = (ImageView) findViewById(R.id.large_second_1);
        largeSecond2 = (ImageView) findViewById(R.id.large_second_2);

        // The large digits stay hidden until the first tick at or below the threshold.
        largeContainer.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating views and calling the listener after the view leaves the
        // window.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 启动倒计时
     *
     * @param totalSeconds 总秒数
     * @param largeAllowed 是否允许切换为大数字显示
     */
    public void startCountDown(long totalSeconds, boolean largeAllowed) {
        // Cancelling the old timer means only one timer writes digits and calls the listener.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Seconds are turned into milliseconds. A total of 0 or less makes the platform timer
        // finish at once.
        countDownTimer = new CountDownTimer(totalSeconds * 1000, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, so 89 999 ms remaining reads as 89.
                int seconds = (int) (millisUntilFinished / 1000);
                curTimeLeft = seconds;

                // For example, 75 seconds gives 1 minute and 15 seconds, drawn as 0 1 1 5. Each
                // slot takes one digit, so the display holds up to 99:59.
                int minutes = seconds / 60;
                int secs = seconds % 60;

                // The threshold includes 60, which draws as large 6 and 0.
                if (seconds <= LARGE_THRESHOLD_SECONDS && largeAllowed) {
                    // 大数字模式（最后 60 秒）
                    largeContainer.setVisibility(VISIBLE);
                    smallContainer.setVisibility(GONE);
                    largeSecond1.setImageResource(getLargeDigitResId(seconds / 10));
                    largeSecond2.setImageResource(getLargeDigitResId(seconds % 10));
                    // Fires on every large-mode tick, not only the first.
                    if (null != callback) {
                        callback.onCountDownLarge();
                    }
                } else {
                    // 小数字模式
                    largeContainer.setVisibility(GONE);
                    smallContainer.setVisibility(VISIBLE);
                    minute1.setImageResource(getSmallDigitResId(minutes / 10));
                    minute2.setImageResource(getSmallDigitResId(minutes % 10));
                    second1.setImageResource(getSmallDigitResId(secs / 10));
                    second2.setImageResource(getSmallDigitResId(secs % 10));
                }
            }

            @Override
            public void onFinish() {
                // The listener runs before curTimeLeft is zeroed, so it still reads the last
                // tick's value.
                if (null != callback) {
                    callback.onCountDownFinish();
                }
                curTimeLeft = 0;
                // Both digit sets are zeroed, but which container is visible stays as the last
                // tick left it.
                minute1.setImageResource(getSmallDigitResId(0));
                minute2.setImageResource(getSmallDigitResId(0));
                second1.setImageResource(getSmallDigitResId(0));
                second2.setImageResource(getSmallDigitResId(0));
                largeSecond1.setImageResource(getLargeDigitResId(0));
                largeSecond2.setImageResource(getLargeDigitResId(0));
            }
        };

        countDownTimer.start();

        // Called once per start, after the timer is started.
        if (null != callback) {
            callback.onCountDownStart();
        }
    }

    public void setmCallback(CountDownCallBack callback) {
        this.callback = callback;
    }

    /**
     * 获取小数字图标资源 ID
     */
    public int getSmallDigitResId(int num) {
        // Builds a name like the prefix followed by the digit; getIdentifier returns 0 when no
        // drawable has that name.
        if (context == null) return 0;
        return context.getResources().getIdentifier(
                SMALL_ICON_PREFIX + num, "drawable", context.getPackageName());
    }

    /**
     * 获取大数字图标资源 ID
     */
    public int getLargeDigitResId(int num) {
        if (context == null) return 0;
        return context.getResources().getIdentifier(
                LARGE_ICON_PREFIX + num, "drawable", context.getPackageName());
    }

    public long getCurTimeLeft() {
        return curTimeLeft;
    }

    /**
     * Stopping here does not call onCountDownFinish and keeps curTimeLeft and the digits as they
     * are.
     */
    public void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public interface CountDownCallBack {
        void onCountDownStart();

        void onCountDownLarge();

        void onCountDownFinish();
    }
}
