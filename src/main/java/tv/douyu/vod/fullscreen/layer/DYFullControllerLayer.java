/*
 * Full-screen playback controller that switches between a thin progress view and a control bar
 * holding a pause button, a seek bar and time labels. A Handler runs two messages:
 * MSG_SHOW_PROGRESS reschedules itself each second to copy position, duration and buffer from the
 * player into both progress widgets, and MSG_HIDE_CONTROLS collapses the bar HIDE_DELAY_MS after
 * the last interaction. Taps swap the two states and tell DYVodButtonsLayer to hide or show its
 * buttons, and a leftward fling plays the next video. The seeking flag pauses the progress loop
 * during drags. init must run before any callback, because it looks up every view.
 */
package tv.douyu.vod.fullscreen.layer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.widget.ProgressView;
import tv.danmaku.ijk.media.widget.VodSeekBar;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.misc.util.StatusBarUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.common.DYPlayerGestureView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodShowButtonEvent;
import tv.douyu.vod.event.VodViewScrollEvent;
import tv.douyu.vod.outlayer.DYVodButtonsLayer;

public class DYFullControllerLayer extends DYVodAbsLayer {
    /**
     * This preference defaults to true and keeps the vertical slide tip on screen until the first
     * VodViewScrollEvent writes false.
     */
    private static final String FIRST_SLIDE_TIP_KEY = "vod_first_slide_tip";
    private static String TAG = DYFullControllerLayer.class.getSimpleName();

    /**
     * This is the delay before MSG_HIDE_CONTROLS collapses the control bar. Each tap that opens
     * the bar, each button click and each seek end reposts the message, so the countdown restarts
     * from zero.
     */
    private static final long HIDE_DELAY_MS = 3000;
    private static final int MSG_HIDE_CONTROLS = 1;//隐藏控制器
    private static final int MSG_SHOW_PROGRESS = 2;//显示播放进度

    private Context context;
    private ImageView slideTipView;
    private ProgressView progressView;
    private TextView subscribeText;
    private GifImageView livingView;
    private ImageView verticalSlideTipView;

    private ImageView bigPlayButton;
    private ImageView pauseButton;
    private TextView currentTimeView;
    private VodSeekBar seekBar;
    private TextView totalTimeView;
    private LinearLayout controlLayout;
    private DYPlayerGestureView gestureView;

    /**
     * This flag is true between onStartTrackingTouch and onStopTrackingTouch. While it is set,
     * MSG_SHOW_PROGRESS does not reschedule itself, so progress updates do not overwrite the
     * position the user is dragging to.
     */
    private boolean seeking;
    private AudioManager audioManager;
    /**
     * This flag is true while progressView is shown and controlLayout is hidden, and false while
     * the control bar is open. onSingleTapUp, MSG_HIDE_CONTROLS and onFlagChanged each set it
     * together with the matching view visibility.
     */
    private boolean controlsVisible = true;
    /**
     * This is the duration last stored by updateProgress, in DYControllerUtil.convertTime units.
     * It stays 0 until the first progress update, and the seek listener uses it to turn seek bar
     * progress into a time.
     */
    private long duration;


    /**
     * Single taps toggle between the collapsed and open states, and flings may advance to the next
     * video. Both handlers return false.
     */
    DYPlayerGestureView.DYOnGestureListener gestureListener = new DYPlayerGestureView.DYOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Collapsed state: open the control bar, hide the thin bar and the buttons layer's
            // buttons, and post a fresh hide so the bar closes after HIDE_DELAY_MS unless it is
            // touched again.
            if (controlsVisible) {
                handler.removeMessages(MSG_HIDE_CONTROLS);
                controlsVisible = false;
                progressView.setVisibility(View.GONE);
                controlLayout.setVisibility(VISIBLE);
                sendEventToLayer(DYVodButtonsLayer.class, new VodShowButtonEvent(false));

                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
            } else {
                // Open state: collapse at once. A hide message still queued from the open branch
                // will later apply this same state again.
                controlsVisible = true;
                progressView.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(GONE);
                sendEventToLayer(DYVodButtonsLayer.class, new VodShowButtonEvent(true));
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 横向超过范围滚动
            if (e1.getX() - e2.getX() > 30 && Math.abs(velocityX) > 0) {
                // This runs only when the fling starts more than 30 px right of where it ends. For
                // example, a start x of 500 and an end x of 460 give 40 and play the next video,
                // while any rightward fling gives a negative difference and does nothing.
                slideTipView.setVisibility(View.GONE);
                getPlayer().playNext();
            }
            return false;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The pending hide is cancelled first and reposted at the end, so every button press
            // restarts the auto-hide countdown.
            handler.removeMessages(MSG_HIDE_CONTROLS);
            if (v == bigPlayButton) {
                getPlayer().start();
            } else if (v == pauseButton) {
                // The pause button asks the player for its current state instead of keeping one
                // here. Its icon changes only through setPlayUI.
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        }


    };

    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While dragging, this stops the progress loop and the auto-hide and mutes the music
            // stream; onStopTrackingTouch undoes all three.
            seeking = true;
            MasterLog.g(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time label; setProgress calls made from updateProgress
            // are ignored. Example: duration 120 and progress 250 give a position of 120*250/1000
            // = 30.
            if (fromUser) {
                long position = duration * progress / 1000;
                DYFullControllerLayer.this.seekBar.updateProgressView(progress);
                String time = DYControllerUtil.formatTime(position);
                if (null != currentTimeView) {
                    currentTimeView.setText(time);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            getPlayer().seekTo(duration * seekBar.getProgress());
            MasterLog.g(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            handler.removeMessages(MSG_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            // seeking is cleared before the delayed MSG_SHOW_PROGRESS so that message reschedules
            // itself and the once-per-second loop resumes one second after release.
            seeking = false;

            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        }
    };
    /**
     * This Handler is created with the no-argument constructor, so it runs on the looper of the
     * thread that builds the layer.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    // While a drag is in progress, the chain ends instead of rescheduling;
                    // onStopTrackingTouch starts a new one.
                    if (!seeking) {
                        updateProgress();
                        Message m = obtainMessage(MSG_SHOW_PROGRESS);
                        MasterLog.g(TAG, "handleMessage SHOW_PROGRESS");
                        MasterLog.g(TAG, "sendMessageDelayed(1000)");
                        sendMessageDelayed(m, 1000);
                    }
                    break;
                case MSG_HIDE_CONTROLS:
                    // This returns the layer to the collapsed state and lets the buttons layer
                    // show its buttons again.
                    progressView.setVisibility(View.VISIBLE);
                    controlLayout.setVisibility(View.GONE);
                    controlsVisible = true;
                    sendEventToLayer(DYVodButtonsLayer.class, new VodShowButtonEvent(true));
                    break;
            }
        }
    };

    /**
     * The constructor only inflates the layout into this view and fetches the AudioManager; view
     * lookups wait for init.
     */
    public DYFullControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dy_vod_layer_full_screen_controller, this, true);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void init() {
        slideTipView = (ImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_slideTip);
        progressView = (ProgressView) findViewById(R.id.dy_vod_layer_full_screen_controller_progress);
        subscribeText = (TextView) findViewById(R.id.dy_vod_layer_full_screen_controller_subscribe);
        bigPlayButton = (ImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_bigPlayer);
        controlLayout = (LinearLayout) findViewById(R.id.dy_vod_layer_full_screen_controller_layout);
        pauseButton = (ImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_pause);
        currentTimeView = (TextView) findViewById(R.id.dy_vod_layer_full_screen_controller_time_current);
        seekBar = (VodSeekBar) findViewById(R.id.dy_vod_layer_full_screen_controller_seekbar);
        totalTimeView = (TextView) findViewById(R.id.dy_vod_layer_full_screen_controller_time_total);
        gestureView = (DYPlayerGestureView) findViewById(R.id.dy_vod_layer_full_screen_controller_gesture_view);
        livingView = (GifImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_living);
        verticalSlideTipView = (ImageView) findViewById(R.id.dy_vod_layer_full_screen_controller_verticalSlideTip);

        // The top margin is 55 dp converted by DisPlayUtil.dip2px plus the status bar height, so
        // the subscribe text and the living badge sit at the same distance below the status bar.
        int statusHeight = StatusBarUtil.getStatusBarHeight(getContext());
        int marginTop = DisPlayUtil.dip2px(getContext(), 55f) + statusHeight;

        RelativeLayout.LayoutParams subscribeTextLp = (RelativeLayout.LayoutParams) subscribeText.getLayoutParams();
        subscribeTextLp.setMargins(DisPlayUtil.dip2px(getContext(), 10f), marginTop, 0, 0);
        subscribeText.setLayoutParams(subscribeTextLp);

        RelativeLayout.LayoutParams livingViewLp = (RelativeLayout.LayoutParams) livingView.getLayoutParams();
        livingViewLp.setMargins(DisPlayUtil.dip2px(getContext(), 10f), marginTop, 0, 0);
        livingView.setLayoutParams(livingViewLp);

        // Both progress widgets use a 0..1000 scale, matching the per-mille value that
        // updateProgress computes and the seek listener reads.
        if (null != progressView) {
            progressView.setMax(1000);
            progressView.setProgressColor(Color.parseColor("#ff7700"),
                    Color.parseColor("#99ffffff"),
                    Color.parseColor("#4dffffff"));
        }

        if (null != seekBar) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.WHITE, Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.dy_player_seekbar_white));
            seekBar.setThumbOffset(7);
        }

        // The whole layer stays hidden until onVideoPrepared shows it.
        setVisibility(GONE);

        bigPlayButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        gestureView.setOnGestureListener(gestureListener);

        // The living badge and the subscribe text each forward a fixed VodActionEvent code to the
        // player instead of acting here.
        livingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPlayer(new VodActionEvent(7));
            }
        });

        subscribeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPlayer(new VodActionEvent(8));
            }
        });

        // The tip stays until onEvent clears the preference on the first scroll. The view's
        // background must be an AnimationDrawable, or the cast throws.
        if (ShardPreUtils.getInstance().getBoolean(FIRST_SLIDE_TIP_KEY, true)) {
            verticalSlideTipView.setVisibility(View.VISIBLE);
            AnimationDrawable slideTipDrawable = (AnimationDrawable) verticalSlideTipView.getBackground();
            slideTipDrawable.start();
        }
    }

    /**
     * This shows the layer and starts the once-per-second progress loop.
     */
    @Override
    public void onVideoPrepared() {
        setVisibility(VISIBLE);
        MasterLog.g(TAG, "onVideoPrepared()-sendEmptyMessage(SHOW_PROGRESS)");
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onVodDetailChanged(VodDetailBean detailBean) {
        // An isLiving value of "1" shows the living badge and hides the subscribe text. Otherwise
        // the subscribe text appears only when the topic name is non-empty, and it shows that
        // name.
        if (TextUtils.equals(detailBean.getIsLiving(), "1")) {
            livingView.setVisibility(View.VISIBLE);
            subscribeText.setVisibility(View.GONE);
        } else {
            livingView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(detailBean.getTopicName())) {
                subscribeText.setVisibility(View.GONE);
            } else {
                subscribeText.setVisibility(View.VISIBLE);
                subscribeText.setText(detailBean.getTopicName());
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        MasterLog.g(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        // The progress loop is restarted whenever the layer is shown; onPause and onDestroy remove
        // it.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterLog.g(TAG, "onLeave() removeMessages(SHOW_PROGRESS)");
        handler.removeMessages(MSG_SHOW_PROGRESS);
    }

    /**
     * This pauses playback, hides the big play button and runs the horizontal slide tip animation.
     * A qualifying fling or any setPlayUI call hides the tip again.
     */
    @Override
    public void onResume3() {
        super.onResume3();
        getPlayer().pause();
        bigPlayButton.setVisibility(View.GONE);
        slideTipView.setVisibility(View.VISIBLE);
        AnimationDrawable slideTipDrawable = (AnimationDrawable) slideTipView.getBackground();
        slideTipDrawable.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.g(TAG, "onExit() removeMessages(SHOW_PROGRESS)");
        handler.removeMessages(MSG_SHOW_PROGRESS);
    }

    /**
     * When the flag is true, this resets to the collapsed state, shows the playing UI, hides the
     * whole layer and lets the buttons layer show its buttons. When it is false, nothing changes
     * here.
     */
    @Override
    public void onFlagChanged(boolean visibility) {
        super.onFlagChanged(visibility);
        if (visibility) {
            controlsVisible = true;
            setPlayUI(true);
            setVisibility(GONE);
            sendEventToLayer(DYVodButtonsLayer.class, new VodShowButtonEvent(true));
        }

    }

    /**
     * This reads position, duration and buffer position through DYControllerUtil.convertTime,
     * clamps position to duration and writes per-mille values to both widgets. Example: position
     * 30 and duration 120 give 30*1000/120 = 250. It returns the clamped position, or 0 without
     * touching any view when no player is attached.
     */
    private long updateProgress() {
        if (null == getPlayer()) {
            return 0;
        }
        int position = (int) DYControllerUtil.convertTime(getPlayer().getCurrentPosition());
        int duration = (int) DYControllerUtil.convertTime(getPlayer().getDuration());
        int secondaryPercent;
        // The clamp keeps the main progress from passing 1000 when the reported position runs past
        // the duration.
        if (duration < position) {
            position = duration;
        }
        // When the duration is not positive, the main progress bars are left as they were.
        if (duration > 0) {
            int pos = (int) (position * 1000 * 1.0 / duration);
            progressView.setProgress(pos, duration);
            seekBar.setProgress(pos, duration);
        }
        // The buffered share uses the same scale; for example, a buffer of 60 out of 120 gives
        // 500.
        secondaryPercent = (int) (DYControllerUtil.convertTime(getPlayer().getBufferPosition()) * 1.0 / duration * 1000.0);
        progressView.setSecondaryProgress(secondaryPercent);
        seekBar.setSecondaryProgress(secondaryPercent);

        // The duration is stored here so the seek listener can map drag progress back to a time.
        this.duration = duration;
        currentTimeView.setText(DYControllerUtil.formatTime(position));
        totalTimeView.setText(DYControllerUtil.formatTime(this.duration));

        return position;
    }

    /**
     * Player status events update the play or pause look, and view scroll events retire the
     * vertical slide tip. Other events are ignored.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) event);
        } else if (event instanceof VodViewScrollEvent) {
            // This acts only while the preference is still true: it hides the vertical tip and
            // writes false, so init will not show the tip again.
            if (ShardPreUtils.getInstance().getBoolean(FIRST_SLIDE_TIP_KEY, true)) {
                verticalSlideTipView.setVisibility(View.GONE);
                ShardPreUtils.getInstance().putBoolean(FIRST_SLIDE_TIP_KEY, false);
            }
        }
    }

    /**
     * Status 6101 calls setPlayUI(false) and 6102 calls setPlayUI(true); any other status leaves
     * the UI unchanged.
     */
    private void handlePlayerStatus(DYPlayerStatusEvent event) {
        switch (event.status) {
            case 6101:
                setPlayUI(false);
                break;
            case 6102:
                setPlayUI(true);
                break;
        }
    }


    /**
     * true hides the big play button and sets the pause icon; false shows the big play button and
     * sets the play icon. Both branches hide the slide tip.
     */
    public void setPlayUI(boolean isPlaying) {
        if (isPlaying) {
            bigPlayButton.setVisibility(View.GONE);
            slideTipView.setVisibility(View.GONE);
            pauseButton.setImageResource(R.drawable.dy_player_pause);
        } else {
            bigPlayButton.setVisibility(View.VISIBLE);
            slideTipView.setVisibility(View.GONE);
            pauseButton.setImageResource(R.drawable.dy_player_play);

        }
    }
}
