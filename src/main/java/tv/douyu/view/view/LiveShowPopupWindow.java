/*
 * Shows a bottom popup with two launch choices, game live or video recording, plus a close area.
 * Each choice first dismisses the popup, then asks the voice control client whether it is in an
 * audio room. If it is, a tip dialog explains that the action is blocked; otherwise the matching
 * launcher is started on the host activity. The host activity window is dimmed as soon as the
 * popup is built, and the dismiss listener restores full opacity. Callers construct it with an
 * activity and then call showAtBottom.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.common.VideoRecorderLauncher;
import com.dy.live.utils.CommonUtils;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.AudioDialogManager;

public class LiveShowPopupWindow extends PopupWindow {

    private Activity activity;

    private MobileGameLiveLauncher mobileGameLauncher;
    private VideoRecorderLauncher videoRecorderLauncher;

    public LiveShowPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    /**
     * Both launchers are created here, so the null checks in the start methods only take effect if
     * these fields are later set to null.
     */
    private void initView() {
        mobileGameLauncher = new MobileGameLiveLauncher();
        videoRecorderLauncher = new VideoRecorderLauncher(VideoRecorderLauncher.FromType.NONE);

        View view = LayoutInflater.from(activity).inflate(R
                .layout.layout_pop_live_show, null);

        LinearLayout showLiveLayout = (LinearLayout) view
                .findViewById(R.id.pop_show_live_layout);

        LinearLayout showVideoLayout = (LinearLayout) view
                .findViewById(R.id.pop_show_video_layout);

        FrameLayout closeLayout = (FrameLayout) view
                .findViewById(R.id.live_pop_close_layout);

        showLiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the audio-room check, so it closes whether or not
                // the launch is allowed.
                LiveShowPopupWindow.this.dismiss();
                if (VoiceControlClient.getInstance(SoraApplication.getInstance()).isInAudioRoom()) {
                    AudioDialogManager.getInstance().showTipDialog(activity,
                            CommonUtils.getString(R.string.can_not_game_live_when_in_audio_room));
                } else {
                    startMobileGameLive();
                }
            }
        });

        showVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveShowPopupWindow.this.dismiss();
                if (VoiceControlClient.getInstance(SoraApplication.getInstance()).isInAudioRoom()) {
                    AudioDialogManager.getInstance().showTipDialog(activity,
                            CommonUtils.getString(R.string.can_not_publish_video_when_in_audio_room));
                } else {
                    startVideoRecorder();
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);

        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);

        // Dimming happens at construction, not at showAtBottom; the dismiss listener below sets
        // alpha back to 1.0.
        setWindowAlpha(0.6f);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(R.style.LivePopupAnimation);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });

    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 透明度
     */
    private void setWindowAlpha(float alpha) {
        // The alpha is written into the activity window's attributes and applied with
        // setAttributes. FLAG_DIM_BEHIND is added on every call and is not cleared here.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void showAtBottom() {
        // The popup is anchored to the activity's decor view with bottom gravity and no offset, so
        // with MATCH_PARENT width it spans the bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * If the field is null this falls back to a new launcher with FromType.NONE, the same type
     * initView uses.
     */
    public void startVideoRecorder() {
        if (videoRecorderLauncher == null) {
            videoRecorderLauncher = new VideoRecorderLauncher(VideoRecorderLauncher.FromType.NONE);
        }
        videoRecorderLauncher.launch(activity);
    }

    /**
     * If the field is null this falls back to a launcher built with FromType.COMMON, while
     * initView uses the no-argument constructor.
     */
    public void startMobileGameLive() {
        if (mobileGameLauncher == null) {
            mobileGameLauncher = new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON);
        }
        mobileGameLauncher.launch(activity);
    }
}
