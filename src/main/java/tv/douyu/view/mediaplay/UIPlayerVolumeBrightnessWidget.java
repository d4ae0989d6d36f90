/*
 * Gesture overlay for the player. Touches passed to handleTouch go through a GestureDetector, and
 * each scroll is routed by its first movement: horizontal drags seek in VOD mode, while vertical
 * drags set music-stream volume on the right half and window brightness on the left half. During a
 * gesture the widget shows itself as an overlay with either the volume/brightness panel or the
 * progress panel. The starting volume and brightness are captured on the first scroll event, and
 * every later event sets an absolute value from the total drag since touch-down. endGesture resets
 * that state, reports the accumulated seek and hides the overlay half a second later.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.Util;

/**
 * UIPlayerVolumeBrightnessWidget：《播放器的手势调节类》
 */
public class UIPlayerVolumeBrightnessWidget extends LinearLayout {

    private static final String LOG_TAG = "ZC_UIPlayerVolumeBrightnessWidget";
    /**
     * The only message the handler acts on; it hides the overlay.
     */
    private static final int MSG_HIDE = 0X64;
    /**
     * Pixels of horizontal drag per second of seek, converted from SCROLL_DP_STEP in initViews;
     * being static, it holds the value from the last instance initialised.
     */
    private static int scrollStepPx;
    private static final int SCROLL_DP_STEP = 5;
    private Context context;
    /**
     * 手势操作时显示的View
     **/
    private View overlayView;
    /**
     * 设置操作 图片
     **/
    private ImageView operationBg;
    /**
     * 音量管理
     **/
    private AudioManager audioManager;
    /**
     * 手势识别
     **/
    private GestureDetector gestureDetector;
    /**
     * 显示区域 的  数字
     **/
    private TextView infoText;
    private View volumeBrightnessLayout;
    private int savedVolume;

    private FrameLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams iconParams;
    private LinearLayout.LayoutParams progressParams;
    private int totalSeconds;
    private int currentSeconds;
    //设备屏幕的宽和高
    private int screenLong;
    /**
     * After measureScreen these hold the longer and shorter screen side; setVodType may rewrite
     * them. onScroll uses screenLong to split the left and right halves and screenShort as the
     * drag height for a full-range change.
     */
    private int screenShort;
    private boolean forVod = false;
    /**
     * When true, scrolls go to the default listener and adjust nothing.
     */
    private boolean defaultScroll;

    /**
     * activity：新增 屏幕亮度用到的
     **/
    private Activity activity;
    //进度
    private RelativeLayout progressLayout;
    private ImageView progressTypeIcon;
    private TextView currentProgressText;
    private TextView totalProgressText;

    /**
     * 最大音量
     **/
    private float maxVolume;
    /**
     * 最开始时音量
     **/
    private int startVolume = -1;
    /**
     * 最开始时 亮度
     **/
    private float startBrightness = -1f;
    /**
     * Each axis latches its first non-zero displacement of a gesture, and the two latched values
     * decide the gesture's direction until endGesture sets them back to 0.
     */
    private float totalDx = 0;
    private float totalDy = 0;
    private GestureListener gestureListener;

    /**
     * 拖动进度的
     **/
    private int seekDelta = 0;

    public UIPlayerVolumeBrightnessWidget(Context context) {
        super(context);
        this.context = context;
    }

    public UIPlayerVolumeBrightnessWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UIPlayerVolumeBrightnessWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound here, which runs when the widget is inflated from XML; the constructors
        // alone leave every view field null.
        initViews();
    }

    private void initViews() {
        scrollStepPx = (int) Util.dip2px(context, SCROLL_DP_STEP);
        // A context that is not an Activity throws ClassCastException at this cast.
        activity = (Activity) getContext();
        measureScreen();
        // The widget itself is the overlay; it starts GONE and the adjust methods show it.
        overlayView = this;
        overlayView.setVisibility(View.GONE);
        operationBg = (ImageView) findViewById(R.id.videoview_operation_bg);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Sets the volume range and the scale that turns drag distance into volume steps.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(SoraApplication.getInstance(), new MyGestureDetector());

        infoText = (TextView) findViewById(R.id.videoview_info);
        volumeBrightnessLayout = findViewById(R.id.brightness_volume_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.video_progress_layout);
        progressTypeIcon = (ImageView) findViewById(R.id.iv_progress_type);
        currentProgressText = (TextView) findViewById(R.id.tv_current_progress);
        totalProgressText = (TextView) findViewById(R.id.tv_total_progress);
    }

    /**
     * 测量屏幕的尺寸
     */
    private void measureScreen() {
        Point point = new Point();
        point.x = DeviceUtils.getScreenWidth(getContext());
        point.y = DeviceUtils.getScreenHeight(getContext());
        // Orders the sides by length so the values do not depend on the current orientation.
        if (point.y > point.x) {
            screenLong = point.y;
            screenShort = point.x;
        } else {
            screenLong = point.x;
            screenShort = point.y;
        }
    }

    /**
     * 需要注入的Activity，主要为了使用DisPlayUtil类以管理屏幕亮度
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Bound to the looper of the thread that creates the widget, so MSG_HIDE runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    overlayView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };


    public void setGestureListener(GestureListener listener) {
        gestureListener = listener;
    }

    public void setDefaultScroll(boolean useDefaultScroll) {
        defaultScroll = useDefaultScroll;
    }


    /**
     * 回复最后是声音
     *
     * @param config
     */
    public void restoreVolume(Config config) {
        // The current volume is the fallback when the config holds a negative value, e.g. config
        // -1 with current volume 6 keeps 6.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int saved = (int) config.getVolume();
        setStreamVolume(saved < 0 ? savedVolume : saved);
    }

    /**
     * 保存屏幕亮度与声音
     *
     * @param config
     */
    public void saveVolumeBrightness(Config config) {
        // Stores the music-stream volume and the window brightness, then writes them to
        // preferences; activity must be set, either by initViews or setActivity.
        int saved = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        config.setVolume(saved);
        float light = activity.getWindow().getAttributes().screenBrightness;
        config.setScreenLight(light);
        config.saveToPreferences();
        return;
    }

    /**
     * 交给手势识别处理触摸事件，抬起时结束手势
     */
    public boolean handleTouch(MotionEvent event) {
        // An event the detector reports as handled returns at once, so ACTION_UP reaches
        // endGesture only when the detector does not handle it.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return false;
    }

    //手势结束
    public void endGesture() {
        // Clearing the starting values makes the next gesture read fresh volume and brightness.
        startVolume = -1;
        startBrightness = -1f;
        totalDy = 0;
        totalDx = 0;
        // A gesture with no horizontal seek leaves seekDelta 0 and reports nothing.
        if (gestureListener != null && seekDelta != 0) {
            gestureListener.onSeek(seekDelta);
        }
        seekDelta = 0;
        // Removing any pending hide first leaves a single hide, 500 ms after the latest gesture
        // end.
        handler.removeMessages(MSG_HIDE);
        handler.sendEmptyMessageDelayed(MSG_HIDE, 500);
    }

    /**
     * 根据偏移量增加声音的
     */
    private void adjustVolume(float delta) {
        //：起始音量 + 最大音量 × Y的拖动距离/高度 （为了防止音量处理越界）
        if (startVolume < 0) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0)
                startVolume = 0;
        }
        operationBg.setImageResource(R.drawable.vol);
        overlayView.setVisibility(View.VISIBLE);
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // Example: maxVolume 15, startVolume 5 and an upward drag of half of screenShort give
        // delta 0.5, index 7 + 5 = 12, shown as 80%. A drag that goes below 0 clamps to 0 and
        // shows mute.
        int index = (int) (maxVolume * delta) + startVolume;
        int newVolume = index > maxVolume ? (int) maxVolume : index < 0 ? 0 : index;
        setStreamVolume(newVolume);
        int percentage = (int) ((newVolume / maxVolume) * 100);
        if (percentage == 0) {
            operationBg.setImageResource(R.drawable.mute);
            infoText.setText("静音");
        } else {
            infoText.setText(percentage + "%");
        }
    }

    private void adjustProgress(float delta) {
        operationBg.setImageResource(R.drawable.brightness);
        overlayView.setVisibility(View.VISIBLE);
        volumeBrightnessLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        // One second of seek per scrollStepPx of horizontal drag; the cast truncates toward zero.
        seekDelta = (int) (delta / scrollStepPx);
        if (seekDelta >= 0) {
            progressTypeIcon.setImageResource(R.drawable.icon_progress_advance);
        } else {
            progressTypeIcon.setImageResource(R.drawable.icon_progress_back);
        }
        // Example: totalSeconds 100, currentSeconds 600, step 10 px and a drag of 250 px give 125.
        // A drag of -1200 px gives -20, which becomes 0 with seekDelta -100. A result above
        // currentSeconds is capped and seekDelta shrinks to match.
        int newVal = totalSeconds + seekDelta;
        if (newVal > currentSeconds) {
            newVal = currentSeconds;
            seekDelta = newVal - totalSeconds;
        }
        if (newVal < 0) {
            seekDelta = 0 - totalSeconds;
            newVal = 0;
        }
        currentProgressText.setText(DateUtils.formatSeconds(String.valueOf(newVal)));

    }


    /**
     * 安全的设置音量大小
     *
     * @param streamVolume
     */
    public void setStreamVolume(int streamVolume) {
        // Clamps to 0..maxVolume; flags 0 means the system volume panel is not shown.
        int newVolume = streamVolume > maxVolume ? (int) maxVolume : streamVolume < 0 ? 0 : streamVolume;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
    }

    /**
     * 调节   亮度   通过UI显示
     */
    private void adjustBrightness(float delta) {
        // Read once per gesture. A non-Activity context or a value at or below 0 starts from 0.5,
        // and values just above 0 are raised to 0.01.
        if (startBrightness < 0) {
            if (context instanceof Activity) {
                startBrightness = DisPlayUtil.getScreenBrightness((Activity) context);
            }
            if (startBrightness <= 0.00f) {
                startBrightness = 0.50f;
            } else if (startBrightness < 0.01f) {
                startBrightness = 0.01f;
            }
        }

        operationBg.setImageResource(R.drawable.brightness);
        overlayView.setVisibility(View.VISIBLE);
        volumeBrightnessLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);

        // Example: a start of 0.5 and an upward drag of 0.3 of screenShort give 0.8, shown as 80%;
        // results at or below 0 become 0.01 and results above 1 become 1.
        float newLight = startBrightness + delta;
        float lightInterest = newLight <= 0 ? 0.01f : (newLight > 1 ? 1 : newLight);

        DisPlayUtil.setScreenBrightness(activity, lightInterest);

        infoText.setText((int) (lightInterest * 100) + "%");
    }


    /**
     * 是否是点播调用此类
     *
     * @param isForVod
     */
    public void setForVod(boolean isForVod) {
        forVod = isForVod;
        // Shows the progress panel whatever the flag.
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 手机类型--->用于确定 video的长宽
     *
     * @param phoneType
     */
    public void setVodType(final int phoneType) {
        // Case 1 sizes the widget to the short screen side with a 16:9 height, e.g. 1080x1920
        // gives 1080 by 607. Case 2 fills the parent with the sides as measured. Case 3 fills the
        // parent but swaps the sides, so the half split and drag height use the other axis. Other
        // values change nothing.
        switch (phoneType) {
            case 1:
                measureScreen();
                screenLong = screenShort;
                screenShort = screenLong * 9 / 16;
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.width = screenLong;
                layoutParams.height = screenShort;
                setLayoutParams(layoutParams);
                setProgressParams(new int[]{47, 30, 110, 90, 0, 20, 0, 15});
                break;
            case 2:
                measureScreen();
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                setLayoutParams(layoutParams);
                setProgressParams(new int[]{75, 50, 160, 130, 0, 25, 0, 25});
                break;
            case 3:
                measureScreen();
                int tmp = screenLong;
                screenLong = screenShort;
                screenShort = tmp;
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                setLayoutParams(layoutParams);
                setProgressParams(new int[]{47, 30, 110, 90, 0, 20, 0, 15});
                break;
            default:
                break;
        }
    }

    /**
     * The eight values are icon width and height, progress panel width and height, then left, top,
     * right and bottom padding; each is converted from dp in place, overwriting the caller's
     * array.
     */
    private void setProgressParams(int[] params) {
        for (int i = 0; i < params.length; i++) {
            params[i] = (int) Util.dip2px(context, params[i]);
        }
        iconParams = new RelativeLayout.LayoutParams(params[0], params[1]);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//将icon置于进度条中间
        progressTypeIcon.setLayoutParams(iconParams);
        progressParams = new LinearLayout.LayoutParams(params[2], params[3]);
        progressLayout.setLayoutParams(progressParams);
        progressLayout.setPadding(params[4], params[5], params[6], params[7]);
    }

    /***
     * 设置当前进度值
     *
     * @param currentProgress
     * @param totalProgress
     */
    public void setProgressTime(long currentProgress, long totalProgress) {
        // Both values are milliseconds cut to whole seconds. In adjustProgress, totalSeconds is
        // the seek base and currentSeconds is the cap, and the total label shows currentSeconds.
        currentSeconds = (int) currentProgress / 1000;
        totalSeconds = (int) totalProgress / 1000;
        totalProgressText.setText(DateUtils.formatSeconds(String.valueOf(currentSeconds)));
    }

    /**
     * 手势监听类
     */
    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        //单击确认的回调函数
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Without a listener, taps are reported as handled.
            return gestureListener != null ? gestureListener.onSingleTap(e) : true;
        }

        //双击事件 回调函数
        public boolean onDoubleTap(MotionEvent e) {
            return gestureListener != null ? gestureListener.onDoubleTap2(e) : true;
        }

        //滑动的回调函数
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (defaultScroll) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                // A missing start or current event ends the call without adjusting anything.
                if (e1 == null || e2 == null) {
                    return true;
                }
                //拿到初始的点击位置
                float beginX = e1.getX();
                float beginY = e1.getY();
                //得到移动的各自的距离
                float endX = e2.getX();
                float endY = e2.getY();
                // Displacement is measured from touch-down, not from the previous event, so each
                // call sets an absolute value.
                float dtX = endX - beginX;
                float dtY = endY - beginY;
                if (totalDx == 0) {
                    totalDx = dtX;
                }
                if (totalDy == 0) {
                    totalDy = dtY;
                }

                MasterLog.g("tst1", "dtX : " + dtX + " dtY : " + dtY);
                MasterLog.g("tt55", "mDtX：" + totalDx + " mDtY:" + totalDy);

                // Ties count as horizontal; outside VOD mode a horizontal drag changes nothing.
                if (Math.abs(totalDx) >= Math.abs(totalDy)) {
                    if (forVod) {
                        adjustProgress(dtX);
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }


                float x1 = e1.getX();
                float y1 = e1.getY();
                int y2 = (int) e2.getY();
                // A touch-down on or right of the middle of screenLong adjusts volume, and one to
                // the left adjusts brightness. An upward drag gives a positive delta, and a drag
                // of screenShort pixels covers the full range.
                if (x1 >= (screenLong * 1.0 / 2)) {
                    adjustVolume((y1 - y2) / screenShort);
                } else if (x1 <= (screenLong / 2.0)) {
                    adjustBrightness((y1 - y2) / screenShort);
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }

        }

    }

    /**
     * 用于在播放时响应手势
     *
     */
    public interface GestureListener {
        public boolean onDoubleTap2(MotionEvent e);

        public boolean onSingleTap(MotionEvent e);

        public void onSeek(int delta);
    }

}
