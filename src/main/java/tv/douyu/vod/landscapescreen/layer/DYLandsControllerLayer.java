/*
 * Landscape playback controls overlay the video: a top bar, a bottom bar with a seek bar and
 * times, a large play button and a full-screen gesture area, all taken from the layout that the
 * constructor inflates, which init then looks up. One Handler drives three timers on the main
 * loop. The progress refresh re-posts itself every 1000 ms while the user is not dragging. The
 * bars hide 3000 ms after the last interaction. Gesture feedback hides 1500 ms after its last
 * update. onShow starts the refresh and hide timers and onPause cancels them. Horizontal drags
 * preview and then perform a seek, left-side vertical drags change brightness and right-side
 * vertical drags change volume.
 */
package tv.douyu.vod.landscapescreen.layer;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import tv.danmaku.ijk.media.widget.VodSeekBar;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.common.DYPlayerGestureView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodOnScreenClickEvent;
import tv.douyu.vod.event.VodShowInputEvent;
import tv.douyu.vod.outlayer.DYVodInputLayer;

/**
 * Gesture, seek-bar and click listeners all share controllerVisible, isSeeking, duration and the
 * single handler, so every timer change goes through that handler's message queue.
 */
public class DYLandsControllerLayer extends DYVodAbsLayer {

    private static String TAG = DYLandsControllerLayer.class.getSimpleName();

    /**
     * Starts true to match the layout; a tap flips it and MSG_HIDE_CONTROLLER sets it false, and
     * setControllerBar is always called right after it changes.
     */
    private boolean controllerVisible = true;
    /**
     * Delay in milliseconds before the bars hide by themselves; any click, tap or seek-bar release
     * that keeps them visible re-posts it.
     */
    private static final long HIDE_DELAY = 3000L;

    private RelativeLayout topLayout;
    private ImageView backView;
    private ImageView moreView;
    private ImageView commentView;
    private ImageView bigPlayView;

    private LinearLayout bottomLayout;
    private ImageView pauseView;
    private ImageView zoomOutView;
    private VodSeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private DYPlayerGestureView gestureView;

    /**
     * Holds the last duration written by updateProgress, already passed through msToSeconds; it
     * stays 0 until the first refresh, so seek-bar drags before then map to position 0.
     */
    private long duration;   // 媒体总时长
    /**
     * Set while the user drags the seek bar, so the refresh loop stops instead of fighting the
     * drag.
     */
    private boolean isSeeking;

    private AudioManager audioManager;
    private PopupWindow morePopupWindow;

    private Context context;

    /**
     * Inflating into this layer with attachToRoot true makes the controller views children of the
     * layer; the AudioManager is kept for muting during seek-bar drags.
     */
    public DYLandsControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dy_vod_layer_lands_screen_controller, this, true);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void init() {
        this.topLayout = (RelativeLayout) findViewById(R.id.dy_vod_layer_lands_screen_controller_top);
        this.backView = (ImageView) findViewById(R.id.dy_vod_layer_lands_screen_controller_back);
        this.moreView = (ImageView) findViewById(R.id.dy_vod_layer_lands_screen_controller_more);
        this.bigPlayView = (ImageView) findViewById(R.id.dy_vod_layer_lands_screen_controller_bigPlayer);

        this.bottomLayout = (LinearLayout) findViewById(R.id.dy_vod_layer_lands_screen_controller_bottom_layout);
        this.pauseView = (ImageView) findViewById(R.id.dy_vod_layer_lands_screen_controller_pause);
        this.zoomOutView = (ImageView) findViewById(R.id.dy_vod_layer_lands_screen_controller_zoomOut);
        this.seekBar = (VodSeekBar) findViewById(R.id.dy_vod_layer_lands_screen_controller_seekbar);
        this.currentTimeView = (TextView) findViewById(R.id.dy_vod_layer_lands_screen_controller_time_current);
        this.totalTimeView = (TextView) findViewById(R.id.dy_vod_layer_lands_screen_controller_time_total);
        this.gestureView = (DYPlayerGestureView) findViewById(R.id.dy_vod_layer_lands_screen_controller_gesture_view);
        this.commentView = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_comment);

        // Right-side padding the size of the navigation bar keeps both bars clear of it in
        // landscape; no padding is added when the height is 0.
        if (getPlayer().getNavigationBarHeight() > 0) {
            topLayout.setPadding(0, 0, getPlayer().getNavigationBarHeight(), 0);
            bottomLayout.setPadding(0, 0, getPlayer().getNavigationBarHeight(), 0);
        }

        // 控件初始化
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            // Progress runs 0..1000, i.e. thousandths of the duration; updateProgress and the
            // seek-bar listener rely on this same scale.
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.WHITE, Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.dy_player_seekbar_white));
            seekBar.setThumbOffset(7);
        }

        backView.setOnClickListener(clickListener);
        moreView.setOnClickListener(clickListener);
        bigPlayView.setOnClickListener(clickListener);
        pauseView.setOnClickListener(clickListener);
        zoomOutView.setOnClickListener(clickListener);
        gestureView.setOnGestureListener(gestureListener);
        commentView.setOnClickListener(clickListener);

        // The large play button matches the state at init; later changes come from
        // handlePlayerStatus and the bigPlayView click.
        if (getPlayer().isPlaying()) {
            bigPlayView.setVisibility(View.GONE);
        } else {
            bigPlayView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        MasterLog.g(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        // Starts the refresh loop at once; MSG_SHOW_PROGRESS re-posts itself every second from the
        // handler.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        MasterLog.g(TAG, "onResume()-sendEmptyMessage(HIDE_CONTROLLER)");
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER,HIDE_DELAY);

    }

    @Override
    public void onPause() {
        super.onPause();
        MasterLog.g(TAG, "onLeave()-removeMessages(SHOW_PROGRESS)");
        // Removing the pending message ends the loop, because MSG_SHOW_PROGRESS is re-posted only
        // while one is being handled or when a seek-bar drag ends.
        handler.removeMessages(MSG_SHOW_PROGRESS);
        MasterLog.g(TAG, "onLeave()-removeMessages(HIDE_CONTROLLER)");
        handler.removeMessages(MSG_HIDE_CONTROLLER);
    }

    @Override
    public void onResume3() {
        super.onResume3();
        // Posts the action with code 6 before switching to portrait and pausing, so the player
        // gets it while still in landscape.
        notifyPlayer(new VodActionEvent(6));
        getPlayer().switchToPortrait();
        getPlayer().pause();
    }

    /**
     * Restricts value to [min, max]; for example clamp(1.2, 0, 1) gives 1 and clamp(-3, 0, 15)
     * gives 0.
     */
    private float clamp(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }

    /**
     * Showing the bars keeps the system UI visible but lays content out behind it, so the video
     * does not move. Hiding also hides the navigation and status bars and closes the more popup.
     */
    private void setControllerBar(boolean visible) {
        if (visible) {
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            // Without this the popup would stay anchored to a bar that is no longer shown.
            if (morePopupWindow != null && morePopupWindow.isShowing()) {
                morePopupWindow.dismiss();
            }
            getPlayer().getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 0x00001000);
        }
    }

    /**
     * Reads position, duration and buffered position from the player, converts them with
     * msToSeconds, and maps them to the 0..1000 scale. For example, position 30, duration 120 and
     * buffered 60 give progress 30*1000/120 = 250 and secondary progress 60/120*1000 = 500.
     */
    private long updateProgress() {
        if (getPlayer() == null)
            return 0;

        int position = (int) DYControllerUtil.msToSeconds(getPlayer().getCurrentPosition());
        int duration = (int) DYControllerUtil.msToSeconds(getPlayer().getDuration());
        // The player may briefly report a position past the duration; clamping keeps the bar and
        // the label from going past the end.
        position = (position > duration) ? duration : position;
        if (duration > 0) {
            // Guarded so that a duration of 0, before the media is ready, does not divide the
            // primary progress by zero.
            seekBar.setProgress((int) (position * 1000 * 1.0 / duration), duration);
        }

        int percent = (int) (DYControllerUtil.msToSeconds(getPlayer().getBufferedPosition()) * 1.0 / duration * 1000);
        seekBar.setSecondaryProgress(percent);

        // Stored for onProgressChanged and onStopTrackingTouch, which turn bar progress back into
        // a time.
        this.duration = duration;
        currentTimeView.setText(DYControllerUtil.formatTime(position));
        totalTimeView.setText(DYControllerUtil.formatTime(this.duration));

        return position;
    }

    /**
     * Builds the popup on first use only and reuses it afterwards. Focusable plus
     * outside-touchable with a transparent background drawable lets a touch outside the popup
     * dismiss it.
     */
    private void showMorePopup() {
        if (morePopupWindow == null) {
            final View view = LayoutInflater.from(context).inflate(R.layout.dy_vod_player_popu_more, null, false);
            morePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopupWindow.setFocusable(true);
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            view.findViewById(R.id.dy_vod_player_popu_more_danmuSetting).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hide runs now rather than waiting out the timer, so the bars and popup
                    // disappear before the event with code 4 goes to the player.
                    handler.removeMessages(MSG_HIDE_CONTROLLER);
                    handler.sendEmptyMessage(MSG_HIDE_CONTROLLER);
                    morePopupWindow.dismiss();
                    notifyPlayer(new VodActionEvent(4));
                }
            });
        }
        morePopupWindow.showAsDropDown(moreView);
    }

    /**
     * Message codes for the shared handler; each gesture code is named by what the handler does
     * with it, as shown in handleMessage.
     */
    private static final int MSG_HIDE_CONTROLLER = 0x01;

    private static final int MSG_SHOW_PROGRESS = 0x02;

    /**
     * Sent by the left-side brightness scroll; the handler shows it with showBrightness.
     */
    private static final int MSG_GESTURE_VOLUME = 0x03;

    /**
     * Sent by the right-side volume scroll; the handler shows it with showVolume.
     */
    private static final int MSG_GESTURE_SEEK = 0x04;

    /**
     * Sent by horizontal drags; arg1 carries the drag distance in pixels for showSeekPreview.
     */
    private static final int MSG_GESTURE_PREVIEW = 0x05;

    private static final int MSG_HIDE_GESTURE = 0x06;

    /**
     * Routes touches on the gesture view to seek, brightness, volume and tap handling, keeping
     * per-gesture state in its own fields.
     */
    DYPlayerGestureView.DYOnGestureListener gestureListener = new DYPlayerGestureView.DYOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Gives the gesture view the current duration and position for its seek preview, and
            // clears the direction lock for the new touch.
            gestureView.setSeekInfo(getPlayer().getDuration(), getPlayer().getCurrentPosition());
            firstDeltaX = 0;
            firstDeltaY = 0;
            return super.onDown(e);
        }

        // Brightness change built up across scroll events, as a fraction of screen height, until
        // it reaches 1%.
        private float brightnessDelta;

        // Set only by a horizontal scroll, so onSeekEnd seeks only when the gesture was a
        // horizontal drag.
        boolean seekActive = false;

        @Override
        public boolean onHorizontalScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A scroll with a missing event is consumed without a preview or any state change.
            boolean handled = e1 == null || e2 == null;
            if (handled) {
                return true;
            }
            seekActive = true;
            float x1 = e1.getX(), y1 = e1.getY();
            float x2 = e2.getX(), y2 = e2.getY();
            float dtX = x2 - x1;
            float dtY = y2 - y1;
            // The first non-zero delta on each axis fixes the direction of the gesture. A seek
            // preview is posted only if the first horizontal move was at least as large as the
            // vertical one. These values are reset on each new touch in onDown.
            if (firstDeltaX == 0) {
                firstDeltaX = dtX;
            }
            if (firstDeltaY == 0) {
                firstDeltaY = dtY;
            }

            System.out.println("e1.x= " + e1.getX() + " e2.x= " + e2.getX() + " dtX:=" + dtX);
            if (Math.abs(firstDeltaX) >= Math.abs(firstDeltaY)) {
                // 左右滑动，快进
                handler.sendMessage(handler.obtainMessage(MSG_GESTURE_PREVIEW, (int) dtX, 0));
            }
            // handled is always false here, so the event is reported as not consumed after posting
            // the preview.
            return handled;
        }

        private float firstDeltaX = 0;
        private float firstDeltaY = 0;

        @Override
        public void onSeekEnd(int pos) {
            if (seekActive) {
                handler.removeMessages(MSG_HIDE_GESTURE);
                handler.sendEmptyMessage(MSG_HIDE_GESTURE);
                long seekPos = getPlayer().getCurrentPosition();
                seekPos += pos * 1000;
                // Anything below 1000, including negative results, goes to the start.
                if (seekPos < 1000) {
                    seekPos = 0;
                }
                seekPos = seekPos > getPlayer().getDuration() ? getPlayer().getDuration() : seekPos;
                getPlayer().seekTo(seekPos);
                seekActive = false;
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Hiding cancels the pending auto-hide. Showing restarts it for HIDE_DELAY. Both paths
            // broadcast the click and return false.
            if (controllerVisible) {
                MasterLog.g(TAG, "onResume()-removeMessages(HIDE_CONTROLLER)");
                handler.removeMessages(MSG_HIDE_CONTROLLER);
                controllerVisible = false;
                setControllerBar(controllerVisible);
            } else {
                controllerVisible = true;
                MasterLog.g(TAG, "onResume()-removeMessages(HIDE_CONTROLLER)");
                handler.removeMessages(MSG_HIDE_CONTROLLER);
                setControllerBar(controllerVisible);
                MasterLog.g(TAG, "onResume()-sendEmptyMessageDelayed(HIDE_CONTROLLER)");
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
            }
            broadcastEvent(new VodOnScreenClickEvent());
            return false;
        }

        @Override
        public boolean onLeftSideScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, on a 1080-pixel screen with steps of 5, each step adds about 0.0046, so
            // the third step passes 0.01 and is applied.
            brightnessDelta += (distanceY / getPlayer().getScreenHeight());
            if (Math.abs(brightnessDelta) >= 0.01) {
                // -1 is the "not read yet" marker; the player's brightness is read once, and from
                // then on the value is tracked here.
                if (brightnessStart < 0) {
                    brightnessStart = getPlayer().getBrightness();
                }
                brightnessStart = clamp(brightnessStart + brightnessDelta, 0f, 1f);
                int percent = (int) (brightnessStart * 100);
                getPlayer().setBrightness(percent);
                // The percentage goes out under MSG_GESTURE_VOLUME with 100 as its maximum; for
                // example 0.5139 becomes 51 of 100.
                handler.sendMessage(handler.obtainMessage(MSG_GESTURE_VOLUME, percent, 100));
                brightnessDelta = 0;
            }

            return super.onLeftSideScroll(e1, e2, distanceX, distanceY);
        }

        // Not reset in onDown, so later gestures go on from the last value set here rather than
        // re-reading the player.
        private float brightnessStart = -1f;
        float volumeDelta = 0;

        @Override
        public boolean onRightSideScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Raw pixel distance builds up until it passes 100 and is then added at 100 pixels per
            // step. For example, volume 5 with 120 built up gives clamp(6.2, 0, max) and an int of
            // 6; the leftover fraction is dropped when the total resets.
            int volume = getPlayer().getVolume();
            volumeDelta += distanceY;
            int maxStreamVolume = getPlayer().getMaxVolume();
            if (Math.abs(volumeDelta / 100f) > 1) {
                volume = (int) clamp(volume + volumeDelta / 100f, 0, maxStreamVolume);
                getPlayer().setVolume(volume);
                volumeDelta = 0;
                // The new volume and its maximum go out under MSG_GESTURE_SEEK, which the handler
                // shows with showVolume.
                handler.sendMessage(handler.obtainMessage(MSG_GESTURE_SEEK, volume, maxStreamVolume));
            }
            return super.onRightSideScroll(e1, e2, distanceX, distanceY);
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the layer. All view updates and timers of this layer go through it.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CONTROLLER:
                    MasterLog.g(TAG, "mHandler HIDE_CONTROLLER");
                    controllerVisible = false;
                    setControllerBar(controllerVisible);
                    break;
                case MSG_HIDE_GESTURE:
                    gestureView.hide();
                    break;
                case MSG_SHOW_PROGRESS:
                    // While isSeeking is true the loop stops without re-posting;
                    // onStopTrackingTouch starts it again.
                    if (!isSeeking) {
                        updateProgress();

                        Message message = this.obtainMessage(MSG_SHOW_PROGRESS);
                        MasterLog.g(TAG, "handleMessage SHOW_PROGRESS");
                        MasterLog.g(TAG, "sendMessageDelayed(1000)");
                        sendMessageDelayed(message, 1000);
                    }
                    break;
                case MSG_GESTURE_VOLUME:
                    // Each gesture update pushes the overlay hide back by 1500 ms, so the overlay
                    // stays up while the finger keeps moving.
                    removeMessages(MSG_HIDE_GESTURE);
                    sendEmptyMessageDelayed(MSG_HIDE_GESTURE, 1500);
                    gestureView.showBrightness(msg.arg1, msg.arg2);
                    break;
                case MSG_GESTURE_SEEK:
                    removeMessages(MSG_HIDE_GESTURE);
                    sendEmptyMessageDelayed(MSG_HIDE_GESTURE, 1500);
                    gestureView.showVolume(msg.arg1, msg.arg2);
                    break;
                case MSG_GESTURE_PREVIEW:
                    removeMessages(MSG_HIDE_GESTURE);
                    sendEmptyMessageDelayed(MSG_HIDE_GESTURE, 1500);
                    gestureView.showSeekPreview(msg.arg1);
                    break;
            }
        }
    };
    /**
     * Handles seek-bar drags: it pauses the refresh loop and auto-hide, shows the target time
     * live, and seeks only on release.
     */
    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            isSeeking = true;
            MasterLog.g(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            handler.removeMessages(MSG_SHOW_PROGRESS);

            handler.removeMessages(MSG_HIDE_CONTROLLER);

            // The music stream stays muted until onStopTrackingTouch unmutes it.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Progress set by updateProgress also fires this callback; ignoring those calls keeps
            // the label from being written twice.
            if (!fromuser) return;

            // Maps thousandths back to the units of duration; for example 120 * 250 / 1000 = 30,
            // which formatTime shows.
            long newposition = (duration * progress) / 1000L;

            seekBar.updateProgressView(progress);
            String time = DYControllerUtil.formatTime(newposition);
            if (null != currentTimeView) {
                currentTimeView.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // No division by 1000 here: for example, duration 120 and progress 250 give 30000
            // passed to seekTo.
            getPlayer().seekTo(duration * bar.getProgress());
            MasterLog.g(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            // Clears any pending refresh before posting a new one, so only one loop ends up
            // running.
            handler.removeMessages(MSG_SHOW_PROGRESS);

            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;

            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000L);

            // Auto-hide was cancelled when the drag began, so it is scheduled again here.
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
        }
    };
    /**
     * Every click first cancels the pending auto-hide. Only the more, big-play and pause branches
     * schedule it again; back, zoom-out and comment leave the bars up.
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MasterLog.g(TAG, "mOnClickListener-removeMessages(HIDE_CONTROLLER)");
            handler.removeMessages(MSG_HIDE_CONTROLLER);

            if (v == backView || v == zoomOutView) {
                getPlayer().switchToPortrait();
            } else if (v == moreView) {
                showMorePopup();
                MasterLog.g(TAG, "mOnClickListener-sendEmptyMessageDelayed(HIDE_CONTROLLER)");
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
            } else if (v == bigPlayView) {
                // Hidden at once without waiting for a status event, and the small button switches
                // to its pause icon to match.
                bigPlayView.setVisibility(View.GONE);
                getPlayer().start();
                pauseView.setImageResource(R.drawable.dy_player_pause);
                MasterLog.g(TAG, "mOnClickListener-sendEmptyMessageDelayed(HIDE_CONTROLLER)");
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
            } else if (v == pauseView) {
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
                MasterLog.g(TAG, "mOnClickListener-sendEmptyMessageDelayed(HIDE_CONTROLLER)");
                handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
            } else if (v == commentView) {
                // A user without a nickname is sent to login with the click point as its source.
                // Otherwise the input layer is opened with VodShowInputEvent(1), and the dot
                // carries the player's source type.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    PointManager.getInstance().sendDot("click_video_msg|page_studio_v");
                    LoginDialogManager.getInstance().startLoginWithFac(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_msg");
                } else {
                    PointManager.getInstance().sendDotWithRid("click_video_msg|page_studio_v", DotUtil.buildKeyValueJson(new String[]{"s_type", getPlayer().getSourceType()}));
                    sendEventToLayer(DYVodInputLayer.class, new VodShowInputEvent(1));
                }
            }
        }
    };


    /**
     * Only player status events are handled; any other layer event is ignored.
     */
    @Override
    public void onEvent(DYAbsLayerEvent layerEvent) {
        if (layerEvent instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) layerEvent);
        }
    }

    /**
     * Status 6101 shows the large play button and the play icon; 6102 hides it and shows the pause
     * icon. Any other status leaves both unchanged.
     */
    private void handlePlayerStatus(DYPlayerStatusEvent event) {
        switch (event.status) {
            case 6101:
                bigPlayView.setVisibility(View.VISIBLE);
                pauseView.setImageResource(R.drawable.dy_player_play);
                break;
            case 6102:
                bigPlayView.setVisibility(View.GONE);
                pauseView.setImageResource(R.drawable.dy_player_pause);
                break;
        }
    }
}
