/*
 * Links a local camera preview and a remote video view to an AvRoomClient room session.
 * joinChannel creates and starts the session. Session callbacks that need the session post
 * messages to a Handler, whose callback runs the next step: start success leads to enterRoom, room
 * entry to enableExternalCapture2(true), and a remote video start to requestRemoteVideo for that
 * identifier. Most other callbacks are reported to the optional VideoChannelListener on CHANNEL_A.
 * Camera frames reach onFrame and are pushed to the session while remoteReady is set; leaving goes
 * through stopMediaCapture or exitRoom and ends in resetSession.
 */
package live.multilive;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.av.sdk.AVVideoCtrl;

import live.RecordEngine;

public class AudiencePlayer implements FrameListener {
    private static final String LOG_TAG = "";
    private static final int MSG_UNUSED_2000 = 2000;
    private static final int MSG_START_SUCCESS = MSG_UNUSED_2000 + 2;
    private static final int MSG_ENTER_ROOM = MSG_UNUSED_2000 + 3;
    private static final int MSG_REMOTE_VIDEO_STARTED = MSG_UNUSED_2000 + 4;
    private static final int MSG_CAPTURE_CHANGED = MSG_UNUSED_2000 + 7;
    private static final int MSG_UNUSED_2008 = MSG_UNUSED_2000 + 8;
    private static final int MSG_EXIT_ROOM = MSG_UNUSED_2000 + 9;

    private Handler handler;
    private LocalPreviewView localView;
    private RemoteVideoView remoteView;
    private AvRoomClient session;
    private Context context;
    private VideoChannelListener listener;
    private boolean remoteReady;
    private boolean leaving;
    private long firstFrameTime;

    public static final int CHANNEL_A = 0;
    public static final int CHANNEL_B = 1;

    public AudiencePlayer(Context context, RemoteVideoView remoteView, LocalPreviewView localView) {
	this.context = context;
	// Every message is consumed, and the callback runs on the looper of the thread that constructs
	// the player.
	handler = new Handler(new Handler.Callback() {
	    @Override
	    public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START_SUCCESS:
		    isSessionReady();
		    break;
		case MSG_ENTER_ROOM:
		    muteRemote();
		    break;
		case MSG_REMOTE_VIDEO_STARTED:
		    String content = (String) msg.obj;
		    sendText(content);
		    break;
		case MSG_CAPTURE_CHANGED:
		    stopSession();
		    break;

		case MSG_EXIT_ROOM:
		    resetSession();
		    break;
		default:
		    break;
		}

		return true;
	    }
	});

	this.remoteView = remoteView;
	this.localView = localView;
	this.localView.setZOrderMediaOverlay(true);
	// Registers this player for raw camera frames, which are delivered to onFrame.
	this.localView.setRawCameraPreviewCallback(this);

    }

    /**
     * Goes to the static AvRoomClient.setTestMode, not to this player's session.
     */
    public void setMuted(boolean muted) {
	AvRoomClient.setTestMode(muted);

    }

    public boolean joinChannel(String ownerId, int roomId, long authFlag, int appId) {
	// Rendering restarts on every call, but a session is built only when none exists. A second
	// call therefore returns true without starting anything.
	remoteView.startRendering();
	boolean result = true;
	if (session == null) {
	    // The auth key is built with AvRoomClient.getAppId(0), while the appId argument goes only
	    // to the constructor.
	    String authKey = RecordEngine.generateLinkMicAuthKey(ownerId, roomId, authFlag, AvRoomClient.getAppId(0));
	    session = new AvRoomClient(context, ownerId, "intercatUser", roomId, authKey, appId, 0);
	    session.setListener(sessionListener);
	    result = session.startSession();
	}
	return result;

    }

    private AvRoomListener sessionListener = new AvRoomListener() {

	@Override
	public void onStartSuccess(int avContext, String identifier) {
	    handler.sendEmptyMessage(MSG_START_SUCCESS);
	}

	@Override
	public void onEnterRoomSuccess(int userCount) {
	    handler.sendEmptyMessage(MSG_ENTER_ROOM);
	    if (listener != null) {
		listener.onChannelOpened(CHANNEL_A, null);
	    }
	}

	@Override
	public void onExitRoom() {
	    handler.sendEmptyMessage(MSG_EXIT_ROOM);
	}

	@Override
	public void onEndpointUpdate(int count, String newEndpoints) {
	}

	// Listener calls on CHANNEL_A: video start reports onStreamStopped, video stop onPeerLeft,
	// audio start onChannelError, audio stop onStreamStarted.
	@Override
	public void onRemoteVideoStarted(String identifier) {
	    handler.sendMessage(handler.obtainMessage(MSG_REMOTE_VIDEO_STARTED, identifier));
	    if (listener != null) {
		listener.onStreamStopped(CHANNEL_A, identifier);
	    }

	}

	@Override
	public void onRemoteVideoStopped(String identifier) {
	    if (listener != null) {
		listener.onPeerLeft(CHANNEL_A, identifier);
	    }
	}

	@Override
	public void onRemoteAudioStarted(String identifier) {
	    if (listener != null) {
		listener.onChannelError(CHANNEL_A, identifier);
	    }
	}

	@Override
	public void onRemoteAudioStopped(String identifier) {
	    if (listener != null) {
		listener.onStreamStarted(CHANNEL_A, identifier);
	    }
	}

	@Override
	public void onRemoteExit(String identifier) {
	}

	@Override
	public void onExternalCaptureChanged(boolean flag, int state) {
	    // remoteReady gates onFrame. Losing capture also posts MSG_CAPTURE_CHANGED, which calls
	    // exitRoom.
	    if (flag) {
		remoteReady = true;
	    } else {
		remoteReady = false;
		handler.sendEmptyMessage(MSG_CAPTURE_CHANGED);
	    }
	}

	@Override
	public void onViewListReady(String text, int width, int height, int bitrate) {
	}

	@Override
	public void onCancelViewDone(int result0, String result1) {
	}

	@Override
	public void onRemoteVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
	    // firstFrameTime stays zero until the first frame and is reset in resetSession, so
	    // onPeerJoined fires once per session.
	    if (firstFrameTime == 0) {
		firstFrameTime = System.currentTimeMillis();
		RecordEngine.logInfo(LOG_TAG, "remote video first frame arrived identity=" + frame.identifier);
		if (listener != null) {
		    listener.onPeerJoined(CHANNEL_A, frame.identifier);
		}
	    }

	    // Frames that arrive while the view is busy are dropped, not queued.
	    if (!remoteView.isFrameBusy()) {
		remoteView.renderFrame(frame);
	    }
	}

	@Override
	public void onAudioData(byte[] buffer, int length) {
	}

	@Override
	public void onStartFailed(int errcode) {
	    if (listener != null) {
		listener.onStatusChanged(errcode, "start error");
	    }

	}

	@Override
	public void onEnterRoomFailed(int errorCode, String errorInfo) {
	    if (listener != null) {
		listener.onStatusChanged(errorCode, "enter room error:" + errorInfo);
	    }
	}

	@Override
	public void onRoomDisconnected(int errCode, String msg) {
	    if (listener != null) {
		listener.onStatusChanged(errCode, "room disconnected:" + msg);
	    }

	}

    };

    public void setListener(VideoChannelListener vcListener) {
	this.listener = vcListener;
    }

    public void leaveChannel() {
	RecordEngine.logInfo(LOG_TAG, "leaveChannel");
	remoteView.stopRendering();
	// The leaving flag stops a second teardown until resetSession clears it.
	if (session == null || leaving) {
	    return;
	}
	leaving = true;
	// If stopMediaCapture returns true, exitRoom waits for onExternalCaptureChanged(false) to post
	// MSG_CAPTURE_CHANGED.
	if (!session.stopMediaCapture()) {
	    stopSession();
	}
    }

    public boolean isJoined() {
	// Returns false when no session exists.
	return session != null ? session.isQualityAcceptable() : false;
    }

    private boolean isSessionReady() {
	boolean result = session.enterRoom();
	return result;

    }

    private void muteRemote() {
	session.enableExternalCapture2(true);
    }

    private void sendText(String msg) {
	session.requestRemoteVideo(msg);
    }

    private void stopSession() {
	if (session != null) {
	    // When exitRoom returns false, the session is destroyed at once. Otherwise onExitRoom
	    // posts MSG_EXIT_ROOM, which calls resetSession.
	    if (!session.exitRoom()) {
		resetSession();
	    }
	}
    }

    private void resetSession() {
	session.destroy();
	// Clearing these lets the next joinChannel build a fresh session.
	session = null;
	leaving = false;
	firstFrameTime = 0;
    }

    @Override
    public void onFrame(byte[] data, int width, int height, int rotation) {
	if (remoteReady) {
	    session.pushVideoFrame(data, data.length, width, height, rotation);
	}

    }

    public void resume() {
	RecordEngine.logError(LOG_TAG, "AudiencePlayer resume");
	localView.onResume();
    }

    public void pause() {
	RecordEngine.logError(LOG_TAG, "AudiencePlayer pause");
	localView.onPause();
    }

    /**
     * Releases only the two views; the session is ended through leaveChannel.
     */
    public void release() {
	localView.release();
	remoteView.release();
    }

}
