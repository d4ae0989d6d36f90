/*
 * Draws the half-screen playback controls: a thin progress bar, a controller opened by a tap with
 * play/pause, seek bar and full-screen button, and an animated slide tip that a leftward fling
 * dismisses to play the next item. A Handler carries two messages: one re-posts itself each second
 * to copy position, total and buffered amount from getPlayer() into both bars and labels, and one
 * collapses the controller three seconds after the last interaction. Lifecycle callbacks start and
 * stop that loop, and status events pick the play or pause look through setPlayUI. init must run
 * before any of it, since it looks up every view.
 */
package tv.douyu.vod.halfscreen.layer;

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
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import tv.danmaku.ijk.media.widget.ProgressView;
import tv.danmaku.ijk.media.widget.VodSeekBar;
import tv.douyu.player.common.DYPlayerGestureView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.core.layer.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.DYControllerUtil;

public class DYHalfControllerLayer extends DYVodAbsLayer {

    /**
     * Message ids for the handler: the first collapses the controller back to the thin progress
     * bar, the second runs the once-a-second progress refresh.
     */
    private static final int MSG_RESET_CONTROLS = 1;
    private static final int MSG_SHOW_PROGRESS = 2;

    /**
     * Delay before the controller collapses, counted again from each click, opening tap or
     * finished seek.
     */
    private static final long HIDE_DELAY_MS = 3000L;

    /**
     * True while the thin progress bar is shown and the controller layout hidden; a single tap
     * flips both, and the reset message sets it back to true.
     */
    private boolean isControlsVisible = true;
    private TextView currentTimeView;
    private ProgressView progressView;
    private VodSeekBar seekBar;
    private ImageView fullScreenButton;
    private ImageView bigPlayButton;
    private ImageView pauseButton;

    private TextView totalTimeView;
    private ImageView slideTipImage;
    private DYPlayerGestureView gestureView;
    private RelativeLayout controllerLayout;
    /**
     * Total length from the last updateProgress run; the seek bar listener scales bar positions by
     * it, so it stays zero until the first refresh.
     */
    private long duration;
    /**
     * Set during a seek-bar drag so the refresh loop stops and does not overwrite the dragged
     * position.
     */
    private boolean isSeeking;
    private AudioManager audioManager;
    private Context context;
    /**
     * Becomes true only in onHide; until then the refresh message does nothing and does not
     * re-post itself.
     */
    private boolean isPrepared = false;
    private static String TAG = DYHalfControllerLayer.class.getSimpleName();

    public DYHalfControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates straight into this layer, so the views looked up in init exist from
        // construction onward.
        LayoutInflater.from(context).inflate(R.layout.dy_vod_layer_half_screen_controller, this, true);
        // Kept for muting the music stream while the seek bar is dragged.
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void init() {
        slideTipImage = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_slideTip);
        progressView = (ProgressView) findViewById(R.id.dy_vod_layer_half_screen_controller_progress);
        bigPlayButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_bigPlayer);
        controllerLayout = (RelativeLayout) findViewById(R.id.dy_vod_layer_half_screen_controller_layout);
        pauseButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_pause);
        currentTimeView = (TextView) findViewById(R.id.dy_vod_layer_half_screen_controller_time_current);
        seekBar = (VodSeekBar) findViewById(R.id.dy_vod_layer_half_screen_controller_seekbar);
        totalTimeView = (TextView) findViewById(R.id.dy_vod_layer_half_screen_controller_time_total);
        fullScreenButton = (ImageView) findViewById(R.id.dy_vod_layer_half_screen_controller_full_screen);
        gestureView = (DYPlayerGestureView) findViewById(R.id.dy_vod_layer_half_screen_controller_gesture_view);

        // Both bars use a 0..1000 scale; updateProgress maps the position onto it as a per-mille
        // of the total.
        if (progressView != null) {
            progressView.setMax(1000);
            progressView.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.WHITE, Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.dy_player_seekbar_white));
            seekBar.setThumbOffset(7);
        }

        // Starts hidden; onHide is what makes the layer visible.
        setVisibility(View.GONE);

        // Listeners are wired last, after every view field has been assigned.
        bigPlayButton.setOnClickListener(clickListener);
        pauseButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        gestureView.setOnGestureListener(gestureListener);
    }

    @Override
    public void onHide() {
        // Marking prepared first lets the refresh message below pass its gate and keep re-posting
        // itself.
        isPrepared = true;

        setVisibility(View.VISIBLE);
        MasterLog.g(TAG, "onVideoPrepared()-sendEmptyMessage(SHOW_PROGRESS)");
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onShow() {
        super.onShow();
        MasterLog.g(TAG, "onResume()-sendEmptyMessage(SHOW_PROGRESS)");
        // Restarts the refresh loop, which only runs once onHide has set isPrepared.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onPause() {
        super.onPause();
        MasterLog.g(TAG, "onLeave() removeMessages(SHOW_PROGRESS)");
        // Stops the once-a-second refresh loop; onShow or onHide starts it again.
        handler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onResume3() {
        super.onResume3();
        // Pauses playback and swaps the big play button for the animated slide tip, which the
        // fling listener later stops; the tip's background must be an AnimationDrawable or the
        // cast throws.
        getPlayer().pause();
        bigPlayButton.setVisibility(GONE);
        slideTipImage.setVisibility(VISIBLE);
        ((AnimationDrawable) slideTipImage.getBackground()).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.g(TAG, "onExit() removeMessages(SHOW_PROGRESS)");
        // Removes the pending refresh so the loop does not keep updating views after destruction.
        handler.removeMessages(MSG_SHOW_PROGRESS);
    }

    @Override
    public void onFlagChanged(boolean isAutoStart) {
        super.onFlagChanged(isAutoStart);
        // Resets to the playing look and hides the whole layer until onHide shows it again.
        setPlayUI(true);
        setVisibility(GONE);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the pending collapse here and re-posting it at the end keeps the controller
            // open for three full seconds after the latest click, whichever button it was.
            handler.removeMessages(MSG_RESET_CONTROLS);
            if (v == bigPlayButton) {
                // The big play button only starts playback; the pause button toggles between pause
                // and start depending on the current state.
                getPlayer().start();
            } else if (v == pauseButton) {
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().start();
                }
            } else if (v == fullScreenButton) {
                getPlayer().switchToFullScreen();
            }

            handler.sendEmptyMessageDelayed(MSG_RESET_CONTROLS, HIDE_DELAY_MS);
        }
    };

    DYPlayerGestureView.DYOnGestureListener gestureListener = new DYPlayerGestureView.DYOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // a swipe to the left hides the slide tip and hands over to the player
            if (e1.getX() - e2.getX() > 25) {
                // Any nonzero horizontal speed counts, so the leftward distance decides: a start x
                // of 300 and end x of 270 gives 30, which is over 25 and triggers.
                if (Math.abs(velocityX) > 0) {
                    slideTipImage.setVisibility(GONE);
                    ((AnimationDrawable) slideTipImage.getBackground()).stop();
                    getPlayer().playNext();
                }
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap while the thin bar shows opens the controller and schedules its collapse in
            // three seconds; a tap while the controller is open closes it at once, and the
            // still-pending collapse then only repeats the same state.
            if (isControlsVisible) {
                handler.removeMessages(MSG_RESET_CONTROLS);
                isControlsVisible = false;
                progressView.setVisibility(GONE);
                controllerLayout.setVisibility(VISIBLE);
                handler.sendEmptyMessageDelayed(MSG_RESET_CONTROLS, HIDE_DELAY_MS);
            } else {
                isControlsVisible = true;
                progressView.setVisibility(VISIBLE);
                controllerLayout.setVisibility(GONE);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }
    };

    protected SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Dragging stops the refresh loop and the pending collapse, so the controller stays
            // open and the bar is not moved under the finger; music audio stays muted until the
            // drag ends.
            isSeeking = true;
            MasterLog.g(TAG, "onStartTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            handler.removeMessages(MSG_SHOW_PROGRESS);
            handler.removeMessages(MSG_RESET_CONTROLS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to the progress bar's position.
                return;
            }

            // Maps the 0..1000 scale back to a position: with duration 120000 and progress 250,
            // 120000*250/1000 = 30000, shown in the current time label while dragging; the player
            // is not moved until the drag ends.
            long newposition = duration * progress / 1000L;
            seekBar.updateProgressView(progress);
            String time = DYControllerUtil.formatTime(newposition);
            if (currentTimeView != null) {
                currentTimeView.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            getPlayer().seekTo(duration * bar.getProgress());
            MasterLog.g(TAG, "onStopTrackingTouch()-removeMessages(SHOW_PROGRESS)");
            // After the seek, audio is unmuted and the refresh loop restarts after one second
            // rather than at once; the collapse timer restarts too.
            handler.removeMessages(MSG_SHOW_PROGRESS);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1000);
            handler.sendEmptyMessageDelayed(MSG_RESET_CONTROLS, HIDE_DELAY_MS);
        }
    };

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * layer and its messages run there.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_CONTROLS:
                    // Collapses the controller back to the thin progress bar.
                    progressView.setVisibility(VISIBLE);
                    controllerLayout.setVisibility(GONE);
                    isControlsVisible = true;
                    break;
                case MSG_SHOW_PROGRESS:
                    // The loop keeps itself alive by posting a fresh message every 1000 ms;
                    // skipping the post while seeking or before onHide ends it until something
                    // sends the message again.
                    if (!isSeeking && isPrepared) {
                        updateProgress();
                        msg = obtainMessage(MSG_SHOW_PROGRESS);
                        MasterLog.g(TAG, "handleMessage SHOW_PROGRESS");
                        MasterLog.g(TAG, "sendMessageDelayed(1000)");
                        sendMessageDelayed(msg, 1000);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private long updateProgress() {
        // Returns 0 without touching any view when no player is attached.
        if (getPlayer() == null) return 0;
        int current = (int) DYControllerUtil.toLong(getPlayer().getCurrentPosition());
        int total = (int) DYControllerUtil.toLong(getPlayer().getDuration());

        // Clamps the position so the bars never pass 1000.
        if (current > total) {
            current = total;
        }

        // Skips the bars while the total is zero or negative; e.g. current 30000 of total 120000
        // gives 1000*30000/120000 = 250, a quarter of the bar.
        if (total > 0) {
            progressView.setProgress((int) (1000 * current * 1.0 / total), total);
            seekBar.setProgress((int) (1000 * current * 1.0 / total), total);
        }

        // Buffered amount on the same 0..1000 scale, shown as the secondary progress of both bars;
        // e.g. 60000 buffered of 120000 gives 500.
        int percentage = (int) (DYControllerUtil.toLong(getPlayer().getBufferedPosition()) * 1.0 / total * 1000);
        progressView.setSecondaryProgress(percentage);
        seekBar.setSecondaryProgress(percentage);

        // Stored for the seek bar listener, which converts bar positions with it.
        duration = total;

        currentTimeView.setText(DYControllerUtil.formatTime(current));

        totalTimeView.setText(DYControllerUtil.formatTime(duration));

        // Returns the clamped position; the handler ignores it.
        return current;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Only player status events matter here; other layer events are ignored.
        if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            handlePlayerStatus(statusEvent);
        }
    }

    private void handlePlayerStatus(DYPlayerStatusEvent statusEvent) {
        switch (statusEvent.status) {
            // Status 6101 switches to the paused look with the big play button, 6102 to the
            // playing look; any other status leaves the UI as it is.
            case 6101:
                setPlayUI(false);
                break;
            case 6102:
                setPlayUI(true);
                break;
            default:
                break;
        }
    }

    /**
     * True shows the playing look: big play button hidden and a pause icon on the toggle. False
     * shows the big play button and a play icon; the slide tip is hidden in both cases.
     */
    public void setPlayUI(boolean isResumeOrPause) {
        if (isResumeOrPause) {
            bigPlayButton.setVisibility(GONE);
            slideTipImage.setVisibility(GONE);
            pauseButton.setImageResource(R.drawable.dy_player_pause);
        } else {
            bigPlayButton.setVisibility(VISIBLE);
            slideTipImage.setVisibility(GONE);
            pauseButton.setImageResource(R.drawable.dy_player_play);
        }
    }
}
