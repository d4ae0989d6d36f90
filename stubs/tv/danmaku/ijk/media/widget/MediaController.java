// Stand-in for ijkplayer's app-modified MediaController (tv.danmaku.ijk.media.widget): a play/pause and
// seek-bar overlay that drives a MediaPlayerControl (the VideoView), with the protected fields and hooks its
// subclass uses. Progress runs on a 0..1000 scale on a VodSeekBar.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class MediaController extends FrameLayout {

    /** What the controller drives; VideoView implements it. Times are in milliseconds. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getPlayableDuration();
    }

    /** Told about the controller's own buttons and its danmu input. */
    public interface OnControllerListener {
        void sendDanmu(String danmu);

        void reconnectDanmu();

        void onHideSoftInput();

        void onShowSoftInput();

        void onInputTouch();

        void onPauseBtnClick();

        void fullScreen();

        void hideDanma();
    }

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int MAX_PROGRESS = 1000;

    protected static int sDefaultTimeout = 3000;

    protected MediaPlayerControl mPlayer;
    protected OnControllerListener mListener;
    protected View mAnchor;
    protected View mRoot;
    protected VodSeekBar mProgress;
    protected TextView mCurrentTime;
    protected TextView mEndTime;
    /**
     * The full-screen views, the thumbnail, the tips layout and the danmu point list are never
     * looked up or drawn here. The full-screen pause button and times work only if a subclass
     * assigns them before initControllerView runs.
     */
    protected TextView mFullCurrentTime;
    protected TextView mFullEndTime;
    protected ImageView mPauseButton;
    protected ImageView mFullPauseButton;
    protected Bitmap mThumbBitmap;
    protected FrameLayout mTipsLayout;
    protected int mTipAnimDuration;
    protected List<Integer> mDanmuPointData;
    protected boolean mShowing;
    protected boolean mDragging;
    protected boolean mInstantSeeking = true;

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    if (!mDragging && mShowing) {
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000 - (pos % 1000));
                        updatePausePlay();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            mDragging = true;
            show(3600000);
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser || mPlayer == null) {
                return;
            }
            long newPosition = mPlayer.getDuration() * progress / MAX_PROGRESS;
            if (mProgress != null) {
                mProgress.updateProgressView(progress);
            }
            if (mInstantSeeking) {
                mPlayer.seekTo(newPosition);
            }
            String time = generateTime(newPosition);
            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
            if (mFullCurrentTime != null) {
                mFullCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (mPlayer != null && !mInstantSeeking) {
                mPlayer.seekTo(mPlayer.getDuration() * bar.getProgress() / MAX_PROGRESS);
            }
            show(sDefaultTimeout);
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };

    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            show(sDefaultTimeout);
        }
    };

    public MediaController(Context context) {
        super(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = this;
    }

    /**
     * Only stores the listener: nothing in this stub ever calls it, so sendDanmu, fullScreen,
     * reconnectDanmu and the other callbacks never fire from the base controller.
     */
    public void setOnControllerListener(OnControllerListener listener) {
        mListener = listener;
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    /** Binds the controller to its anchor; the controls come from makeControllerView(). */
    public void setAnchorView(View view) {
        mAnchor = view;
        if (mRoot == null) {
            mRoot = makeControllerView();
        }
        initControllerView(mRoot);
    }

    /**
     * Inflates no layout and returns the controller itself. Its controls are only those found
     * among its own children by id name, or those a subclass sets before initControllerView runs.
     */
    protected View makeControllerView() {
        return this;
    }

    /** Fills the controls that are not set yet from v's children and wires their listeners. */
    protected void initControllerView(View v) {
        if (mPauseButton == null) {
            mPauseButton = (ImageView) find(v, "mediacontroller_play_pause");
        }
        if (mPauseButton != null) {
            mPauseButton.setOnClickListener(mPauseListener);
        }
        if (mFullPauseButton != null) {
            mFullPauseButton.setOnClickListener(mPauseListener);
        }
        if (mProgress == null) {
            mProgress = (VodSeekBar) find(v, "mediacontroller_seekbar");
            if (mProgress != null) {
                mProgress.setOnSeekBarChangeListener(mSeekListener);
                mProgress.setMax(MAX_PROGRESS);
            }
        }
        if (mEndTime == null) {
            mEndTime = (TextView) find(v, "mediacontroller_time_total");
        }
        if (mCurrentTime == null) {
            mCurrentTime = (TextView) find(v, "mediacontroller_time_current");
        }
    }

    private View find(View v, String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : v.findViewById(id);
    }

    public void show() {
        show(sDefaultTimeout);
    }

    /** Shows the controls; they hide again after timeout ms (0: stay). */
    public void show(int timeout) {
        if (!mShowing) {
            setVisibility(View.VISIBLE);
            mShowing = true;
        }
        disableUnsupportedButtons();
        updatePausePlay();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hide() {
        if (mShowing) {
            mHandler.removeMessages(SHOW_PROGRESS);
            setVisibility(View.GONE);
            mShowing = false;
        }
    }

    /** The pause buttons work only while a player is attached. */
    protected void disableUnsupportedButtons() {
        boolean enabled = mPlayer != null;
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mFullPauseButton != null) {
            mFullPauseButton.setEnabled(enabled);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPauseButton != null) {
            mPauseButton.setEnabled(enabled);
        }
        if (mFullPauseButton != null) {
            mFullPauseButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    protected void updatePausePlay() {
        if (mRoot == null || mPauseButton == null) {
            return;
        }
        mPauseButton.setSelected(mPlayer != null && mPlayer.isPlaying());
    }

    /** Called on every progress update with the playback position in ms. */
    protected void updateDanmu(int progress) {
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private long setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null && duration > 0) {
            mProgress.setProgress((int) (MAX_PROGRESS * position / duration), (int) (duration / 1000));
            mProgress.setSecondaryProgress((int) (MAX_PROGRESS * mPlayer.getPlayableDuration() / duration));
        }
        String total = generateTime(duration);
        String current = generateTime(position);
        if (mEndTime != null) {
            mEndTime.setText(total);
        }
        if (mFullEndTime != null) {
            mFullEndTime.setText(total);
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(current);
        }
        if (mFullCurrentTime != null) {
            mFullCurrentTime.setText(current);
        }
        // The base updateDanmu is empty, so this call matters only to a subclass that overrides
        // it. The position is cast to int before it is passed on.
        updateDanmu((int) position);
        return position;
    }

    private static String generateTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
