/*
 * Runs one voice room screen. onCreate takes the room id from the intent or from the voice
 * client's current room; loadRoom fetches the room as JSON; showRoom draws its info, seats and
 * chat; and joinVoice connects the message channel to the first listed server. A login result on
 * that channel starts the voice engine, whose join, quit, message and error callbacks update the
 * status line and buttons. Mute and route are static fields, so their state outlives this screen.
 * Leaving tears down the engine and the channel, while closing the screen without leaving shows
 * the floating window.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import live.GVoiceEngine;
import tv.douyu.base.SoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AudioController;
import tv.douyu.control.manager.AudioFloatManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.AudioDanmuManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.PermissionUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.DanmuServerInfo;
import tv.douyu.view.dialog.AudioUserDialog;
import tv.douyu.view.dialog.MyAlertDialog;

/**
 * 语音房: the room's info, its seats and chat from getAudioRoomInfo; the voice through the voice
 * server (VoiceControlClient, whose native library may be absent: its failure is shown) and, once
 * logged in there, the voice engine (GVoiceEngine); the microphone, mute and audio route buttons.
 */
public class AudioRoomActivity extends SoraActivity implements AudioDanmuManager.OnMessageReceiveListener,
        AudioFloatManager.GVoiceEngineEventListener {
    private static final String TAG = "AudioRoomActivity";
    /** The microphone permission's request code (as the My page asks it). */
    private static final int REQUEST_MICROPHONE = 20;

    /**
     * Microphone state and audio route shared with the floating voice-room window.
     */
    public static boolean isMuted;
    /**
     * The route button switches this between 1 and 2. The value goes to the audio controller as
     * the route, and to the voice engine as its mode when unmuting; while muted the engine is
     * given 0 instead.
     */
    public static int audioMode = 1;

    @InjectView(R.id.audio_room_name)
    TextView mRoomNameTv;
    @InjectView(R.id.audio_owner)
    TextView mOwnerTv;
    @InjectView(R.id.audio_room_id)
    TextView mRoomIdTv;
    @InjectView(R.id.audio_voice_state)
    TextView mVoiceStateTv;
    @InjectView(R.id.audio_seats)
    LinearLayout mSeatsLayout;
    @InjectView(R.id.audio_chat)
    LinearLayout mChatLayout;
    @InjectView(R.id.audio_mic)
    TextView mMicBtn;
    @InjectView(R.id.audio_mute)
    TextView mMuteBtn;
    @InjectView(R.id.audio_route)
    TextView mRouteBtn;

    private AudioDanmuManager danmuManager;
    private String roomId;
    /**
     * The seated players in seat order; every user list from the server replaces it. showSeats
     * reads it, so it must be set before seats are drawn.
     */
    private List<PlayerBean> players;
    /**
     * True when the current user's id equals the room's owner_uid; it is passed to the user card.
     */
    private boolean isOwner;

    /**
     * @param data "room_id" opens that room; "isClose" true asks to leave the current room; null
     *             opens the current (or own) room
     */
    public static void start(Context context, Bundle data) {
        Intent intent = new Intent(context, AudioRoomActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        // A context that is not an Activity has no task to start into, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_room);
        danmuManager = new AudioDanmuManager(getApplicationContext());
        danmuManager.setOnMessageReceiveListener(this);
        // While this screen is up it takes the engine's callbacks and hides the floating window;
        // onDestroy undoes both.
        AudioFloatManager.getInstance().setEventListener(this);
        AudioFloatManager.getInstance().hide();
        // The buttons are labelled from the static state and the engine before any room data
        // arrives.
        updateButtons();
        // The leave dialog is shown, but loading still continues below, so the room loads behind
        // the dialog.
        if (getIntent().getBooleanExtra("isClose", false)) {
            confirmLeave();
        }
        roomId = getIntent().getStringExtra("room_id");
        VoiceControlClient client = VoiceControlClient.getInstance(getApplicationContext());
        // An explicit room_id wins. Without one, the room the voice client is already in is
        // reopened; with neither, roomId stays empty and loadRoom sends an empty id.
        if (TextUtils.isEmpty(roomId) && client.isInRoom()) {
            roomId = client.getRoomId();
        }
        loadRoom();
    }

    @Override
    protected void onDestroy() {
        // The listener and the registration are removed before the super call, so no message
        // reaches a destroyed screen.
        danmuManager.setOnMessageReceiveListener(null);
        danmuManager.unregisterListener();
        AudioFloatManager.getInstance().setEventListener(null);
        // still in the room: the floating window keeps it at hand
        if (VoiceControlClient.getInstance(getApplicationContext()).isInRoom()) {
            AudioFloatManager.getInstance().show();
        }
        super.onDestroy();
    }

    /** Loads the room (with no id: the user's own room) and joins its voice. */
    private void loadRoom() {
        mVoiceStateTv.setText(R.string.audio_room_loading);
        // A null roomId is sent as an empty string.
        APIHelper.getInstance().getAudioRoomInfo(roomId == null ? "" : roomId, new DefaultStringCallback() {
            @Override
            public void onSuccess3(String s) {
                // The response can arrive after the screen has started finishing; in that case it
                // is dropped.
                if (isFinishing()) {
                    return;
                }
                // If parsing yields null, nothing is drawn and the loading text stays.
                JSONObject room = JSON.parseObject(s);
                if (room != null) {
                    showRoom(room);
                    joinVoice(room);
                }
            }

            @Override
            public void onFailure2(String errorCode, String msg) {
                super.onFailure2(errorCode, msg);
                MasterLog.f(TAG, "audio room " + roomId + " failed: " + errorCode + " " + msg);
                if (!isFinishing()) {
                    mVoiceStateTv.setText(TextUtils.isEmpty(msg) ? getString(R.string.audio_room_load_failed) : msg);
                }
            }
        });
    }

    private void showRoom(JSONObject room) {
        // roomId is overwritten with the server's id, so an empty requested id becomes the real
        // room id that joinVoice and the logs use.
        roomId = room.getString("room_id");
        isOwner = TextUtils.equals(UserInfoManger.getInstance().getUserId(), room.getString("owner_uid"));
        mRoomNameTv.setText(room.getString("room_name"));
        mOwnerTv.setText(getString(R.string.audio_room_owner, room.getString("owner")));
        mRoomIdTv.setText(getString(R.string.audio_room_id, roomId));
        JSONArray list = room.getJSONArray("players");
        // A missing players array is parsed from "[]", which gives an empty list rather than null;
        // showSeats and size() below rely on that.
        players = JSON.parseArray(list == null ? "[]" : list.toJSONString(), PlayerBean.class);
        VoiceControlClient.getInstance(getApplicationContext()).setPlayerList(players);
        // There are at least as many seats as players. For example, 8 seats with 3 players draws 3
        // filled and 5 empty seats, while 2 seats with 3 players draws 3 seats.
        showSeats(Math.max(room.getIntValue("seats"), players.size()));
        mChatLayout.removeAllViews();
        JSONArray chat = room.getJSONArray("chat");
        // A missing chat array adds no lines.
        for (int i = 0; chat != null && i < chat.size(); i++) {
            JSONObject line = chat.getJSONObject(i);
            addChatLine(getString(R.string.audio_room_chat_line, line.getString("nickname"), line.getString("text")));
        }
    }

    /**
     * Every seat view is rebuilt on each call. Seats at index players.size() and above are drawn
     * empty and get no click listener.
     */
    private void showSeats(int seats) {
        mSeatsLayout.removeAllViews();
        for (int i = 0; i < seats; i++) {
            View seat = LayoutInflater.from(this).inflate(R.layout.item_audio_seat, mSeatsLayout, false);
            TextView name = (TextView) seat.findViewById(R.id.audio_seat_name);
            TextView role = (TextView) seat.findViewById(R.id.audio_seat_role);
            if (i < players.size()) {
                final PlayerBean player = players.get(i);
                name.setText(player.getNickName());
                role.setText(player.isRoomOwner() ? getString(R.string.audio_room_seat_owner) : "");
                if (!TextUtils.isEmpty(player.getIcon())) {
                    ((SimpleDraweeView) seat.findViewById(R.id.audio_seat_avatar)).setImageURI(player.getIcon());
                }
                seat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUserCard(player);
                    }
                });
            } else {
                name.setText(R.string.audio_room_seat_empty);
                seat.findViewById(R.id.audio_seat_avatar).setBackgroundResource(R.drawable.audio_seat_empty_bg);
            }
            mSeatsLayout.addView(seat);
        }
    }

    private void addChatLine(String text) {
        TextView line = new TextView(this);
        line.setTextColor(getResources().getColor(R.color.audio_room_text));
        line.setTextSize(14);
        line.setPadding(0, 6, 0, 6);
        line.setText(text);
        mChatLayout.addView(line);
    }

    /** The room owner mutes or kicks a player through the voice server; anyone writes to them. */
    private void showUserCard(final PlayerBean player) {
        AudioUserDialog dialog = new AudioUserDialog(this);
        dialog.bindUserInfo(isOwner, player);
        dialog.setOperationListener(new AudioUserDialog.OnOperationListener() {
            @Override
            public void onNoSpeak() {
                VoiceControlClient.getInstance(getApplicationContext()).blackOrKick(1, 1, 300, player.getUid());
            }

            @Override
            public void onKickOut() {
                VoiceControlClient.getInstance(getApplicationContext()).blackOrKick(0, 1, 300, player.getUid());
            }

            @Override
            public void onWebsiteLetter() {
                DYSDKBridgeUtil.openPrivateLetter(AudioRoomActivity.this, player.getUid());
            }
        });
        dialog.show();
    }

    /** Connects to the room's voice server; its login result starts the voice engine. */
    private void joinVoice(JSONObject room) {
        JSONArray list = room.getJSONArray("servers");
        // The same "[]" fallback applies: a room without servers gives an empty list, which shows
        // the server error text and skips connecting.
        List<DanmuServerInfo> servers = JSON.parseArray(list == null ? "[]" : list.toJSONString(), DanmuServerInfo.class);
        AudioFloatManager.getInstance().setDanmuServers(servers);
        if (servers.isEmpty()) {
            mVoiceStateTv.setText(R.string.audio_room_php_error);
            return;
        }
        mVoiceStateTv.setText(R.string.audio_room_connecting);
        // Only the first server in the list is tried.
        danmuManager.connect(roomId, servers.get(0));
    }

    @OnClick({R.id.audio_back, R.id.audio_leave, R.id.audio_mic, R.id.audio_mute, R.id.audio_route})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audio_back:
                finish();
                break;
            case R.id.audio_leave:
                confirmLeave();
                break;
            case R.id.audio_mic:
                // Without microphone permission, the screen asks for it first; the toggle then
                // happens in onRequestPermissionsResult once every permission is granted.
                if (!PermissionUtils.hasPermissions(this, PermissionUtils.AUDIO_PERMISSIONS)) {
                    PermissionUtils.checkAndRequestPermission(this, REQUEST_MICROPHONE);
                } else {
                    toggleMic();
                }
                break;
            case R.id.audio_mute:
                isMuted = !isMuted;
                // Muting sends mode 0 to the engine, and unmuting restores the current route mode;
                // for example, with audioMode 2, unmuting calls setAudioMode(2).
                GVoiceEngine.getInstance().setAudioMode(isMuted ? 0 : audioMode);
                updateButtons();
                break;
            case R.id.audio_route:
                // Switches 1 to 2 or 2 to 1 and tells only the audio controller. While muted, the
                // engine keeps mode 0, because only the mute button sets the engine's mode.
                audioMode = audioMode == 1 ? 2 : 1;
                AudioController.getInstance().setAudioRoute(audioMode);
                updateButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is acted on, and a denial leaves the microphone as it
        // was.
        if (requestCode == REQUEST_MICROPHONE && PermissionUtils.allGranted(grantResults)) {
            toggleMic();
        }
    }

    private void toggleMic() {
        // The requested state is the opposite of what the engine reports. A non-zero return is
        // treated as a failure and shown as a toast, and the labels are refreshed from the engine
        // either way.
        boolean open = !GVoiceEngine.getInstance().isMicOpen();
        if (GVoiceEngine.getInstance().toggleMic(open) != 0) {
            ToastUtils.showToast(getString(open ? R.string.open_microphone_failed : R.string.close_microphone_failed));
        }
        updateButtons();
    }

    private void updateButtons() {
        // The mic label follows the engine's mic state; the other two labels follow the static
        // fields.
        mMicBtn.setText(GVoiceEngine.getInstance().isMicOpen() ? R.string.audio_room_mic_off : R.string.audio_room_mic_on);
        mMuteBtn.setText(isMuted ? R.string.audio_room_unmute : R.string.audio_room_mute);
        mRouteBtn.setText(audioMode == 1 ? R.string.audio_room_earpiece : R.string.audio_room_speaker);
    }

    private void confirmLeave() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(getString(R.string.audio_room_leave_confirm));
        dialog.setNegativeButtonText(getString(com.evmeto.bridge.R.string.cancel));
        dialog.showPositiveButton(getString(R.string.audio_room_leave));
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositive() {
                leaveRoom();
            }

            @Override
            public void onNegative() {
            }
        });
        dialog.show();
    }

    /** Leaves the voice and the voice server, forgets the room and tells the listeners. */
    private void leaveRoom() {
        // Order: the engine's device is released first, then the channel logs out before
        // disconnecting. The stored reminder room id is then removed, and LEAVE_ROOM_ACTION is
        // broadcast locally before the screen closes.
        GVoiceEngine.getInstance().uninitDevice();
        danmuManager.logout();
        danmuManager.disconnect();
        new SpHelper().remove2("key_audio_room_remind_rid");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(AudioFloatManager.LEAVE_ROOM_ACTION));
        finish();
    }

    // ---- the voice server (AudioDanmuManager)

    @Override
    public void onUserList(UserListNotifyBean bean) {
        // The server's list replaces players. The seat count is the larger of the seats already
        // drawn and the new player count, so seats never shrink on an update.
        players = bean.getPlayerList();
        showSeats(Math.max(mSeatsLayout.getChildCount(), players.size()));
    }

    @Override
    public void onLoginResult(LoginResBean resBean) {
        // The content of the login result is not checked; any result starts the engine with the
        // user id and the channel's session id.
        GVoiceEngine.getInstance().startVoice(getApplicationContext(), this, UserInfoManger.getInstance().getUserId(), danmuManager.getSessionId());
    }

    @Override
    public void onResponse(Response res) {
    }

    @Override
    public void onError(ErrorBean2 errorBean) {
        MasterLog.f(TAG, "voice server error " + errorBean.getErrorCode());
        mVoiceStateTv.setText(getString(R.string.audio_room_voice_failed, errorBean.getMessage()));
        // The error code is a string, so ERROR_IP is compared through String.valueOf.
        if (String.valueOf(ErrorBean2.ERROR_IP).equals(errorBean.getErrorCode())) {
            // the voice server could not be reached: not in the room
            danmuManager.disconnect();
        }
    }

    @Override
    public void onHeartBeat(HeartBeatBean hbBean) {
    }

    // ---- the voice engine, through AudioFloatManager

    @Override
    public void onJoinResult(int type, int code, String content) {
        // Code 0 counts as joined; any other code shows the generic engine error text.
        mVoiceStateTv.setText(code == 0 ? getString(R.string.audio_room_voice_joined) : getString(R.string.audio_room_gvoice_error));
        updateButtons();
    }

    @Override
    public void onQuitResult(int code, String content) {
        updateButtons();
    }

    @Override
    public void onRoomMessage(String content) {
        // Engine room messages are appended to the chat after the lines that came from the room
        // info.
        addChatLine(content);
    }

    @Override
    public void onMicStateChanged(boolean isPlugin) {
    }

    @Override
    public void onSpeakingUsers(int[] ids, int level) {
    }

    @Override
    public void onError(int code, String content) {
        // An engine error replaces the status line with its text as given.
        mVoiceStateTv.setText(content);
    }
}
