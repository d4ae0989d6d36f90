package tv.douyu.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.outlayer.DYVodInfoLayer;

/**
 * 视频点播页. The video player is not part of this build: the screen loads the
 * video's details from the API and shows them in the player page's info layer.
 */
public class DYVodActivity extends SoraActivity {
    private static final String TAG = "DYVodActivity";

    private String vid;
    private TextView infoText;
    /** The player page's title, topic, category, date and description part. */
    private DYVodInfoLayer infoLayer;

    public static void startVod(Context context, String vid) {
        context.startActivity(createIntent(context, vid, null, false));
    }

    public static void startVod(Context context, String vid, boolean isVertical) {
        context.startActivity(createIntent(context, vid, null, isVertical));
    }

    public static void startVod(Context context, String vid, String cover, boolean isVertical) {
        context.startActivity(createIntent(context, vid, cover, isVertical));
    }

    public static void startVodByHashId(Activity activity, String hashId) {
        startVod(activity, hashId);
    }

    public static void start(Context context, String vid) {
        startVod(context, vid);
    }

    public static void start(Context context, String vid, boolean isVertical) {
        startVod(context, vid, isVertical);
    }

    public static void startWithSource(Context context, String vid, String cover, boolean isVertical) {
        startVod(context, vid, cover, isVertical);
    }

    public static void show(Context context, String vid, boolean isVertical) {
        startVod(context, vid, isVertical);
    }

    private static Intent createIntent(Context context, String vid, String cover, boolean isVertical) {
        Intent intent = new Intent(context, DYVodActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("cover", cover);
        intent.putExtra("isVertical", isVertical);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Called by the free-data and flow dialogs; there is no player to resume or pause here.
     */
    public void resumePlayer() {
    }

    public void pausePlayback() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        infoText = new TextView(this);
        infoText.setPadding(0, pad, 0, 0);
        infoLayer = new DYVodInfoLayer(this, null);
        layout.addView(infoLayer);
        layout.addView(infoText);
        setContentView(layout);
        loadVideo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadVideo();
    }

    private void loadVideo() {
        vid = getIntent().getStringExtra("vid");
        if (TextUtils.isEmpty(vid)) {
            finish();
            return;
        }
        infoText.setText("正在加载视频信息…");
        APIHelper.getInstance().getVodDetail(vid, new DefaultCallback<VodDetailBean>() {
            @Override
            public void onSuccess2(VodDetailBean detail) {
                super.onSuccess2(detail);
                if (isFinishing() || detail == null) {
                    return;
                }
                showVideo(detail);
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.f(TAG, "video " + vid + " failed: " + code + " " + msg);
                if (!isFinishing()) {
                    infoText.setText(TextUtils.isEmpty(msg) ? "视频信息加载失败" : msg);
                }
            }
        });
    }

    private void showVideo(VodDetailBean detail) {
        infoLayer.onVodDetailChanged(detail);
        StringBuilder info = new StringBuilder();
        info.append("作者：").append(detail.getNickName());
        info.append("\n播放 ").append(detail.getViewNum());
        if (!TextUtils.isEmpty(detail.getVideoDuration())) {
            info.append("\n时长 ").append(detail.getVideoDuration());
        }
        info.append("\n\n本版本不含视频播放器");
        infoText.setText(info);
    }
}
