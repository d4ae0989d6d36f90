/*
 * Each of the three dialog entries closes the dialog and then starts a game live, camera live or
 * video recorder flow, but only when the permission check for that entry's request code returns
 * true. The launch methods are public, so code outside the dialog can start the same flows.
 */
package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dy.live.common.CameraLiveLauncher;
import com.dy.live.common.MobileGameLiveLauncher;
import com.dy.live.common.VideoRecorderLauncher;

import tv.douyu.misc.util.PermissionUtils;

/**
 * 首页开播菜单: game live, camera live or publishing a video. Each entry asks for its permissions
 * first (19 game live, 13 camera live, 14 video); when they still have to be granted, the host
 * activity's permission result calls the matching launch method.
 */
public class HomeMenuDialog extends Dialog {
    /**
     * The host activity: both the permission request and every launcher run against it rather than
     * the dialog's own context.
     */
    private final Activity activity;

    public HomeMenuDialog(Activity activity) {
        super(activity, R.style.home_menu_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_home_menu);
        findViewById(R.id.home_menu_game_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the check means the dialog is gone whether the launch happens
                // now or later.
                dismiss();
                // A false result leaves the launch undone here, and this click handler never
                // retries it.
                if (PermissionUtils.checkAndRequestPermission(HomeMenuDialog.this.activity, 19)) {
                    launchGameLive();
                }
            }
        });
        findViewById(R.id.home_menu_camera_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PermissionUtils.checkAndRequestPermission(HomeMenuDialog.this.activity, 13)) {
                    launchCameraLive();
                }
            }
        });
        findViewById(R.id.home_menu_publish_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PermissionUtils.checkAndRequestPermission(HomeMenuDialog.this.activity, 14)) {
                    launchPublishVideo();
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }

    public void launchGameLive() {
        new MobileGameLiveLauncher(MobileGameLiveLauncher.FromType.COMMON).launch(activity);
    }

    public void launchCameraLive() {
        new CameraLiveLauncher().launch(activity);
    }

    public void launchPublishVideo() {
        new VideoRecorderLauncher(VideoRecorderLauncher.FromType.NONE).launch(activity);
    }
}
