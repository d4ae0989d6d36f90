/*
 * Floating live-video player that lives in its own window through a WindowManager. The constructor
 * sizes the frame and restores the window's last saved position, then wires player callbacks that
 * switch between a progress layout and a status text. Callers start playback with play or
 * playWithSeek, which record the room id that later callbacks report, and drive the player with
 * stop, reset, pause and resume. Touch handling turns a drag into window moves, saving each new
 * position in Config, and treats a touch without movement as a main click. Player events go to an
 * optional IPlayerStateListener, which is null-checked before every call.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.base.IPlayerStateListener;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.view.mediaplay.DYFloatVideoView;

/**
 * 直播悬浮窗播放器
 */
public class VideoFloatView extends RelativeLayout implements View.OnClickListener {

    private IPlayerStateListener playerStateListener;
    private RelativeLayout mainLayout;
    /**
     * Public status views; of these, only tvIll and tvVideo are written inside this class.
     */
    public TextView tvIll, tvPassword, tvLeaving, tvNetwork;
    public TextView tvVideo;
    /**
     * Set once a drag passes the 8-pixel threshold during the current gesture, so ACTION_UP then
     * skips the main click.
     */
    private boolean moved = false;
    /**
     * Touch-down point inside this view, subtracted from the raw screen position so the window's
     * top-left corner follows the finger without jumping.
     */
    private float downX;
    private float downY;
    /**
     * Latest raw screen position of the finger; y has the status bar height taken off before it
     * becomes window y.
     */
    private float rawX;
    private float rawY;
    private Context context;
    private ImageButton closeButton;
    private DYFloatVideoView videoView;
    private OnButtonClickListener buttonClickListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Landscape frame: 3/5 of the screen width at 16:9, e.g. a 1080 px screen gives 648 x 364.
     */
    private int normalWidth;
    private int normalHeight;
    /**
     * Portrait frame swaps the ratio: height is 3/5 of the screen width and width is 9/16 of that,
     * e.g. 1080 gives 364 wide by 648 tall.
     */
    private int fullHeight;
    private int fullWidth;

    private Config config;
    private String roomId;
    private String backupUrl;
    private String coverSrc;
    private String isVertical;

    private List<DanmuServerInfo> serverUrls;
    private RelativeLayout progressLayout;
    /**
     * True from a buffering-start event until the delayed buffering-end runnable clears it; it
     * decides whether the progress layout is shown again.
     */
    private boolean buffering = false;
    /**
     * 5dp in pixels, used in setVideoScreen to shrink the video surface inside the frame.
     */
    private int margin;

    public interface OnButtonClickListener {
        public void onCloseClick();
        public void onMainClick();
    }

    /**
     * The params object is kept and changed in place: initWindowParams fills it, and every drag
     * writes x and y into it before updateViewLayout, so this view must already be added to
     * windowManager before it is dragged.
     */
    public VideoFloatView(Context context, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_video_float, this);
        moved = false;
        margin = DisPlayUtil.dip2px(this.context, 5f);
        this.windowManager = windowManager;
        this.layoutParams = params;
        int width = DisPlayUtil.getScreenWidth(context);
        normalWidth = width * 3 / 5;
        normalHeight = normalWidth * 9 / 16;
        fullHeight = width * 3 / 5;
        fullWidth = fullHeight * 9 / 16;
        // config must be set before initWindowParams, which reads the saved window position from
        // it.
        config = Config.getInstance(this.context);
        initWindowParams();
        initViews();
    }

    private void initViews() {
        mainLayout = (RelativeLayout) this.findViewById(R.id.mainlayout);
        progressLayout = (RelativeLayout) findViewById(R.id.layout_Progress);
        // Progress stays visible from creation until a prepared, buffering-end or error event, or
        // a status text, hides it.
        progressLayout.setVisibility(View.VISIBLE);
        tvIll = (TextView) findViewById(R.id.tv_video_ill);
        tvPassword = (TextView) findViewById(R.id.tv_video_password);
        tvLeaving = (TextView) findViewById(R.id.tv_video_leaving);
        tvNetwork = (TextView) findViewById(R.id.tv_video_network);

        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvVideo.setVisibility(View.GONE);

        closeButton = (ImageButton) findViewById(R.id.ib_close_video);
        closeButton.setOnClickListener(this);

        videoView = (DYFloatVideoView) findViewById(R.id.videoView_Float);

        // On a playback error the progress is replaced by a load-failure text, and the room id
        // from the last play call goes to the listener.
        videoView.setOnErrorListener(new DYFloatVideoView.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                progressLayout.setVisibility(GONE);
                tvVideo.setVisibility(VISIBLE);
                tvVideo.setText("加载失败");
                if (null != playerStateListener) {
                    playerStateListener.onTitleChanged(roomId);
                }
                return false;
            }
        });

        videoView.setOnInfoListener(new DYFloatVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Buffering start raises the flag, shows progress and hides any status text.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                    if (buffering) {
                        progressLayout.setVisibility(View.VISIBLE);
                        tvVideo.setVisibility(View.GONE);
                    }
                    if (null != playerStateListener) {
                        playerStateListener.onPlayStop();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    // Hiding is delayed one second through a Handler on the calling thread's
                    // looper; the UI is reset only if the flag is still set when the runnable
                    // runs, but the listener is called either way.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (buffering) {
                                buffering = false;
                                progressLayout.setVisibility(View.GONE);
                                tvVideo.setVisibility(View.GONE);
                            }
                            if (null != playerStateListener) {
                                playerStateListener.onPlayComplete();
                            }
                        }
                    }, 1000);
                } else if (what == 600) {
                    // For this event code, progress is shown again only while buffering is set;
                    // otherwise nothing changes.
                    if (buffering) {
                        progressLayout.setVisibility(View.VISIBLE);
                        tvVideo.setVisibility(View.GONE);
                    }
                }
                // Returns true for every info event, including codes that match none of the
                // branches.
                return true;
            }
        });

        videoView.setOnPreparedListener(new DYFloatVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Progress and text are hidden one second after preparation, not at once; the
                // listener gets backupUrl when one is set, else roomId.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(View.GONE);
                        tvVideo.setVisibility(View.GONE);
                        if (null != playerStateListener) {
                            playerStateListener.onPlayError(TextUtils.isEmpty(backupUrl) ? roomId : backupUrl);
                            playerStateListener.onFullScreenChanged(true);
                        }
                    }
                }, 1000);
            }
        });

        videoView.setOnCompletionListener(new DYFloatVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion shows an end-of-playback text only when isVertical equals the string
                // "-10000"; any other value, including null, ignores completion.
                if (TextUtils.equals(getIsVertical(), "-10000")) {
                    setRoomInfo("播放结束");
                    if (null != playerStateListener) {
                        playerStateListener.onPlayStart();
                    }
                }
            }
        });

    }

    /**
     * 设置悬浮窗视频的合适大小
     * @param videoScreen "1"为竖屏视频,其余为横屏视频
     */
    public void setVideoScreen(String videoScreen) {
        // Portrait uses the full sizes and shrinks the video by margin*2/5, landscape uses the
        // normal sizes and margin*4/5; e.g. a margin of 15 px gives 6 and 12 px. The same params
        // object is set on mainLayout and on this view.
        if (TextUtils.equals(videoScreen, "1")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, fullHeight);
            mainLayout.setLayoutParams(params);
            this.setLayoutParams(params);
            videoView.setWindowSize(fullWidth - margin * 2 / 5, fullHeight - margin * 2 / 5);
            videoView.resize(3);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(normalWidth, normalHeight);
            mainLayout.setLayoutParams(params);
            this.setLayoutParams(params);
            videoView.setWindowSize(normalWidth - margin * 4 / 5, normalHeight - margin * 4 / 5);
            videoView.resize(0);
        }
    }

    /*
     * 构造初始化windowParams
     */
    private void initWindowParams() {
        // TYPE_PHONE lets the window float above other apps, which Android allows only with the
        // draw-over-other-apps permission.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.OPAQUE;
        layoutParams.alpha = 1.0f;
        // Not focusable and not touch-modal, so keys and touches outside the window reach whatever
        // is beneath, while the screen is kept on.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // A saved position of exactly (0,0) counts as none saved, so a window left at the top-left
        // corner reopens at the default: 2/5 of the screen width across and 1/3 of the screen
        // height down.
        if (config.getLastVideoX() == 0 && config.getLastVideoY() == 0) {
            layoutParams.x = DisPlayUtil.getScreenWidth(context) * 2 / 5;
            layoutParams.y = DisPlayUtil.getScreenHeight(context) / 3;
        } else {
            layoutParams.x = config.getLastVideoX();
            layoutParams.y = config.getLastVideoY();
        }
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are taken on every action, so updatePosition always sees the latest
        // finger position.
        rawX = event.getRawX();
        rawY = event.getRawY() - DisPlayUtil.getStatusBarHeight(context);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final int offsetX = Math.abs((int) (event.getX() - downX));
                final int offsetY = Math.abs((int) (event.getY() - downY));
                // A move of more than 8 px on either axis from the down point counts as a drag;
                // smaller jitter is still a tap on release.
                if (offsetX > 8 || offsetY > 8) {
                    moved = true;
                    updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onMainClick();
                    }
                }
                downY = 0;
                downX = 0;
                break;
        }
        // Consumes every event so the whole gesture keeps coming to this view.
        return true;
    }

    /*
     * 开始移动更新UI位置
     */
    private void updatePosition() {
        // Window position is the finger's raw position minus the touch offset inside the view,
        // e.g. raw x 500 with down x 100 gives x 400. Each step is saved to Config, so the next
        // window opens where this one was left.
        layoutParams.x = (int) (rawX - downX);
        layoutParams.y = (int) (rawY - downY);
        config.setLastVideoX(layoutParams.x);
        config.setLastVideoY(layoutParams.y);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 开始播放
     */
    public void play(String liveUrl, String roomId_s) {
        // roomId is stored first so the error and prepared callbacks for this stream report this
        // room. backupUrl is left as any earlier playWithSeek set it.
        roomId = roomId_s;
        MasterLog.c("cici100", "live url: " + liveUrl);
        videoView.setVideoPath(liveUrl, Config.getInstance(context).isSynced());
        if (null != playerStateListener) {
            playerStateListener.onPlayUrlChanged(liveUrl);
        }
    }

    /**
     * @param position 回到视频进度
     */
    public void playWithSeek(String liveUrl, String roomId_s, String backUrl, long position) {
        roomId = roomId_s;
        backupUrl = backUrl;
        videoView.setVideoPath(liveUrl, Config.getInstance(context).isSynced());
        // The seek is requested right after the path is set, before the player reports it is
        // prepared.
        videoView.seekTo(position);
        if (null != playerStateListener) {
            playerStateListener.onPlayUrlChanged(liveUrl);
        }
    }

    /*
     * @返回当前位置
     */
    public long getVideoCurrentPositon() {
        return videoView.getCurrentPos();
    }

    public String getRoomId() {
        return roomId;
    }

    public void stop() {
        videoView.release();
        if (null != playerStateListener) {
            playerStateListener.onPlayStart();
        }
    }

    public void setOnButtonClick(OnButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainlayout:
                if (buttonClickListener != null) {
                    buttonClickListener.onMainClick();
                }
                break;

            case R.id.ib_close_video:
                if (buttonClickListener != null) {
                    // The close tip appears only on the first close, and its flag is cleared
                    // before the dialog opens; onCloseClick still runs at once while the dialog is
                    // up, and nothing runs when no listener is set.
                    if (config.isFirstCloseVideoTip()) {
                        config.setFirstCloseVideoTip(false);
                        showCloseTipDialog();
                    }
                    buttonClickListener.onCloseClick();
                }
                break;
        }
    }

    private void showCloseTipDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context, 5).setMessage(
                context.getString(R.string.close_float_player))
                .setPositiveButton(context.getString(R.string.go_to_see), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The positive button opens SetupActivity by class name in this package;
                        // NEW_TASK is required when an activity is started from a non-activity
                        // context.
                        ComponentName componentName = new ComponentName(context.getPackageName(), "tv.douyu.view.activity.SetupActivity");
                        intent.setComponent(componentName);
                        context.startActivity(intent);
                    }
                }).setNegativeButton(
                context.getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        // System-alert type lets the dialog appear over other apps, like the floating window
        // itself.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Touching outside does not dismiss it, so it closes only through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows a status message in place of the progress layout; the completion callback uses it for
     * the end-of-playback text.
     */
    public void setRoomInfo(String roomInfo) {
        progressLayout.setVisibility(View.GONE);
        tvVideo.setVisibility(View.VISIBLE);
        tvVideo.setText(roomInfo);
    }

    public void reset() {
        videoView.release();
        if (null != playerStateListener) {
            playerStateListener.onPlayStart();
        }
    }

    public void pause() {
        videoView.pause();
        if (null != playerStateListener) {
            playerStateListener.onLoadingChanged(true);
        }
    }

    public void resume() {
        videoView.start();
        if (null != playerStateListener) {
            playerStateListener.onFullScreenChanged(true);
        }
    }

    public String getCoverSrc() {
        return coverSrc;
    }

    public void setCoverSrc(String coverSrc) {
        this.coverSrc = coverSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public List<DanmuServerInfo> getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(List<DanmuServerInfo> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public void setPlayerStateListener(IPlayerStateListener listener) {
        playerStateListener = listener;
    }

    public void notifyPlayerStopped() {
        if (null != playerStateListener) {
            playerStateListener.onPlayStart();
        }
    }

    /**
     * Records the room id without starting playback and shows the message in tvIll rather than
     * tvVideo.
     */
    public void showTicketMessage(String roomId) {
        progressLayout.setVisibility(GONE);
        tvIll.setVisibility(VISIBLE);
        tvIll.setText("请到直播间购买门票");
        this.roomId = roomId;
    }

    public void showProgress() {
        progressLayout.setVisibility(VISIBLE);
    }
}
