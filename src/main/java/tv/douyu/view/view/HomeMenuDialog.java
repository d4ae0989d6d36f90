package tv.douyu.view.view;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    private final Activity activity;

    public HomeMenuDialog(Activity activity) {
        super(activity, R.style.home_menu_dialog);
        this.activity = activity;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(createEntry("手游直播", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PermissionUtils.checkAndRequestPermission(HomeMenuDialog.this.activity, 19)) {
                    launchGameLive();
                }
            }
        }));
        layout.addView(createEntry("摄像头直播", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PermissionUtils.checkAndRequestPermission(HomeMenuDialog.this.activity, 13)) {
                    launchCameraLive();
                }
            }
        }));
        layout.addView(createEntry("发布视频", pad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PermissionUtils.checkAndRequestPermission(HomeMenuDialog.this.activity, 14)) {
                    launchPublishVideo();
                }
            }
        }));
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    private TextView createEntry(String text, int pad, View.OnClickListener listener) {
        TextView entry = new TextView(activity);
        entry.setText(text);
        entry.setTextSize(16f);
        entry.setGravity(Gravity.CENTER);
        entry.setPadding(pad, pad, pad, pad);
        entry.setOnClickListener(listener);
        return entry;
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
