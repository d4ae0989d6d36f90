/*
 * Wraps the voice-control client so a screen can join a room's voice danmu channel, send text and
 * commands, and hear back through one typed listener. The constructor fetches the client from
 * VoiceControlClient.getInstance and registers this object as its listener; connect then closes
 * any earlier session, stores the room id and login fields read from the saved user config, and
 * opens the socket. Incoming strings arrive in onReceiveMessage, are decoded by MessageDecode and
 * routed by bean class to the single OnMessageReceiveListener, after updating client state for
 * user lists and login replies. Set the listener before connecting so early replies are not
 * dropped, and call unregisterListener when done.
 */
package tv.douyu.control.manager.danmuku;

import android.content.Context;
import android.util.Log;

import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.lib.voicecontrol.VoiceControlListener;
import com.evmeto.lib.xdanmuku.bean.ErrorBean2;
import com.evmeto.lib.xdanmuku.bean.HeartBeatBean;
import com.evmeto.lib.xdanmuku.bean.KickOutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LoginResBean;
import com.evmeto.lib.xdanmuku.bean.LogoutNotifyBean;
import com.evmeto.lib.xdanmuku.bean.NotSpeakNotifyBean;
import com.evmeto.lib.xdanmuku.bean.PlayerBean;
import com.evmeto.lib.xdanmuku.bean.UserListNotifyBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.IOException;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.DanmuServerInfo;

public class AudioDanmuManager implements VoiceControlListener {
    private static final String TAG = "AudioDanmuManager";
    private Context context;
    /**
     * Assigned once in the constructor and never replaced, so the null checks in some methods
     * never trip; the room id, login info, player list and volume set through it live on the
     * client object, not on this manager.
     */
    private VoiceControlClient voiceClient;
    /**
     * Holds a single receiver: a second setOnMessageReceiveListener call replaces the first. While
     * null, messages are still decoded and the player list and volume are still updated, but
     * nothing is forwarded.
     */
    private OnMessageReceiveListener listener;

    public AudioDanmuManager(Context context) {
        super();
        this.context = context;
        voiceClient = VoiceControlClient.getInstance(context);
        // Registration lasts until unregisterListener, and until then the client keeps calling
        // onReceiveMessage on this object even if the caller has dropped it.
        voiceClient.addListener(this);
    }

    /**
     * 连接房间弹幕语音API
     */
    public void connect(String roomId, DanmuServerInfo danmuServerInfo) {
        // Closes any earlier session first, so the room id and login info set next never mix with
        // a live connection to another room.
        disconnect();
        // The parameters are rebuilt on every connect, so a change of login or tokens in the saved
        // config takes effect at the next connect.
        String[] loginParam = this.buildLoginParams(roomId);
        voiceClient.setRoomId(roomId);
        voiceClient.setLoginInfo(1, APIHelper.CLIENT_KEY, SoraApplication.getInstance().getAppVersionCode(), loginParam);
        // The port is stored as a string and parsed here, e.g. "8601" becomes 8601; a null
        // danmuServerInfo throws before any socket is opened.
        voiceClient.connect(context, danmuServerInfo.getIp(), NumberUtils.toInt(danmuServerInfo.getPort()), 0);
    }

    /* 构建登陆参数 */
    private String[] buildLoginParams(String roomId) {
        String nickname = UserInfoManger.getInstance().getConfigString("username");
        String longToken = UserInfoManger.getInstance().getConfigString("long_token_id");
        String price = UserInfoManger.getInstance().getConfigString("biz_type");
        String shortToken = UserInfoManger.getInstance().getConfigString("short_token");
        String user_id = UserInfoManger.getInstance().getUserId();
        String deviceId = DeviceUtils.getDeviceId3();

        // The entries are positional, so adding or moving one shifts every later index the
        // receiving side reads; the third slot is sent as an empty string.
        return new String[]{deviceId, nickname, "", roomId, longToken, price, shortToken, user_id};
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        if (voiceClient != null)
            voiceClient.disconnect();
    }

    /**
     * 退出房间
     */
    public void logout() {
        if (voiceClient != null) {
            voiceClient.logout();
        }
    }

    /**
     * 发送命令
     *
     * @param code 命令代号
     */
    public void sendCommand(int code) {
        if (voiceClient != null)
            voiceClient.sendCommand(String.valueOf(code));
    }

    /**
     * 连接弹幕服务器
     */
    public void connectServer(DanmuServerInfo danmuServerInfo) {
        // Unlike connect, this neither disconnects first nor sets room or login info, so it reuses
        // whatever the last connect stored on the client.
        voiceClient.connectServer(danmuServerInfo.getIp(), NumberUtils.toInt(danmuServerInfo.getPort()), 0);
    }

    /**
     * 发送弹幕
     *
     * @param danmuMsg 要显示的弹幕文字内容
     */
    public void sendMessage(String danmuMsg) {
        // Plain text fills with fixed values 0, 1 and 300 the slots that sendTypedMessage fills
        // with 1, the caller's priority and its requestId.
        voiceClient.sendMessage(0, 1, 300, danmuMsg);
    }

    /**
     * 发送带类的弹幕
     *
     * @param danmuMsg 要显示的弹幕文字内容
     */
    public void sendTypedMessage(String danmuMsg, int priority, int requestId) {
        voiceClient.sendMessage(1, priority, requestId, danmuMsg);
    }

    /**
     * 返回房间所有用户列表
     */
    public List<PlayerBean> getPlayerList() {
        // Returns the list last stored by onReceiveMessage on a user-list notice; before the first
        // notice it is whatever the client starts with.
        return voiceClient.getPlayerList();
    }

    /* 获取登陆sessionId */
    public String getSessionId() {
        return voiceClient.getSessionId();
    }

    /**
     * 收到弹幕服返回的消息
     */
    @Override
    public void onReceiveMessage(int type, String msg) {
        Log.i(TAG, "Singlee [onMessage] type:" + type + ",msg:" + msg);
        try {
            // Any message whose decoded class matches none of the branches below is dropped
            // without a callback.
            Object receivedBean = MessageDecode.decodeString(msg);
            if (receivedBean instanceof UserListNotifyBean) {
                UserListNotifyBean bean = (UserListNotifyBean) receivedBean;
                // The list is cached before the listener runs, so getPlayerList called inside
                // onUserList already returns the new players.
                voiceClient.setPlayerList(bean.getPlayerList());
                if (this.listener != null)
                    listener.onUserList(bean);
            } else if (receivedBean instanceof LoginResBean) {
                // Every login reply resets the volume to 2, overriding any value set earlier
                // through setVolume.
                voiceClient.setVolume(2);
                if (this.listener != null)
                    listener.onLoginResult((LoginResBean) receivedBean);
            } else if (receivedBean instanceof LoginNotifyBean
                    || receivedBean instanceof LogoutNotifyBean
                    || receivedBean instanceof KickOutNotifyBean
                    || receivedBean instanceof NotSpeakNotifyBean) {
                if (this.listener != null) {
                    // Four notice types share this callback as a Response, so the listener has to
                    // test the concrete class to tell login, logout, kick-out and mute notices
                    // apart.
                    listener.onResponse((Response)receivedBean);
                }
            } else if (receivedBean instanceof ErrorBean2) {
                if (this.listener != null) {
                    listener.onError((ErrorBean2) receivedBean);
                }
            } else if (receivedBean instanceof HeartBeatBean) {
                if (this.listener != null)
                    listener.onHeartBeat((HeartBeatBean) receivedBean);
            }
        } catch (IOException e) {
            // A decode failure is only printed; the listener hears nothing about it.
            e.printStackTrace();
        }
    }

    /**
     * 获取连接标志
     */
    public boolean isConnected() {
        return voiceClient.isConnected();
    }

    /**
     * 手动设置录音开关
     */
    public void setMicEnabled(boolean open) {
        voiceClient.setMicEnabled(open);
    }

    /**
     * 检查登陆状态
     */
    public boolean isLoggedIn() {
        return this.voiceClient.isLoggedIn();
    }

    /**
     * 检查是否正在发话
     */
    public boolean isSpeaking() {
        return voiceClient.isSpeaking();
    }

    /**
     * 获取麦克风工作状态
     */
    public boolean isListening() {
        return voiceClient.isListening();
    }

    /**
     * 检查录音工作状态
     */
    public boolean isRecording() {
        return voiceClient.isRecording();
    }

    /**
     * 设置已有弹幕音频优先级声音
     */
    public void setVolume(int volume) {
        voiceClient.setVolume(volume);
    }

    /**
     * 获取已有弹幕音频优先级声音
     */
    public int getVolume() {
        return voiceClient.getVolume();
    }

    /**
     * Passing null keeps this object registered with the client but stops forwarding.
     */
    public void setOnMessageReceiveListener(OnMessageReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * 停用消息监听器
     */
    public void unregisterListener() {
        // After this the client stops calling onReceiveMessage here, so the listener goes quiet,
        // yet the connection itself stays open until disconnect.
        if (voiceClient != null)
            voiceClient.removeListener(this);
    }

    /* 消息返回监听器 */
    public interface OnMessageReceiveListener {
        /**
         * Called only after the client's player list has been replaced with this bean's list.
         */
        void onUserList(UserListNotifyBean bean);

        /**
         * Called after the volume has already been reset to 2.
         */
        void onLoginResult(LoginResBean resBean);

        /**
         * Receives login, logout, kick-out and not-speak notices cast to Response.
         */
        void onResponse(Response res);

        void onError(ErrorBean2 errorBean);

        void onHeartBeat(HeartBeatBean hbBean);
    }
}
