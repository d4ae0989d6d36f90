package tv.douyu.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.orhanobut.logger.MasterLog;

import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;

/**
 * 语音房. Voice chat needs the native voice library, which is not part of this build: the screen
 * loads the room from the API and shows who owns it.
 */
public class AudioRoomActivity extends SoraActivity {
    private static final String TAG = "AudioRoomActivity";

    /**
     * Microphone state and audio route shared with the floating voice-room window.
     */
    public static boolean isMuted;
    public static int audioMode;

    private TextView titleText;
    private TextView infoText;

    /**
     * @param data "room_id" opens that room; "isClose" true leaves the current room; null opens
     *             the current (or own) room
     */
    public static void start(Context context, Bundle data) {
        Intent intent = new Intent(context, AudioRoomActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isClose", false)) {
            VoiceControlClient.getInstance(getApplicationContext()).release();
            finish();
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        titleText = new TextView(this);
        titleText.setTextSize(18f);
        titleText.setText("语音房");
        infoText = new TextView(this);
        infoText.setPadding(0, pad, 0, 0);
        layout.addView(titleText);
        layout.addView(infoText);
        setContentView(layout);
        loadRoom(getIntent().getStringExtra("room_id"));
    }

    private void loadRoom(final String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            infoText.setText("本版本不含语音连麦");
            return;
        }
        infoText.setText("正在加载语音房…");
        APIHelper.getInstance().getAudioRoomInfo(roomId, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String s) {
                if (isFinishing()) {
                    return;
                }
                JSONObject room = JSON.parseObject(s);
                if (room == null) {
                    return;
                }
                infoText.setText("房主：" + room.getString("owner") + "\n房间号：" + roomId + "\n\n本版本不含语音连麦");
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.f(TAG, "audio room " + roomId + " failed: " + errorCode + " " + msg);
                if (!isFinishing()) {
                    infoText.setText(TextUtils.isEmpty(msg) ? "语音房加载失败" : msg);
                }
            }
        });
    }
}
