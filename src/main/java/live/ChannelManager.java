/*
 * Runs an AvRoomClient room session, running each step through one Handler message queue.
 * startChannel posts a start message that creates and starts the session. Session callbacks then
 * post the next steps: a successful start enters the room, entering the room sets the audio format
 * and enables external capture, and the end of capture exits the room and destroys the session.
 * stopChannel posts the pause step, which stops capture and so begins that teardown. While the
 * running flag is set, camera frames are pushed into the session and remote frames go to the
 * remote view and the camera view.
 */
package live;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.av.sdk.AVVideoCtrl;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import live.gl.GLCameraView;
import live.multilive.AvRoomClient;
import live.multilive.AvRoomListener;
import live.multilive.FrameListener;
import live.multilive.PcmDataListener;
import live.multilive.QualityStats;
import live.multilive.RemoteVideoView;
import live.multilive.VideoChannelListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager {

    /**
     * Values for the mode argument of startChannel. Only MODE_DEFAULT makes a newly started remote
     * video get requested, and it is the first argument of the peer-related listener calls.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_MIXED = 1;
    private static final String LOG_TAG = "QAVSDK";

    /**
     * Distinct message ids for the handler, offset from a common base. The handler's switch, not
     * these names, decides which step each one runs.
     */
    private static final int MSG_BASE = 20000;
    private static final int MSG_START = MSG_BASE + 1;
    private static final int MSG_ERROR = MSG_BASE + 2;
    private static final int MSG_STOP_PREVIEW = MSG_BASE + 3;
    private static final int MSG_PAUSE = MSG_BASE + 4;
    private static final int MSG_RESUME = MSG_BASE + 5;
    private static final int MSG_TEXT_INFO = MSG_BASE + 6;
    private static final int MSG_TEXT_ERROR = MSG_BASE + 7;
    private static final int MSG_FINISH = MSG_BASE + 8;
    private static final int MSG_SHOW_TIP = MSG_BASE + 9;
    /**
     * Created in the constructor with the constructing thread's Looper, so every message-driven
     * step runs on that thread, and that thread must have a Looper.
     */
    private Handler handler;

    private Context context;
    private RemoteVideoView remoteView;
    private DYMediaRecorder recorder;
    private VideoChannelListener listener;
    private GLCameraView cameraView;
    private AvRoomClient session;
    /**
     * Gates frame flow in both directions. It is set true when the session reports external
     * capture on, and set false when capture is reported off, when stopMediaCapture fails, or in
     * stopChannel.
     */
    private boolean running;
    /**
     * Set by the first pause step and cleared only when the session is closed, so stopMediaCapture
     * is requested at most once per session.
     */
    private boolean paused;
    /**
     * The mode passed to startChannel, recorded when the session is created; only MODE_DEFAULT
     * lets onRemoteVideoStarted request that peer's video.
     */
    private int role;
    /**
     * Read at session creation to pick the app id and the client's last argument (1 when true, 0
     * when false). It is also read on each remote frame to choose between drawing the original
     * buffer or a copy. stopChannel resets it to false, so it must be set again before each
     * startChannel.
     */
    private boolean renderLocal;
    /**
     * Steps that touch the session are posted to the handler rather than run inside the callback,
     * while status and peer events go straight to the listener when one is set.
     */
    private  AvRoomListener sessionListener = new AvRoomListener() {
        @Override
        public void  onStartFailed(int error) {
            if(listener != null){
                listener.onStatusChanged(error, "start error");
            }
        }

        @Override
        public void  onEnterRoomFailed(int error, String reason) {
            if(listener != null){
                listener.onStatusChanged(error, "enter room error:" + reason);
            }
        }

        @Override
        public void  onRoomDisconnected(int error, String reason) {
            if(listener != null) {
                listener.onStatusChanged(error, "room disconnected:" + reason);
            }
        }

        // A successful start posts the step that calls session.enterRoom.
        @Override
        public void  onStartSuccess(int first, String result) {
            handler.sendEmptyMessage(MSG_ERROR);
        }

        // Posts the audio-format step ahead of the capture step, so setAudioFormat runs before
        // enableExternalCapture2 and captureMixedAudio.
        @Override
        public void  onEnterRoomSuccess(int second) {
            handler.sendEmptyMessage(MSG_SHOW_TIP);
            handler.sendEmptyMessage(MSG_RESUME);
            if(listener != null){
                listener.onChannelOpened(second, null);
            }
        }

        // Exiting the room posts the step that destroys the session and reports closure.
        @Override
        public void  onExitRoom()
        {
            handler.sendEmptyMessage(MSG_FINISH);
        }

        @Override
        public void  onEndpointUpdate(int result, String userID)
        {
        }

        // Only in MODE_DEFAULT, this posts a request for this peer's video and passes the
        // identifier to listener.onStreamStopped.
        @Override
        public void onRemoteVideoStarted(String identifier) {
            if(role == ChannelManager.MODE_DEFAULT){
                handler.sendMessage(handler.obtainMessage(MSG_TEXT_INFO, identifier));
                if(listener != null){
                    listener.onStreamStopped(ChannelManager.MODE_DEFAULT, identifier);
                }
            }
        }

        // This event and the remote audio start and stop events are only forwarded to the listener
        // with MODE_DEFAULT and the peer id; nothing else in this class reacts to them.
        @Override
        public void onRemoteVideoStopped(String identifier) {
            if(listener != null){
                listener.onPeerLeft(ChannelManager.MODE_DEFAULT, identifier);
            }
        }



        @Override
        public void onRemoteAudioStarted(String peer) {
            if(listener != null){
                listener.onChannelError(ChannelManager.MODE_DEFAULT, peer);
            }
        }

        @Override
        public void onRemoteAudioStopped(String peer) {
            if(listener != null){
                listener.onStreamStarted(ChannelManager.MODE_DEFAULT, peer);
            }
        }


        // Posts the step that cancels the remote view; if cancelRemoteView returns false, that
        // step switches magic mode off directly.
        @Override
        public void  onRemoteExit(String identifier) {
            handler.sendMessage(handler.obtainMessage(MSG_TEXT_ERROR, identifier));
        }

        // When capture turns on, installs the frame source that matches the camera view's face
        // mode and then sets running. When capture turns off, clears running and posts the
        // room-exit step.
        @Override
        public void onExternalCaptureChanged(boolean captured, int type) {
            if(captured){
                if(cameraView.isFaceModeEnabled()){
                    cameraView.setPBOCallback(pboFrameCallback);
                }else{
                    cameraView.setRawCameraPreviewCallback(rawFrameCallback);
                }
                running = true;
            }else{
                running = false;
                handler.sendEmptyMessage(MSG_STOP_PREVIEW);
            }
        }

        // Magic mode on the camera view follows the remote view: it is on once the view list is
        // ready and off once the view is cancelled.
        @Override
        public void onViewListReady(String uid, int len, int width, int height) {
            cameraView.setMagicEnabled(true);
        }

        @Override
        public void onCancelViewDone(int viewSize, String uid) {
            cameraView.setMagicEnabled(false);
        }

        // A remote frame is ignored unless running. The first frame after a start is timed, logged
        // and reported, and any frame is skipped entirely while the camera view is still busy with
        // a remote frame.
        @Override
        public void onRemoteVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer buffer) {
            if (!running){
                return;
            }
            // firstFrameTime stays non-zero until stopChannel resets it, so only the first frame
            // of each run is reported.
            if(firstFrameTime == 0){
                firstFrameTime = System.currentTimeMillis();
                RecordEngine.logInfo(LOG_TAG, "remote video first frame arrived identity=" + buffer.identifier);
                if(listener != null){
                    listener.onFirstRemoteFrame(0, buffer.identifier);
                }
            }
            if (!cameraView.isRemoteFrameBusy()) {
                if (!remoteView.isFrameBusy()){
                    //这里画远端视频的帧
                    if (buffer.data.remaining() >= buffer.dataLen) {
                        // Without local rendering, the remote view gets its own copy, while the
                        // original buffer goes on to cameraView.onRemoteFrame below. The copy
                        // targets are reused and reallocated only when dataLen changes, so a run
                        // of frames with the same dataLen keeps one direct buffer and one array.
                        if (!renderLocal) {
                            //拷贝一份帧数据到复用的缓冲区再绘制
                            if (outputFrame == null) {
                                outputFrame = new AVVideoCtrl.VideoFrameWithByteBuffer();
                            }
                            if (frameBuffer == null || frameBuffer.capacity() != buffer.dataLen) {
                                frameBuffer = ByteBuffer.allocateDirect(buffer.dataLen);
                            }
                            if (frameBytes == null || frameBytes.length != buffer.dataLen) {
                                frameBytes = new byte[buffer.dataLen];
                            }
                            // Reads dataLen bytes into the array, then restores the source
                            // position so cameraView.onRemoteFrame still sees the frame from its
                            // start.
                            int bufferIndex = buffer.data.position();
                            buffer.data.get(frameBytes).position(bufferIndex);
                            frameBuffer.clear();
                            // The direct buffer is rewound to 0 after the put so the renderer
                            // reads from the first byte.
                            frameBuffer.put(frameBytes).position(0);
                            outputFrame.data = frameBuffer;
                            outputFrame.width = buffer.width;
                            outputFrame.height = buffer.height;
                            outputFrame.rotate = buffer.rotate;
                            remoteView.renderFrame(outputFrame);
                        } else {
                            remoteView.renderFrame(buffer);
                        }
                    } else {
                        RecordEngine.logError(LOG_TAG, "invalid AVVideoCtrl.VideoFrameWithByteBuffer:remaining=" + buffer.data.remaining() + " dataLen=" + buffer.dataLen);
                    }
                }
                // This hand-off runs whenever the camera view is not busy, even when the remote
                // view was busy or the buffer was short; with local rendering the camera view gets
                // no remote frames.
                if (!renderLocal) {
                    cameraView.onRemoteFrame(buffer);
                }
            }
        }

        // Session audio goes straight to the recorder, which must be non-null here.
        @Override
        public void onAudioData(byte[] data, int length){
            recorder.writeAudio(data, length);
        }
    };

    /**
     * Carries the arguments of startChannel inside the start message to the handler.
     */
    private class ChannelParams{
        private String streamId;
        private int bitrate;
        private long sessionId;
        private int mode;

        public ChannelParams(String streamId, int bitrate, long sessionId, int mode){
            this.streamId = streamId;
            this.bitrate = bitrate;
            this.sessionId = sessionId;
            this.mode = mode;
        }
    }
    private long firstFrameTime = 0;
    /**
     * Used when face mode is off. While running, it pushes raw preview frames and passes the whole
     * array length as well as the reported length.
     */
    private FrameListener rawFrameCallback = new FrameListener(){

        @Override
        public void onFrame(byte[] ptr, int len, int width, int height) {
            if (running) {
                session.pushVideoFrame(ptr, ptr.length, len, width, height);
            }
        }
    };

    /**
     * Used when face mode is on. While running, it pushes the bytes from the camera view's PBO
     * callback with their size and rotation.
     */
    private PcmDataListener pboFrameCallback = new PcmDataListener() {
        @Override
        public void onPcmData(byte[] ir, int irSize, int irRot) {
            if (running) {
                session.pushVideoFrameBytes(ir, irSize, irRot);
            }
        }
    };
    /**
     * Reusable copy targets for remote frames; stopChannel drops them so the next run allocates
     * fresh ones.
     */
    private AVVideoCtrl.VideoFrameWithByteBuffer outputFrame;
    private ByteBuffer frameBuffer;
    private byte[] frameBytes;

    /**
     * Must be called on a thread with a Looper because the Handler below binds to it; remoteView
     * must be non-null here.
     */
    public ChannelManager(Context context, GLCameraView cameraView, DYMediaRecorder recorder, RemoteVideoView remoteView){
        this.context = context;
        this.cameraView = cameraView;
        this.recorder = recorder;
        this.remoteView = remoteView;
        this.remoteView.setZOrderMediaOverlay(true);
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_START:
                        ChannelParams params = (ChannelParams) msg.obj;
                        if(params != null){
                            openSession(params.streamId, params.bitrate, params.sessionId, params.mode);
                        }
                        break;
                    case MSG_ERROR:
                        onChannelError();
                        break;
                    case MSG_STOP_PREVIEW:
                        checkChannelStatus();
                        break;
                    case MSG_PAUSE:
                        pauseChannel();
                        break;
                    case MSG_RESUME:
                        resumeChannel();
                        break;
                    case MSG_TEXT_INFO:
                        sendCustomMessage((String) msg.obj);
                        break;
                    case MSG_TEXT_ERROR:
                        onRemoteMessage((String) msg.obj);
                        break;
                    case MSG_FINISH:
                        closeSession();
                        break;
                    case MSG_SHOW_TIP:
                        startAudio();
                        break;
                }
                // Every id returns true, so a message counts as handled even when no case matches
                // it.
                return true;
            }
        });
        renderLocal = false;
    }

    public void setChannelListener(VideoChannelListener listener){
        this.listener = listener;
    }

    /**
     * Session creation is deferred to the handler and runs later on its thread, where openSession
     * reads renderLocal, so setRenderLocal has to come before this call.
     */
    public void startChannel(String streamId, int bitrate, long sessionId, int mode){
        cameraView.setFixPreviewResolution(true);
        if(remoteView != null){
            remoteView.startRendering();
        }
        handler.sendMessage(handler.obtainMessage(MSG_START, 0, 0, new ChannelParams(streamId, bitrate, sessionId, mode)));
        if(renderLocal){
            cameraView.setFilterType(Constant.bufferSize);
        }
    }

    public void setRenderLocal(boolean enabled){
        renderLocal = enabled;
    }

    public void setSdkLogEnabled(boolean enabled){
        AvRoomClient.setTestMode(enabled);
    }

    /**
     * Joins AvRoomClient.getPort() and the MD5 hex of roomId_userId_main with an underscore; for
     * example, room r1 and user u2 hash the text r1_u2_main. The hashed text always contains
     * _main, so md5Hex never gets empty input from here.
     */
    public String buildStreamId(String roomId, String userId)
    {
        StringBuilder streamId = new StringBuilder();
        streamId.append(AvRoomClient.getPort());
        String path = roomId + "_" + userId + "_main";
        streamId.append("_").append(md5Hex(path));
        return streamId.toString();
    }
    /**
     * Returns 32 lower-case hex digits of the MD5 of the text, encoded in the platform default
     * charset. It returns null for null or empty input, or when MD5 is unavailable.
     */
    private String md5Hex(String data){
        String md5str = null;
        if(!TextUtils.isEmpty(data)){
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(data.getBytes());
                byte[] b = md.digest();

                int i;
                StringBuffer buf = new StringBuffer("");
                for(int offset = 0; offset < b.length; ++offset) {
                    // Java bytes are signed, so negatives get 256 added: -1 becomes 255 and prints
                    // as ff. Values under 16 get a leading zero, so 10 prints as 0a.
                    i = b[offset];
                    if(i < 0) {
                        i += 256;
                    }
                    if(i < 16) {
                        buf.append("0");
                    }
                    buf.append(Integer.toHexString(i));
                }
                md5str = buf.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return md5str;

    }

    /**
     * Returns null when any id is empty or JSON building fails. With bool true, the list places
     * anchor and peer side by side: a layer-1 anchor entry two video widths wide as background,
     * the anchor at layer 2 on the left, and the peer at layer 3 one width to the right. For
     * example, a 360x640 video gives a 720x640 canvas with the peer at x=360. With bool false, it
     * holds one layer-1 anchor entry of one video size.
     */
    public JSONArray buildLayoutJson(String anchorId, String peerId, String roomId, boolean bool)
    {
        JSONArray inputStreamList = null;
        if(!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(peerId) && !TextUtils.isEmpty(roomId)){
            String anchorStreamId = buildStreamId(roomId, anchorId);
            String peerStreamId = buildStreamId(roomId, peerId);
            // Both ids come from buildStreamId and always contain an underscore, so this check
            // passes whenever the outer one did.
            if(!TextUtils.isEmpty(anchorStreamId) && !TextUtils.isEmpty(peerStreamId)){
                try {
                    JSONObject location = new JSONObject();
                    inputStreamList = new JSONArray();
                    JSONObject inputStreamParam = new JSONObject();
                    JSONObject customParam = new JSONObject();
                    JSONObject add1 = new JSONObject();
                    JSONObject add1Layout = new JSONObject();
                    JSONObject add2 = new JSONObject();
                    JSONObject add2Layout = new JSONObject();
                    JSONObject anchor = new JSONObject();
                    JSONObject anchorLayout = new JSONObject();
                    anchor.put("input_stream_id", anchorStreamId);
                    anchorLayout.put("image_layer", 1);
                    anchorLayout.put("location_x", 0);
                    anchorLayout.put("location_y", 0);
                    anchorLayout.put("image_width", cameraView.getVideoWidth() * 2);
                    anchorLayout.put("image_height", cameraView.getVideoHeight());
                    anchor.put("layout_params", anchorLayout);
                    add1.put("input_stream_id", anchorStreamId);
                    add1Layout.put("image_layer", 2);
                    add1Layout.put("location_x", 0);
                    add1Layout.put("location_y", 0);
                    add1Layout.put("image_width", cameraView.getVideoWidth());
                    add1Layout.put("image_height", cameraView.getVideoHeight());
                    add1.put("layout_params", add1Layout);
                    add2.put("input_stream_id", peerStreamId);
                    add2Layout.put("image_layer", 3);
                    add2Layout.put("location_x", cameraView.getVideoWidth());
                    add2Layout.put("location_y", 0);
                    add2Layout.put("image_width", cameraView.getVideoWidth());
                    add2Layout.put("image_height", cameraView.getVideoHeight());
                    add2.put("layout_params", add2Layout);
                    customParam.put("input_stream_id", anchorStreamId);
                    inputStreamParam.put("image_layer", 1);
                    inputStreamParam.put("location_x", 0);
                    inputStreamParam.put("location_y", 0);
                    inputStreamParam.put("image_width", cameraView.getVideoWidth());
                    inputStreamParam.put("image_height", cameraView.getVideoHeight());
                    customParam.put("layout_params", inputStreamParam);
                    if(bool) {
                        inputStreamList.put(anchor);
                        inputStreamList.put(add1);
                        inputStreamList.put(add2);
                    } else {
                        inputStreamList.put(customParam);
                    }
                    location.put("input_stream_list", inputStreamList);
                } catch (JSONException e){
                    inputStreamList = null;
                }
            }
        }
        return inputStreamList;
    }

    /**
     * Clears running first so both frame paths stop pushing, then restores the camera view and
     * recorder and posts the pause step that stops capture. The session itself is closed later,
     * after the capture-off or exit callbacks.
     */
    public void stopChannel()
    {
        running = false;
        cameraView.setRawCameraPreviewCallback(null);
        cameraView.setFixPreviewResolution(false);
        cameraView.resetFilter();
        if(remoteView != null){
            remoteView.stopRendering();
        }
        handler.sendEmptyMessage(MSG_PAUSE);
        if(recorder != null) {
            recorder.setFilterParams(false, 0, 0, 0, 0);
        }
        firstFrameTime = 0;
        frameBuffer = null;
        frameBytes = null;
        outputFrame = null;
        // renderLocal is read here before it is reset below, so the filter restore matches the run
        // that is ending.
        if(renderLocal){
            cameraView.setFilterType(recorder.getVideoBitrate());
        }

        renderLocal = false;
    }

    public void setBeautyLevel(float smooth, float ruddy, float sharp, float eye, int zoom){
        cameraView.setBeautyParams(smooth, ruddy, sharp, eye, zoom);
    }

    /**
     * Colour parameters go both to the preview and to the recorder with its filter flag on;
     * stopChannel turns that flag off with zeros.
     */
    public void setFilterParams(float vignette, float color, float alpha, float contrast){
        cameraView.setColorParams(vignette, color, alpha, contrast);
        recorder.setFilterParams(true, vignette, color, alpha, contrast);
    }

    /**
     * Enables the camera view's hand filter and passes the level to the recorder; the pause step
     * disables that filter again.
     */
    public void setZoom(int rel){
        cameraView.enableHandFilter();
        recorder.setZoomLevel(rel);
    }

    /**
     * Fills track with the session's quality stats; does nothing without a track or a session.
     */
    public void setLayout(QualityStats track){
        if(track != null && session != null){
            session.fetchQualityStats(track);
        }
    }

    /**
     * Returns false when there is no session.
     */
    public boolean isSessionReady(){
        return session != null ? session.isQualityAcceptable() : false;
    }

    /**
     * Creates a session only when none exists, so a second start during a live session returns
     * true without change. Mutes recorder audio until closeSession unmutes it, builds the auth key
     * with the app id chosen by renderLocal, and starts the session; the handler ignores the
     * returned result.
     */
    private boolean openSession(String streamId, int bitrate, long sessionId, int role){
        boolean ret = true;
        if(session == null){
            recorder.setAudioMuted(true);
            String sig = RecordEngine.generateLinkMicAuthKey(streamId, bitrate, sessionId, AvRoomClient.getAppId(renderLocal ? 1 : 0));
            session = new AvRoomClient(context, streamId, "anchor", bitrate, sig, role, renderLocal ? 1 : 0);
            this.role = role;
            session.setListener(sessionListener);
            ret = session.startSession();
        }
        return ret;
    }

    /**
     * Turns off magic mode and the hand filter, then, once per session, asks the session to stop
     * capture. If stopMediaCapture returns false, this clears running and posts the room-exit step
     * itself, as a capture-off callback would.
     */
    private void pauseChannel(){
        cameraView.setMagicEnabled(false);
        cameraView.disableHandFilter();
        if(session != null){
            if(!paused){
                paused = true;
                if(!session.stopMediaCapture()){
                    running = false;
                    handler.sendEmptyMessage(MSG_STOP_PREVIEW);
                }
            }
        }
    }

    /**
     * Assumes a live session. Releases it, clears paused so the next session can pause again,
     * unmutes the recorder and reports closure with code 0.
     */
    private void closeSession(){
        session.destroy();
        session = null;
        paused = false;
        recorder.setAudioMuted(false);
        if(listener != null){
            listener.onChannelClosed(0, null);
        }
    }

    /**
     * Reached after a successful start; asks the session to enter the room.
     */
    private void onChannelError(){
        session.enterRoom();
    }

    /**
     * Asks the session to exit the room; if exitRoom returns false, posts the destroy step
     * directly instead of waiting for onExitRoom.
     */
    private void checkChannelStatus(){
        if(!session.exitRoom()){
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * Reached after room entry; turns on external capture and mixed audio capture.
     */
    private void resumeChannel(){
        session.enableExternalCapture2(true);
        session.captureMixedAudio();
    }

    /**
     * Requests the peer's video. The result is true only with a session, a non-empty id and a
     * return of 0, and the handler ignores it.
     */
    private boolean sendCustomMessage(String id){
        return session != null && !TextUtils.isEmpty(id) && session.requestRemoteVideo(id) == 0;
    }

    private void onRemoteMessage(String id){
        if(!session.cancelRemoteView()){
            cameraView.setMagicEnabled(false);
        }
    }

    /**
     * Sets the session audio to 44100 Hz, mono, 16 bits per sample, taken from Constant.
     */
    private void startAudio(){
        session.setAudioFormat(Constant.SAMPLE_RATE, Constant.CHANNELS_MONO, Constant.BITS_PER_SAMPLE);
    }
}
