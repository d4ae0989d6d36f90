/*
 * Wraps one session of a multi-user audio/video room SDK. startSession creates and starts the SDK
 * context, and enterRoom joins the room. The remaining calls push frames, request or cancel remote
 * views and tap audio until exitRoom and destroy. Each step is asynchronous: its result arrives in
 * an SDK callback, which records progress in the started and entered flags and forwards it to the
 * AvRoomListener. Calls must follow that order, since enterRoom does nothing until the start
 * callback succeeded, and the media, view and exit calls do nothing until the enter callback
 * succeeded.
 */
package live.multilive;

import android.content.Context;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;

import live.RecordEngine;

/**
 * One link-mic (multi-user audio/video room) session on the audio/video SDK: start the SDK's context
 * with the member's id and key, enter the room, push local camera frames as external capture,
 * request remote views, exit. The SDK's results come back to the AvRoomListener.
 */
public class AvRoomClient {
    private static final String TAG = "ZC_JAVA_AvRoomClient";

    /** The SDK application ids by render mode (0: remote rendering, 1: local); not in this copy. */
    private static final int[] APP_IDS = {0, 0};
    private static final int PORT = 0;
    /**
     * This flag is static, so it is shared by every client, and it is read only when startSession
     * creates the context; set it before starting.
     */
    private static boolean testMode;

    private final Context context;
    private final String identifier;
    private final String role;
    private final int roomId;
    private final String authKey;
    private final int mode;
    private final int renderMode;
    /**
     * Cleared by destroy, after which callbacks that still arrive are dropped, since each one
     * checks for null.
     */
    private AvRoomListener listener;
    private AVContext avContext;
    /**
     * Set only by the start callback, so it stays false between startSession and the SDK's answer.
     */
    private boolean started;
    /**
     * Set by the enter callback and cleared by exit or disconnect. It gates every in-room call,
     * which also keeps avContext from being used while it is still null before a start.
     */
    private boolean entered;

    /**
     * @param mode the caller's link type (logged with the start)
     */
    public AvRoomClient(Context context, String identifier, String role, int roomId, String authKey, int mode, int renderMode) {
        this.context = context;
        this.identifier = identifier;
        this.role = role;
        this.roomId = roomId;
        this.authKey = authKey;
        this.mode = mode;
        this.renderMode = renderMode;
    }

    /**
     * The SDK's test environment and logging.
     */
    public static void setTestMode(boolean enabled) {
        testMode = enabled;
    }

    /**
     * The SDK application id for the render mode (0: remote rendering, 1: local).
     */
    public static int getAppId(int renderMode) {
        // Any mode other than 1 selects index 0, so for example renderMode 2 or -1 gives the
        // remote-rendering id.
        return APP_IDS[renderMode == 1 ? 1 : 0];
    }

    /**
     * Prefix of the stream ids of this SDK's rooms.
     */
    public static int getPort() {
        return PORT;
    }

    public void setListener(AvRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the SDK's context; its result comes to onStartSuccess or onStartFailed. False when
     * the start was refused at once.
     */
    public boolean startSession() {
        // A fresh SDK context is created on each call, using the test flag as it is at that
        // moment.
        avContext = AVContext.createInstance(context, testMode);
        AVContext.StartParam param = new AVContext.StartParam();
        param.sdkAppId = getAppId(renderMode);
        param.appIdAt3rd = String.valueOf(param.sdkAppId);
        param.identifier = identifier;
        param.userSig = authKey;
        int ret = avContext.start(param, new AVCallback() {
            @Override
            public void onComplete(int result, String errorInfo) {
                // The flag is recorded before the listener is told, so a listener that calls
                // enterRoom from onStartSuccess finds started true.
                started = result == 0;
                RecordEngine.logInfo(TAG, "start " + identifier + " (" + role + ", room " + roomId + ", mode " + mode + "): " + result + " " + errorInfo);
                if (listener != null) {
                    if (started) {
                        listener.onStartSuccess(result, identifier);
                    } else {
                        listener.onStartFailed(result);
                    }
                }
            }
        });
        // The return value only tells whether the request was accepted. Whether the start itself
        // succeeded arrives later in the callback.
        return ret == 0;
    }

    public boolean enterRoom() {
        if (!started) {
            return false;
        }
        AVRoomMulti.EnterParam param = new AVRoomMulti.EnterParam();
        param.relationId = roomId;
        param.controlRole = role;
        param.authBits = -1;
        // getBytes uses the platform default charset, and a null key sends no buffer at all.
        param.authBuffer = authKey == null ? null : authKey.getBytes();
        param.autoCreateRoom = true;
        param.isEnableMic = true;
        // Zero only means the request went out; entered changes later in
        // roomEvents.onEnterRoomComplete.
        return avContext.enterRoom(roomEvents, param) == 0;
    }

    public boolean exitRoom() {
        // When not entered, the && short-circuits, so the SDK is not called and false is returned.
        return entered && avContext.exitRoom() == 0;
    }

    public boolean stopMediaCapture() {
        return entered && avContext.getVideoCtrl().enableExternalCapture(false, captureChanged) == 0;
    }

    public void enableExternalCapture2(boolean enabled) {
        if (entered) {
            // The remote-frame callback is installed on every call, even when capture is being
            // disabled.
            avContext.getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
                @Override
                public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
                    if (listener != null) {
                        listener.onRemoteVideoFrame(frame);
                    }
                }
            });
            // The immediate return code is ignored; the outcome arrives through captureChanged.
            avContext.getVideoCtrl().enableExternalCapture(enabled, captureChanged);
        }
    }

    /** The room's mixed audio (what is played) comes to onAudioData. */
    public void captureMixedAudio() {
        if (entered) {
            // Registers for the mixed-to-play source, the same source that setAudioFormat
            // configures.
            avContext.getAudioCtrl().registAudioDataCallbackWithByteBuffer(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY,
                    new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
                        @Override
                        public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer frame, int srcType) {
                            if (listener != null) {
                                // Each callback copies frame.dataLen bytes into a new array for
                                // the listener, and reading advances the buffer's position by that
                                // count.
                                byte[] data = new byte[frame.dataLen];
                                frame.data.get(data);
                                listener.onAudioData(data, frame.dataLen);
                            }
                            return 0;
                        }
                    });
        }
    }

    public void setAudioFormat(int sampleRate, int channels, int bitsPerSample) {
        if (entered) {
            AVAudioCtrl.AudioFrameDesc desc = new AVAudioCtrl.AudioFrameDesc();
            desc.sampleRate = sampleRate;
            desc.channelNum = channels;
            desc.bits = bitsPerSample;
            avContext.getAudioCtrl().setAudioDataFormat(AVAudioCtrl.AUDIO_DATA_SOURCE_MIXTOPLAY, desc);
        }
    }

    /**
     * Asks for the member's camera view; returns 0 when the request was sent.
     */
    public int requestRemoteVideo(String identifier) {
        if (!entered) {
            // When not in the room, this fails at once with the SDK's generic error code and sends
            // no request.
            return AVContext.AV_ERR_FAILED;
        }
        AVView view = new AVView();
        view.videoSrcType = AVView.VIDEO_SRC_TYPE_CAMERA;
        view.viewSizeType = AVView.VIEW_SIZE_TYPE_BIG;
        // Asks for one member and one big camera view; the count of 1 matches both arrays.
        return avContext.getRoom().requestViewList(new String[]{identifier}, new AVView[]{view}, 1,
                new AVRoomMulti.RequestViewListCompleteCallback() {
                    @Override
                    public void OnComplete(String[] identifiers, AVView[] views, int count, int result, String errorInfo) {
                        // Only a successful reply with at least one view reaches the listener;
                        // failures stop here.
                        if (listener != null && result == 0 && count > 0) {
                            // Only the first identifier is passed on, and the two trailing
                            // arguments are always 0.
                            listener.onViewListReady(identifiers[0], count, 0, 0);
                        }
                    }
                });
    }

    public boolean cancelRemoteView() {
        return entered && avContext.getRoom().cancelAllView(new AVCallback() {
            @Override
            public void onComplete(int result, String errorInfo) {
                if (listener != null) {
                    // The listener gets this client's own identifier, because cancelAllView covers
                    // every view at once.
                    listener.onCancelViewDone(result, identifier);
                }
            }
        }) == 0;
    }

    /** The session is in its room. */
    public boolean isQualityAcceptable() {
        return entered;
    }

    public void fetchQualityStats(QualityStats stats) {
        if (entered) {
            RecordEngine.logInfo(TAG, avContext.getRoom().getQualityTips());
        }
    }

    /**
     * Pushes one NV21 camera frame as external capture.
     */
    public void pushVideoFrame(byte[] data, int dataLength, int width, int height, int rotation) {
        if (entered) {
            // NV21 has one luma byte per pixel, so the stride passed is the width.
            avContext.getVideoCtrl().fillExternalCaptureFrame(data, dataLength, width, width, height, rotation,
                    AVVideoCtrl.COLOR_FORMAT_NV21, AVView.VIDEO_SRC_TYPE_CAMERA);
        }
    }

    /**
     * Pushes one RGBA frame read back from the renderer.
     */
    public void pushVideoFrameBytes(byte[] data, int width, int height) {
        if (entered) {
            // RGBA takes four bytes per pixel, so the stride is width * 4, and the rotation is
            // fixed at 0.
            avContext.getVideoCtrl().fillExternalCaptureFrame(data, data.length, width * 4, width, height, 0,
                    AVVideoCtrl.COLOR_FORMAT_RGBA, AVView.VIDEO_SRC_TYPE_CAMERA);
        }
    }

    public void destroy() {
        // A second call finds avContext null and only resets the flags. Clearing entered turns
        // every in-room method into a no-op until a new start and enter.
        if (avContext != null) {
            avContext.destroy();
            avContext = null;
        }
        started = false;
        entered = false;
        listener = null;
    }

    /**
     * Shared by stopMediaCapture and enableExternalCapture2, so only the enabled argument tells
     * the listener which state was reached.
     */
    private final AVVideoCtrl.EnableExternalCaptureCompleteCallback captureChanged = new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
        @Override
        public void onComplete(boolean enabled, int result) {
            if (listener != null) {
                listener.onExternalCaptureChanged(enabled, result);
            }
        }
    };

    /** The room's events, handed on to the listener. */
    private final AVRoomMulti.EventListener roomEvents = new AVRoomMulti.EventListener() {
        @Override
        public void onEnterRoomComplete(int result, String errorInfo) {
            // Set before the listener runs, so in-room calls made from onEnterRoomSuccess go
            // through.
            entered = result == 0;
            if (listener != null) {
                if (entered) {
                    listener.onEnterRoomSuccess(result);
                } else {
                    listener.onEnterRoomFailed(result, errorInfo);
                }
            }
        }

        @Override
        public void onExitRoomComplete() {
            entered = false;
            if (listener != null) {
                listener.onExitRoom();
            }
        }

        @Override
        public void onRoomDisconnect(int result, String errorInfo) {
            // A dropped connection leaves the room just as an exit does, so later in-room calls do
            // nothing until the client enters again.
            entered = false;
            if (listener != null) {
                listener.onRoomDisconnected(result, errorInfo);
            }
        }

        @Override
        public void onEndpointsUpdateInfo(int eventId, String[] identifiers) {
            if (listener == null) {
                return;
            }
            // Each identifier gets the generic onEndpointUpdate first, then at most one specific
            // call. Event ids outside the five handled ones get only the generic call.
            for (String id : identifiers) {
                listener.onEndpointUpdate(eventId, id);
                if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO) {
                    listener.onRemoteVideoStarted(id);
                } else if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO) {
                    listener.onRemoteVideoStopped(id);
                } else if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_AUDIO) {
                    listener.onRemoteAudioStarted(id);
                } else if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_NO_AUDIO) {
                    listener.onRemoteAudioStopped(id);
                } else if (eventId == AVRoomMulti.EVENT_ID_ENDPOINT_EXIT) {
                    listener.onRemoteExit(id);
                }
            }
        }
    };
}
