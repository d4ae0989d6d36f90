/*
 * Video-on-demand playback controller that serves as its own controller view. It inflates one
 * layout holding a normal bar and a full-screen bar, each with its own seek bar, and points the
 * inherited progress field at whichever bar setType selects. It also hosts a danmu input box.
 * Input events and clicks on the toggle, pause and full-screen buttons are forwarded to the
 * inherited listener, and danmu marker data is mirrored onto both seek bars. Only the two-argument
 * constructor inflates and wires the views, so setType and the danmu methods depend on that setup.
 */
package tv.douyu.view.view.videoplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import java.util.List;

import tv.danmaku.ijk.media.widget.MediaController;
import tv.danmaku.ijk.media.widget.VodSeekBar;
import tv.douyu.control.manager.danmuku.VideoDanmuManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;

/**
 * Media controller for the video player
 */
public class DyMediaController extends MediaController implements View.OnClickListener {

    /**
     * 播放控制界面样式：全屏样式
     */
    public static final int TYPE_FULL = 1;

    /**
     * 播放控制界面样式：全屏紧凑样式
     */
    public static final int TYPE_FULL_COMPACT = 2;

    /**
     * 播放控制界面样式：普通样式
     */
    public static final int TYPE_NORMAL = 3;

    /**
     * 播放控制界面样式：普通样式，隐藏播放按钮并重置进度
     */
    public static final int TYPE_NORMAL_PAUSED = 4;

    private Context context;

    // view
    private View normalControls;
    private View fullControls;
    private View fullDivider;
    private VideoPlayerDanmuInput danmuInput;
    private ImageView danmuToggle;
    private CheckBox sendCheckBox;// 全屏下发送按钮
    private VodSeekBar seekBar;
    private VodSeekBar fullSeekBar;
    private CheckBox pauseBtn;
    private View dividerTv;

    // param
    private VideoDanmuManager danmuManager;

    /**
     * Chosen by updatePausePlay: pauseIcon while the player reports playing, playIcon otherwise,
     * applied to both the normal and full-screen pause buttons.
     */
    private int pauseIcon = R.drawable.video_player_pause;
    private int playIcon = R.drawable.video_player_play;

    /**
     * Relays input box events to the inherited listener; each callback does nothing when no
     * listener is set.
     */
    private VideoPlayerDanmuInput.VideoDanmuInputListener danmuInputListener = new VideoPlayerDanmuInput.VideoDanmuInputListener() {
        @Override
        public void onSendDanmu(String danmu) {
            if (mListener != null) {
                mListener.sendDanmu(danmu);
            }
        }

        @Override
        public void onReconnectDanmu() {
            if (mListener != null) {
                mListener.reconnectDanmu();
            }
        }

        @Override
        public void onHideInput() {
            if (mListener != null) {
                mListener.onHideSoftInput();
            }
        }

        @Override
        public void onShowInput() {
            if (mListener != null) {
                mListener.onShowSoftInput();
            }
        }

        @Override
        public void onInputTouch() {
            // Touching the input also swaps the full-screen controls for the send button, but only
            // when a listener exists.
            if (mListener != null) {
                mListener.onInputTouch();
                setFullControlsVisible(true);
            }
        }
    };

    /**
     * Created once by setMargins and then shared: the pause params by both pause buttons, the
     * current-time params by both current-time views, the end-time params by both end-time views.
     */
    private LinearLayout.LayoutParams pauseButtonParams;
    private LinearLayout.LayoutParams currentTimeParams;
    private LinearLayout.LayoutParams endTimeParams;

    public DyMediaController(Context context) {
        super(context);
        this.context = context;
    }

    public DyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Sets the inherited default timeout to Integer.MAX_VALUE before any view setup.
        sDefaultTimeout = Integer.MAX_VALUE;
        LayoutInflater.from(context).inflate(R.layout.dy_media_control_view, this);
        // The thumb bitmap must exist before initViews, because its setupProgressBar call applies
        // the bitmap to the seek bar.
        createThumbBitmap(context);
        setInstantSeeking(false);
        initViews();
    }

    public void setDanmuTipsLayout(FrameLayout mTipsLayout) {
        this.mTipsLayout = mTipsLayout;
    }

    public void setDanmuManager(VideoDanmuManager danmuManager) {
        this.danmuManager = danmuManager;
    }

    private void initViews() {
        danmuInput = (VideoPlayerDanmuInput) findViewById(R.id.danma_input_et);
        danmuInput.setListener(danmuInputListener);
        danmuInput.addTextChangedListener(getTextChangedListener());
        normalControls = findViewById(R.id.normal_controler);
        fullControls = findViewById(R.id.full_screen_controler);
        danmuToggle = (ImageView) findViewById(R.id.view_player_enableDanmaku);
        danmuToggle.setOnClickListener(this);
        mPauseButton = (ImageView) findViewById(R.id.mediacontroller_play_pause);
        mFullPauseButton = (ImageView) findViewById(R.id.full_mediacontroller_play_pause);
        mFullCurrentTime = (TextView) findViewById(R.id.full_mediacontroller_time_current);
        mFullEndTime = (TextView) findViewById(R.id.full_mediacontroller_time_total);
        fullDivider = findViewById(R.id.full_divider);
        dividerTv = findViewById(R.id.divider_tv);
        sendCheckBox = (CheckBox) findViewById(R.id.send_danma_checkbox);
        sendCheckBox.setOnClickListener(this);
        // The send box starts unclickable; the text watcher enables it once the input holds text
        // and is enabled.
        sendCheckBox.setClickable(false);
        fullSeekBar = (VodSeekBar) findViewById(R.id.full_mediacontroller_seekbar);
        // true marks the full-screen seek bar and false the normal one.
        fullSeekBar.setScreenType(true);
        seekBar = (VodSeekBar) findViewById(R.id.mediacontroller_seekbar);
        findViewById(R.id.full_screen_iv).setOnClickListener(this);
        pauseBtn = (CheckBox) findViewById(R.id.video_control_cb);
        pauseBtn.setOnClickListener(this);
        seekBar.setScreenType(false);
        // Starts on the normal seek bar; setType later switches between the two.
        setupProgressBar(false);
        initControllerView(this);
    }

    /**
     * Retargets the inherited progress field at one of the two seek bars and on each switch
     * rebinds the seek listener, a 0 to 1000 range and the thumb, so whichever bar is current
     * behaves the same.
     */
    private void setupProgressBar(boolean fullScreen) {
        if (fullScreen){
            mProgress = fullSeekBar;
        }else {
            mProgress = seekBar;
        }
        if (mProgress != null) {
            mProgress.setOnSeekBarChangeListener(mSeekListener);
            mProgress.setMax(1000);
            if (mThumbBitmap != null && context != null) {
                mProgress.setThumb(new BitmapDrawable(context.getResources(), mThumbBitmap));
            }
            mProgress.setThumbOffset(0);
        }

    }

    private void createThumbBitmap(Context context) {
        // Decodes the seek bar icon and scales it to a 14dp square with filtering.
        mThumbBitmap = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_seekbar),
                    (int) Util.dpToPx(context, 14),
                    (int) Util.dpToPx(context, 14), true
            );
    }

    /**
     * The controller is its own view, so no separate view is built.
     */
    @Override
    protected View makeControllerView() {
        return this;
    }

    /**
     * Ignores the anchor argument and only re-runs the inherited setup on this view.
     */
    @Override
    public void setAnchorView(View view) {
        initControllerView(this);
    }

    /**
     * Ignores timeout: shows at once, replaces any queued message 2 on the inherited handler with
     * a single fresh one, and refreshes the pause icons.
     */
    @Override
    public void show(int timeout) {
        setVisibility(View.VISIBLE);
        mHandler.removeMessages(2);
        mHandler.sendEmptyMessage(2);
        disableUnsupportedButtons();
        mShowing = true;
        updatePausePlay();
    }

    /**
     * 设置播放控制界面样式
     *
     * @param type 控制界面类型
     */
    public void setType(int type) {
        // Each case picks the visible bar, the seek bar that receives progress, the button margins
        // and the tip animation duration (5 * 1000 or 4 * 1000 in full-screen, -1 in normal).
        switch (type) {
            case TYPE_FULL:// 全屏播放界面
                fullDivider.setVisibility(View.VISIBLE);
                normalControls.setVisibility(View.GONE);
                fullControls.setVisibility(View.VISIBLE);
                setupProgressBar(true);
                // Full style puts the pause button 14dp from the left with 15dp after it, and
                // gives the time views no left margin; compact differs only in a 10dp left margin
                // and a hidden divider.
                setMargins(14, 15, 0, 0);
                mTipAnimDuration = 5 * 1000;
                break;
            case TYPE_FULL_COMPACT:
                fullDivider.setVisibility(View.GONE);
                normalControls.setVisibility(View.GONE);
                fullControls.setVisibility(View.VISIBLE);
                setupProgressBar(true);
                setMargins(10, 15, 0, 0);
                mTipAnimDuration = 4 * 1000;
                break;
            case TYPE_NORMAL:// 普通播放界面
                normalControls.setVisibility(View.VISIBLE);
                fullControls.setVisibility(View.GONE);
                setupProgressBar(false);
                setMargins(10, 8, 0, 0);
                mTipAnimDuration = -1;
                break;
            // Like normal, but also hides the pause button, resets progress and buffered progress
            // to zero and sets both time labels to 00:00.
            case TYPE_NORMAL_PAUSED:
                normalControls.setVisibility(View.VISIBLE);
                fullControls.setVisibility(View.GONE);
                mPauseButton.setVisibility(View.GONE);
                setupProgressBar(false);
                setMargins(10, 8, 0, 0);
                mTipAnimDuration = -1;
                if (seekBar != null) {
                    seekBar.setProgress(0, 1000);
                    seekBar.setSecondaryProgress(0);// 设置缓冲进度
                }
                if (mCurrentTime != null)
                    mCurrentTime.setText("00:00");
                if (mEndTime != null)
                    mEndTime.setText("00:00");
                break;
            default:
                break;
        }
        // Runs after every branch, including an unknown type, so the icons match the player state.
        updatePausePlay();
    }

    /**
     * All values are in dp: pausePadding sets the pause button's left margin, currentPaddingL its
     * right margin, currentPaddingR the current-time left margin and endPaddingL the end-time left
     * margin.
     */
    private void setMargins(int pausePadding, int currentPaddingL, int currentPaddingR, int endPaddingL) {
        if (pauseButtonParams == null) {
            // Pause buttons are fixed at 24dp square; the params object is reused across calls, so
            // only its margins change.
            pauseButtonParams = new LinearLayout.LayoutParams((int) Util.dpToPx(context, 24), (int) Util.dpToPx(context, 24));
        }
        pauseButtonParams.leftMargin = (int) Util.dpToPx(context, pausePadding);
        pauseButtonParams.rightMargin = (int) Util.dpToPx(context, currentPaddingL);
        mPauseButton.setLayoutParams(pauseButtonParams);
        if (mFullPauseButton != null)
            mFullPauseButton.setLayoutParams(pauseButtonParams);

        if (currentTimeParams == null) {
            currentTimeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        currentTimeParams.leftMargin = (int) Util.dpToPx(context, currentPaddingR);
        mCurrentTime.setLayoutParams(currentTimeParams);
        // Padding is zeroed so the margins alone set the spacing.
        mCurrentTime.setPadding(0, 0, 0, 0);
        if (mFullCurrentTime != null) {
            mFullCurrentTime.setLayoutParams(currentTimeParams);
            mFullCurrentTime.setPadding(0, 0, 0, 0);
        }
        if (endTimeParams == null) {
            endTimeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        endTimeParams.leftMargin = (int) Util.dpToPx(context, endPaddingL);
        mEndTime.setLayoutParams(endTimeParams);
        mEndTime.setPadding(0, 0, 0, 0);
        if (mFullEndTime != null) {
            mFullEndTime.setLayoutParams(endTimeParams);
            mFullEndTime.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void updatePausePlay() {
        // Returns early until the inherited root and the pause button exist.
        if (mRoot == null || mPauseButton == null)
            return;

        // A missing player counts as not playing, so the play icon shows.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPauseButton.setImageResource(pauseIcon);
            mFullPauseButton.setImageResource(pauseIcon);
        } else {
            mPauseButton.setImageResource(playIcon);
            mFullPauseButton.setImageResource(playIcon);
        }
    }

    public void setProcess(long progress) {
        // Out-of-range positions are ignored; with duration 60000, seeking to 61000 or -1 does
        // nothing, while 0 and 60000 both seek.
        if (mPlayer != null && progress >= 0 && progress <= mPlayer.getDuration()) {
            mPlayer.seekTo(progress);
        }
    }

    /**
     * Called with the playback progress; forwarded only when a danmu manager has been set.
     */
    @Override
    protected void updateDanmu(int progress) {
        if (danmuManager != null)
            danmuManager.updateDanmu(progress);
    }

    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void onClick(View view) {
        // Clicks go to the listener, except the send box, which sends the trimmed input text only
        // while the input is enabled.
        switch (view.getId()) {
            case R.id.video_control_cb: {
                if (mListener != null) {
                    mListener.onPauseBtnClick();
                }
            }
            break;
            case R.id.full_screen_iv: {
                if (mListener != null)
                    mListener.fullScreen();
            }
            break;
            case R.id.view_player_enableDanmaku: {
                if (mListener != null) {
                    mListener.hideDanma();
                }

            }
            break;
            case R.id.send_danma_checkbox: {
                if (danmuInput.isEnabled()) {
                    sendDanmaku(danmuInput.getText().toString().trim());
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 发送弹幕
     *
     * @param danmu 弹幕内容
     */
    private void sendDanmaku(String danmu) {
        // The click is reported to PointManager before the emptiness check, so empty sends are
        // counted too.
        PointManager.getInstance().sendDot("click_video_msg_send|page_studio_v");

        // The text arrives trimmed, so an input of only spaces shows the empty-content toast.
        if (TextUtils.isEmpty(danmu)) {
            ToastUtils.showToast("弹幕内容不能为空");
        } else {
            if (mListener != null) {
                mListener.sendDanmu(danmu);
            }
            // The keyboard is hidden only after a non-empty send.
            DeviceUtils.hideKeyboardFromActivity(context);
        }
    }

    /**
     * 是否关闭弹幕
     */
    public void updateDanmuIcon(boolean type) {
        if (danmuToggle != null) {
            // true shows the closed-danmu icon, false the open one.
            danmuToggle.setImageResource(type ? R.drawable.pad_play_closedanmu : R.drawable.pad_play_opendanmu);
        }
    }

    /**
     * 设置弹幕输入框提示文字
     */
    public void setDanmuHint(String hint, String errCode) {
        danmuInput.setDanmuHint(hint, errCode);
    }

    public void hideDanmuInput() {
        danmuInput.hideInput();
    }

    public void clearDanmuInput() {
        if (danmuInput != null)
            danmuInput.setText("");
    }

    /**
     * @param exChange true-》隐藏全屏控制按钮并显示发送按钮，false-》恢复全屏控制按钮
     */
    public void setFullControlsVisible(boolean exChange) {
        // false restores the full-screen pause button, times, dividers and danmu toggle and hides
        // the send box; true does the reverse, leaving the send box as the only one of these
        // shown.
        if (!exChange) {
            mFullPauseButton.setVisibility(View.VISIBLE);
            mFullCurrentTime.setVisibility(View.VISIBLE);
            mFullEndTime.setVisibility(View.VISIBLE);
            dividerTv.setVisibility(View.VISIBLE);
            fullDivider.setVisibility(View.VISIBLE);
            danmuToggle.setVisibility(View.VISIBLE);
            sendCheckBox.setVisibility(View.GONE);
        } else {
            mFullPauseButton.setVisibility(View.GONE);
            mFullCurrentTime.setVisibility(View.GONE);
            mFullEndTime.setVisibility(View.GONE);
            dividerTv.setVisibility(View.GONE);
            fullDivider.setVisibility(View.GONE);
            danmuToggle.setVisibility(View.GONE);
            sendCheckBox.setVisibility(View.VISIBLE);
        }
    }

    private TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike updateSendButtonState this does not trim, so whitespace-only text still
                // makes the box checked and clickable when the input is enabled.
                if (TextUtils.isEmpty(s)) {
                    sendCheckBox.setChecked(false);
                    sendCheckBox.setClickable(false);
                } else {
                    // Both the checked and clickable states follow the input's enabled state, so a
                    // disabled input keeps the box inert even when it holds text.
                    sendCheckBox.setChecked(danmuInput.isEnabled());
                    sendCheckBox.setClickable(danmuInput.isEnabled());
                }
            }
        };
    }

    public void updateSendButtonState() {
        // Only the checked state changes here; clickability stays as the text watcher last set it.
        if (TextUtils.isEmpty(danmuInput.getText().toString().trim())) {
            sendCheckBox.setChecked(false);
        } else {
            sendCheckBox.setChecked(true);
        }
    }

    public void setMaxLength(int maxLength) {
        danmuInput.setMaxLength(maxLength);
    }

    public void setEnableDanmu(boolean isEnable) {
        danmuInput.setEnabled(isEnable);
    }

    public void setDanmuPointData(List<Integer> danmuPointData) {
        // Null or empty data is ignored and leaves the existing markers; clearDanmuPoints removes
        // them.
        if (danmuPointData == null || danmuPointData.size() == 0)
            return;
        // The list is stored by reference, so clearDanmuPoints later empties the caller's list as
        // well.
        mDanmuPointData = danmuPointData;
        if (seekBar != null)
            seekBar.setDanmuPointData(danmuPointData);
        if (fullSeekBar != null)
            fullSeekBar.setDanmuPointData(danmuPointData);
    }
    /**
     * Clears the markers on both seek bars and empties the stored list.
     */
    public void clearDanmuPoints(){
        if (seekBar != null)
            seekBar.cleanDanmuPoint();
        if (fullSeekBar != null)
            fullSeekBar.cleanDanmuPoint();
        if (mDanmuPointData != null)
            mDanmuPointData.clear();
    }

    /**
     * Exposes the video_control_cb box, whose clicks reach the listener as onPauseBtnClick.
     */
    public CheckBox getPauseBtn() {
        return pauseBtn;
    }
}
