package tv.douyu.view.activity;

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
import tv.douyu.model.bean.RoomInfoBean;

/**
 * 横屏直播间. The live player (video, danmaku, gifts) is not part of this build: the screen loads
 * the room from the API and shows what the room info says about it.
 */
public class PlayerActivity extends SoraActivity {
    private static final String TAG = "PlayerActivity";

    private String roomId;
    private RoomInfoBean roomInfo;
    private TextView titleText;
    private TextView infoText;

    public static void start(Context context, String roomId) {
        context.startActivity(createIntent(context, roomId));
    }

    public static void start(Context context, String roomId, int flags) {
        Intent intent = createIntent(context, roomId);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Opened from a category list: the category id and its first-level title go along.
     */
    public static void start(Context context, String roomId, String cateId, String oneLevelTitle) {
        Intent intent = createIntent(context, roomId);
        intent.putExtra("cateId", cateId);
        intent.putExtra("oneLevelTitle", oneLevelTitle);
        context.startActivity(intent);
    }

    public static void show(Context context, String roomId) {
        start(context, roomId);
    }

    public static void startPlayer(Context context, String roomId) {
        start(context, roomId);
    }

    public static void startWithNoble(Context context, String roomId, String noblePush, String nobleRecNickname) {
        Intent intent = createIntent(context, roomId);
        intent.putExtra("noblePush", noblePush);
        intent.putExtra("nobleRecNickname", nobleRecNickname);
        context.startActivity(intent);
    }

    private static Intent createIntent(Context context, String roomId) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("roomId", roomId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        titleText = new TextView(this);
        titleText.setTextSize(18f);
        infoText = new TextView(this);
        infoText.setPadding(0, pad, 0, 0);
        layout.addView(titleText);
        layout.addView(infoText);
        setContentView(layout);
        loadRoom();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadRoom();
    }

    private void loadRoom() {
        roomId = getIntent().getStringExtra("roomId");
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        titleText.setText(roomId);
        infoText.setText("正在加载房间信息…");
        APIHelper.getInstance().getRoomInfo(roomId, new DefaultCallback<RoomInfoBean>() {
            @Override
            public void onSuccess2(RoomInfoBean info) {
                super.onSuccess2(info);
                if (isFinishing() || info == null) {
                    return;
                }
                roomInfo = info;
                showRoom();
            }

            @Override
            public void onFailure2(String code, String msg) {
                super.onFailure2(code, msg);
                MasterLog.f(TAG, "room " + roomId + " failed: " + code + " " + msg);
                if (!isFinishing()) {
                    infoText.setText(TextUtils.isEmpty(msg) ? "房间信息加载失败" : msg);
                }
            }
        });
    }

    private void showRoom() {
        titleText.setText(roomInfo.getRoomName());
        StringBuilder info = new StringBuilder();
        info.append("主播：").append(roomInfo.getNickname());
        if (!TextUtils.isEmpty(roomInfo.getCate2Name())) {
            info.append("\n分类：").append(roomInfo.getCate2Name());
        }
        info.append("\n房间号：").append(roomInfo.getRoomId());
        if (TextUtils.equals(roomInfo.getShowStatus(), "1")) {
            info.append("\n直播中，在线 ").append(roomInfo.getOnline());
        } else {
            info.append("\n主播暂未开播");
        }
        if (!TextUtils.isEmpty(roomInfo.getShowDetails())) {
            info.append("\n\n").append(roomInfo.getShowDetails());
        }
        info.append("\n\n本版本不含直播播放器");
        infoText.setText(info);
    }
}
