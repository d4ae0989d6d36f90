/*
 * Small window for a link-mic session on the mobile player. After XML inflation it sizes itself to
 * a third of the screen width with a 3:4 center frame. It then shows either the local camera
 * preview or an audio mode made of the user's avatar, a blurred copy of it and a wave animation.
 * While a delegate is set, a handler polls it every 3 seconds and swaps the signal icon. Views are
 * moved into the center frame at index 0, and taps go to the preview or to the host's
 * linkMicController. Many methods cast the context to MobilePlayerActivity, so the window must be
 * hosted by one.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import live.multilive.LocalPreviewView;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;

public class LinkMicNobleSmallWindow extends RelativeLayout
        implements Handler.Callback, View.OnClickListener {

    public ImageView audioBgView;
    private Context context;
    private FrameLayout centerLayout;
    /**
     * Local camera preview. setPreviewAttached and attachToCenter move it in and out of the center
     * frame, and it is released on detach.
     */
    public LocalPreviewView previewView;
    /** The same preview, under the name the link-mic controller uses (set with previewView). */
    public LocalPreviewView localVideoView;
    private TextView authorNameView;
    private WaveDiffuseAnimView waveView;

    public ImageView leaveView;
    private ImageView signalView;
    private ImageView closeView;
    private ImageView switchCameraView;
    private CustomImageView userIconView;

    /**
     * Message that triggers one signal check and schedules the next.
     */
    private static final int MSG_UPDATE_SIGNAL = 99;
    private static final int SIGNAL_UPDATE_DELAY_MS = 3000;

    /**
     * Built with this view as its callback, on the looper of the thread that creates the view, so
     * handleMessage runs on that thread.
     */
    private Handler handler = new Handler(this);

    private NobleSmallWindowDelegate delegate;

    /**
     * 信号状态 好
     */
    private Drawable goodSignalDrawable;
    /**
     * 信号状态 差
     */
    private Drawable badSignalDrawable;

    public LinkMicNobleSmallWindow(Context context) {
        this(context, null);
    }

    public LinkMicNobleSmallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * initViews runs only here, so the window has to come from an inflated layout holding these
     * ids. A window built only in code leaves every view field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued signal check so polling does not outlive the window, then frees the
        // preview.
        handler.removeCallbacksAndMessages(null);
        previewView.release();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.imgv_close);
        closeView.setOnClickListener(this);
        switchCameraView = (ImageView) findViewById(R.id.imgv_switch_camera);
        switchCameraView.setOnClickListener(this);

        centerLayout = (FrameLayout) findViewById(R.id.fly_center);
        previewView = (LocalPreviewView) findViewById(R.id.surfaceView);
        localVideoView = previewView;
        signalView = (ImageView) findViewById(R.id.imgv_signal);
        userIconView = (CustomImageView) findViewById(R.id.imgv_user_icon);
        audioBgView = (ImageView) findViewById(R.id.imgv_audio_gs_bg);
        waveView = (WaveDiffuseAnimView) findViewById(R.id.waveview);
        authorNameView = (TextView) findViewById(R.id.tv_auchor_name);
        leaveView = (ImageView) findViewById(R.id.iv_auchor_leave);

        centerLayout.setOnClickListener(this);
        leaveView.setOnClickListener(this);

        // Example: a 1080 px wide screen gives a 360 px window width and a 480 px center frame
        // height.
        int width = DisPlayUtil.getScreenWidth(getContext()) / 3;
        int height = width * 4 / 3;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        setLayoutParams(params);
        ViewGroup.LayoutParams containerParams = centerLayout.getLayoutParams();
        containerParams.height = height;
        centerLayout.setLayoutParams(containerParams);
    }

    /**
     * Besides changing visibility, this tells the host's show-prise controller whether the
     * link-mic window is up. Hiding also stops the wave animation if it is running and stops the
     * camera preview. Showing does not restart the preview; setVideoOrAudioView does that.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        MobilePlayerActivity actiivty = (MobilePlayerActivity) context;
        ShowPriseControl controller = actiivty.screenControlWidget.getShowPriseControl();
        if (VISIBLE == visibility) {
            if (null != controller) {
                controller.setLinkMicVisible(true);
            }
        } else {
            if (waveView.getVisibility() == VISIBLE) {
                waveView.stop();
            }
            if (null != controller) {
                controller.setLinkMicVisible(false);
            }
            previewView.stopPreview();
        }
    }

    /**
     * Video mode puts the preview back in the center frame if it is missing, starts it and hides
     * the audio pieces. Audio mode stops the preview, shows the avatar from the user config and
     * starts the wave. It also clears the background to transparent before the blurred avatar
     * loads, so no earlier image shows. In audio mode the camera switch is INVISIBLE rather than
     * GONE, so it keeps its space.
     */
    public void setVideoOrAudioView(boolean isVideo) {
        MasterLog.f("linkmic", "showVideoOrAudioView = " + isVideo);
        if (isVideo) {
            setPreviewAttached(false);
            previewView.setVisibility(VISIBLE);
            previewView.startPreview();

            userIconView.setVisibility(GONE);
            audioBgView.setVisibility(GONE);
            waveView.setVisibility(GONE);
            waveView.stop();

            switchCameraView.setVisibility(VISIBLE);
        } else {
            userIconView.setVisibility(VISIBLE);
            String url = UserInfoManger.getInstance().getConfigString("avatar");
            ImageLoader.getInstance().display(userIconView, url);

            previewView.setVisibility(GONE);
            previewView.stopPreview();
            audioBgView.setImageResource(com.evmeto.yuba.R.color.transparent);
            audioBgView.setVisibility(VISIBLE);

            loadBlurredAvatar(url);

            waveView.setVisibility(VISIBLE);
            waveView.start();

            switchCameraView.setVisibility(INVISIBLE);
        }
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * The flag reads inverted. true removes the preview from whatever parent it has, ignoring any
     * failure such as a missing parent. false adds it at index 0 of the center frame only when it
     * is not already there, so repeated calls do not add it twice.
     */
    public void setPreviewAttached(boolean attached) {
        if (attached) {
            try {
                ((ViewGroup) previewView.getParent()).removeView(previewView);
            } catch (Exception e) {
            }
        } else {
            if (-1 == centerLayout.indexOfChild(previewView)) {
                centerLayout.addView(previewView, 0);
            }
        }
    }

    /**
     * A non-null delegate starts polling after 3 s. null removes pending checks, and handleMessage
     * stops rescheduling once the delegate is null.
     */
    public void setDelegate(NobleSmallWindowDelegate iDelegate) {
        delegate = iDelegate;
        if (null != delegate) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SIGNAL, SIGNAL_UPDATE_DELAY_MS);
        } else {
            handler.removeMessages(MSG_UPDATE_SIGNAL);
        }
    }

    /**
     * Index 0 is where setPreviewAttached and attachToCenter insert views. A FrameLayout draws
     * that child first, below the others.
     */
    public boolean isAudioFront() {
        return 0 == centerLayout.indexOfChild(audioBgView);
    }

    public boolean isPreviewFront() {
        return 0 == centerLayout.indexOfChild(previewView);
    }


    /**
     * First takes the view out of its current parent, logging failures such as a missing parent,
     * then adds it at index 0 filling the frame. The author name label is hidden for the local
     * preview and shown for any other view. It uses the room nickname, or an empty string when the
     * room info or nickname is null.
     */
    public void attachToCenter(View view) {
        try {
            ((ViewGroup)view.getParent()).removeView(view);
        } catch (Exception e) {
            MasterLog.a(e);
        }

        if (-1 == centerLayout.indexOfChild(view)) {
            centerLayout.addView(view, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (view == previewView) {
            authorNameView.setVisibility(GONE);
        } else {
            String name = "";
            if (null != ((MobilePlayerActivity) context).roomInfo) {
                name = ((MobilePlayerActivity) context).roomInfo.getNickname();
                if (null == name) {
                    name = "";
                }
            }
            authorNameView.setText(String.format(getResources().getString(R.string.link_mic_author_name),name));
            authorNameView.setVisibility(VISIBLE);
        }
    }

    /**
     * Each check asks the delegate for signal quality, and an exception counts as a bad signal.
     * Each drawable is loaded once and cached; if loading returned null, the resource id is used
     * directly. The next check is scheduled only while a delegate is set. Returning false lets the
     * Handler run its own handleMessage too.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_SIGNAL: {
                if (null != delegate) {
                    boolean goodSignal = false;
                    try {
                        goodSignal = delegate.isSignalGood();
                    } catch (Exception e) {
                        //ignore e
                    }
                    if (goodSignal) {
                        if (null == goodSignalDrawable) {
                            goodSignalDrawable = getResources().getDrawable(R.drawable.ic_link_mic_signal_good);
                        }
                        if (null == goodSignalDrawable) {
                            signalView.setImageResource(R.drawable.ic_link_mic_signal_good);
                        } else {
                            signalView.setImageDrawable(goodSignalDrawable);
                        }
                    } else {
                        if (null == badSignalDrawable) {
                            badSignalDrawable = getResources().getDrawable(R.drawable.ic_link_mic_signal_bad);
                        }
                        if (null == badSignalDrawable) {
                            signalView.setImageResource(R.drawable.ic_link_mic_signal_bad);
                        } else {
                            signalView.setImageDrawable(badSignalDrawable);
                        }
                    }
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_SIGNAL, SIGNAL_UPDATE_DELAY_MS);
                }
                break;
            }
            default:
                break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Camera switch failures are logged, not thrown.
            case R.id.imgv_switch_camera:
                try {
                    previewView.switchCamera();
                } catch (Exception e) {
                    MasterLog.a(e);
                }
                break;
            case R.id.imgv_close:
                showEndLinkDialog();
                break;
            // Taps on the center swap the main and small windows only in video mode. While the
            // audio background is visible they do nothing.
            case R.id.fly_center:
                if (audioBgView.getVisibility() != VISIBLE) {
                    MobilePlayerActivity actiivty = (MobilePlayerActivity) context;
                    if (null != actiivty.linkMicController) {
                        actiivty.linkMicController.switchVideoWindow();
                    }
                }
                break;
        }
    }

    /**
     * Asks for confirmation. Only the positive button ends the session, calling the host's
     * linkMicController with true. The negative button does nothing further.
     */
    public void showEndLinkDialog() {
        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setMessage("是否确定结束此次连麦？");
        dialog.setNegativeBtn("取消");
        dialog.setPositiveBtn("确定");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                if (null != ((MobilePlayerActivity) context).linkMicController) {
                    ((MobilePlayerActivity) context).linkMicController.stopLinkMic(true);
                }

            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();
    }

    public void setLeaveVisible(boolean b) {
        leaveView.setVisibility(b ? VISIBLE : GONE);
    }

    // The names the link-mic controller calls, beside the methods above.

    /** Same as setPreviewAttached: true takes the preview out of its parent. */
    public void setExchanged(boolean attached) {
        setPreviewAttached(attached);
    }

    /** Same as isPreviewFront: the local preview is the small window's front view. */
    public boolean isExchanged() {
        return isPreviewFront();
    }

    /** Same as attachToCenter. */
    public void setSmallWindowView(View view) {
        attachToCenter(view);
    }

    /** Same as setVideoOrAudioView, with the flag inverted. */
    public void setAudioOnly(boolean audioOnly) {
        setVideoOrAudioView(!audioOnly);
    }

    /** Same as setLeaveVisible. */
    public void setMuted(boolean muted) {
        setLeaveVisible(muted);
    }
    private void loadBlurredAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The bitmap is blurred with argument 30. The result is posted to the main looper, so the
        // ImageView is updated on the UI thread whichever thread the callback runs on. A null
        // bitmap or blur result leaves the transparent background.
        ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                if (null != bitmap) {
                    final Bitmap blurred = FastBlurUtil.blur(bitmap, 30, false);
                    if (null != blurred) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                audioBgView.setImageBitmap(blurred);
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDataSource(DataSource source) {

            }
        });
    }

    /**
     * handleMessage polls this every 3 s on the handler's thread while it is set through
     * setDelegate. Any exception from isSignalGood is treated as a bad signal.
     */
    public interface NobleSmallWindowDelegate {
        /**
         * should be true if the signal is good
         *
         * @return if the signal is good
         */
        boolean isSignalGood();
    }

}
