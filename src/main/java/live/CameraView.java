/*
 * Shows a legacy Android Camera preview on this SurfaceView and passes NV21 preview frames to an
 * InputDataInterface through two recycled callback buffers. The surface callbacks set
 * mSurfaceReady, and startCamera does nothing until it is set; it then opens the camera, applies
 * the size, fps, focus and orientation settings, and starts the preview. surfaceDestroyed, release
 * and changeCamera close the camera again. Opening, closing, starting and stopping are
 * synchronized on this view and share the mOpened and mIsPriviewing flags. An orientation listener
 * tracks device rotation for getCameraRotation, and a Handler delivers the delayed autofocus and
 * preview-size-changed callbacks.
 */
package live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import live.config.CameraHolder;

@SuppressLint("NewApi")
public class CameraView extends SurfaceView implements
        SurfaceHolder.Callback, CameraViewInterface {

    private static final String TAG = "ZC_JAVA_CameraView";
    /**
     * True from startCamera until stopPreview or closeCamera; startCamera does nothing while it is
     * set, so a second start is ignored.
     */
    boolean mIsPriviewing = false;
    /**
     * Milliseconds between starting the preview and the single autofocus request.
     */
    private static final int AUTO_FOCUS_DELAY = 500;
    /**
     * Message code for a delayed listener call made when the device cannot give the requested
     * preview size; arg1 and arg2 carry the size actually used.
     */
    public static final int MSG_SIZE_CHANGED = 4;

    public Camera mCamera;
    private Camera.PreviewCallback previewCallback = null;
    /**
     * Device orientation in degrees, rounded to 0, 90, 180 or 270 by the orientation listener;
     * starts at 0.
     */
    private int mOrientation = -1;
    private OrientationListener mOrientationListener;
    /**
     * Index passed to the camera open call; a negative value makes openCamera choose the first
     * back-facing camera.
     */
    private int mCameraID = -1;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startCamera does nothing while it is
     * false.
     */
    private boolean mSurfaceReady = false;
    private boolean mUseCallbackBuffer = true;

    private int mPreviewWidth = Constant.previewWidth;
    private int mPreviewHeight = Constant.previewHeight;
    private int mPreviewFps = Constant.previewFps;
    /**
     * Upper bound of the chosen fps range, in thousandths of a frame per second (30 fps is 30000);
     * it stays 0 unless an exact range match was found.
     */
    private int mMaxFps;

    private int mVideoWidth = mPreviewWidth;
    private int mVideoHeight = mPreviewHeight;

    /**
     * Bytes per preview frame, computed by setupPreviewBuffers from the applied size and format.
     */
    private int mPreviewBufferSize;

    private CameraViewInterfaceCameraListener mListener;
    private Context mContext;
    private InputDataInterface mBufferListener;
    private static boolean DEBUG = DYLiveCore.enabled;

    private static final int MSG_AUTO_FOCUS = 100;
    private boolean mAutoFocusSuppored;
    /**
     * Keeps openCamera from opening a second time; only closeCamera clears it.
     */
    private boolean mOpened;

    /**
     * callbackBuffer decides whether startCamera installs the buffered frame callback that feeds
     * mBufferListener.
     */
    public CameraView(Context context, int cameraID, boolean callbackBuffer) {
        super(context);
        mContext = context;
        mOrientation = 0;
        mCameraID = cameraID;
        mUseCallbackBuffer = callbackBuffer;
        mOrientationListener = new OrientationListener(context);

        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Needed for camera preview on old platform versions; newer versions ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public CameraView(Context context, int cameraID) {
        this(context, cameraID, true);
    }

    @Override
    public void setbufferListener(InputDataInterface listener) {
        mBufferListener = listener;
    }

    @Override
    public void setCameraListener(CameraViewInterfaceCameraListener listener) {
        mListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(Constant.debugMode)  RecordEngine.logInfo(TAG,"surfaceCreated"
        );
        mSurfaceReady = true;

        if (mListener != null)
            mListener.onSurfaceReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(Constant.debugMode)  RecordEngine.logInfo(TAG, "[surfaceDestroyed]");
        // The camera is closed before the flags are cleared, so a later startCamera opens it
        // again.
        closeCamera();
        mSurfaceReady = false;
        mIsPriviewing = false;
    }

    @Override
    public void setCameraParam(int width, int height, int fps) {
        // a 360x640 video is captured from a 640x480 preview
        if (mVideoWidth == 360 && mVideoHeight == 640) {
            mPreviewWidth = 640;
            mPreviewHeight = 480;
        } else {
            mPreviewWidth = width;
            mPreviewHeight = height;
        }
        mPreviewFps = fps;
        if(Constant.debugMode)  RecordEngine.logInfo(TAG, "[setCameraParam] mPreviewWidth:" + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight + ",mPreviewFps:" + mPreviewFps);
    }

    /**
     * get camera id by set facing to find it.
     * @param facing the facing of a camera
     * @return the camera id,-1 mean camera no longer available
     */
    private int findCameraIdByFacing(int facing) {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // The first camera with the wanted facing wins; with no cameras the loop does not run and
        // -1 is returned.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Called from startCamera after the camera is open and before startPreview; it does nothing if
     * no camera is open.
     */
    private void setCameraParameters() {
        if(Constant.debugMode)  RecordEngine.logInfo(TAG,"setCameraParameters model:"+android.os.Build.MODEL
        );
        if (mCamera != null) {
            Camera.Size wantedSize = mCamera.new Size(mPreviewWidth,mPreviewHeight);
            Camera.Size previewSize = CameraHolder.getPreviewMatchSize(mCamera, wantedSize);
            // If the nearest supported size differs, for example 1280x960 for a 1280x720 request,
            // the listener gets onPreviewSizeChanged(1280, 960) 100 ms later through the handler.
            if (previewSize.width != mPreviewWidth || previewSize.height != mPreviewHeight) {
            	if(Constant.debugMode)RecordEngine.logInfo(TAG, "[onCameraPreviewChange] mPreviewWidth:"
                        + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight + ",mPreviewFps:" + mPreviewFps);
                handler.sendMessageDelayed(handler.obtainMessage(MSG_SIZE_CHANGED,
                        previewSize.width, previewSize.height), 100);
            }

            mPreviewWidth = previewSize.width;
            mPreviewHeight = previewSize.height;
            if(Constant.debugMode)  RecordEngine.logInfo(TAG, "[setCameraParameters] mPreviewWidth:" + mPreviewWidth + ",mPreviewHeight:" + mPreviewHeight + ",mPreviewFps:" + mPreviewFps);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
            // Reset before the scan so that switching to a camera without auto focus clears the
            // flag.
            mAutoFocusSuppored = false;

            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null) {
                for (String mode: focusModes) {
                    // AUTO is selected when listed; the flag then makes startCamera schedule the
                    // single delayed autofocus.
                    if (mode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        mAutoFocusSuppored = true;
                    }
                }
            }


            // Ranges are given in fps times 1000, and a range matches only if its upper bound is
            // exact; with 30 fps and both [15000,30000] and [30000,30000] listed, the last one in
            // the list is kept.
            List<int[]> fpses = parameters.getSupportedPreviewFpsRange();
            int[] fpsarr = null;
            for (int[] fps : fpses) {
            	if(fps[1] == mPreviewFps * 1000){
            		fpsarr = fps;
            	}
            }

            if(fpsarr != null){
            	mMaxFps = fpsarr[1];

                parameters.setPreviewFpsRange(fpsarr[0], fpsarr[1]);
                // Converts the bound back to frames per second: 30000 becomes 30.
                mPreviewFps = mMaxFps / 1000;
                if(Constant.debugMode)RecordEngine.logInfo(TAG, "[setCameraParameters] mMaxFps:" + mMaxFps + ",mPreviewFps:" + mPreviewFps);
            }
            else{
            	// With no exact range match, the closest single frame rate is set through the
            	// older rate API, and mMaxFps keeps its previous value.
            	mPreviewFps = CameraHolder.getClosestFrameRate(mCamera, mPreviewFps);
            	parameters.setPreviewFrameRate(mPreviewFps);
            	if(Constant.debugMode)RecordEngine.logInfo(TAG, "[setCameraParameters],mPreviewFps:" + mPreviewFps);
            }

            // NV21 uses 12 bits per pixel, which fixes the frame size computed in
            // setupPreviewBuffers.
            parameters
                    .setPreviewFormat(ImageFormat.NV21);
            parameters.setRecordingHint(true);

            // Inside an Activity, the display rotation decides the preview orientation; otherwise
            // 0 is used.
            if(mContext instanceof Activity){
                Activity activity = (Activity)mContext;
                mLayoutRotate = CameraHolder.getDisplayRotation(activity);
                CameraHolder.applyDisplayOrientation(activity,mCameraID,mCamera);
            }
            else{
                mLayoutRotate = 0;
                CameraHolder.setDisplayOrientation(mCameraID,mCamera,mLayoutRotate);
            }
            // A failure to attach the surface is only logged, and startCamera still goes on to
            // start the preview.
            mCamera.setParameters(parameters);
            try {
				mCamera.setPreviewDisplay(getHolder());
			} catch (IOException e) {
				RecordEngine.logError("Camera", "mCamera.setPreviewDisplay(holder);");
			}

            // Lists the supported sizes, frame rates and fps ranges, for logging only.
            if(DEBUG) {

                List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
                String supportedPreviewSturcturedInfo = "Model:"+android.os.Build.MODEL+" supportedPreviewSizes:";
                for(int i = 0; i < supportedPreviewSizes.size();i++ ) {
                    supportedPreviewSturcturedInfo += ("["+supportedPreviewSizes.get(i).width+"x" + supportedPreviewSizes.get(i).height + "] ");
                }
                RecordEngine.logInfo(TAG, supportedPreviewSturcturedInfo);

                List<Integer> getSupportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
                supportedPreviewSturcturedInfo = " getSupportedPreviewFrameRates:";
                for(int i = 0; i < getSupportedPreviewFrameRates.size();i++ ) {
                    supportedPreviewSturcturedInfo += ("["+getSupportedPreviewFrameRates.get(i)
                                          + "] ");
                }
                RecordEngine.logInfo(TAG, supportedPreviewSturcturedInfo);
                String range = "fps:";
                for (int[] fps : parameters.getSupportedPreviewFpsRange()) {
                    range = range+" ["+fps[0] + "," + fps[1] + "]";
                }
                RecordEngine.logInfo(TAG, range);
            }

        }
    }

    /**
     * Returns true if the camera was already open or opened now; returns false if no back camera
     * exists or the open call throws, and in that case the listener's onError gets the message.
     */
    private boolean openCamera(int cameraID) {
        boolean isOpen = false;
        try {
            synchronized (this) {

                // changeCamera opens the camera and then calls startCamera, which calls this
                // again; the flag makes that second call return true without reopening.
                if (!mOpened) {
                    if(Constant.debugMode)  RecordEngine.logInfo(TAG,"openCamera");
                    // Only a positive id replaces mCameraID; 0 or a negative argument keeps the
                    // stored id.
                    if(cameraID>0) mCameraID = cameraID;

                    if(mCameraID<0) mCameraID = findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
                    if(mCameraID<0) return false;

                    mCamera = CameraHolder.getInstance().open(mCameraID);
                    // Set only after open returns, so if open throws, the flag stays false and
                    // mCamera is unchanged.
                    mOpened = true;
                }
                isOpen = true;
            }
        } catch (Exception e) {
            if(mListener!=null) mListener.onError(e.getMessage());
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * Removes the frame callbacks before stopping the preview and releasing, so no frame is
     * delivered during release; the camera instance is released through CameraHolder.
     */
    private void closeCamera() {
        synchronized (this) {
            if(Constant.debugMode)  RecordEngine.logInfo(TAG,"closeCamera");
            // Disabled even when no camera is open, so orientation updates stop in every case.
            mOrientationListener.disable();
            try {
                if (mCamera != null) {
                    mCamera.setPreviewCallback(null);
                    mCamera.setPreviewCallbackWithBuffer(null);
                    clearCallbacks();
                    if (mIsPriviewing) {
                        mCamera.stopPreview();
                    }
                    mIsPriviewing = false;
                    CameraHolder.getInstance().release();
                    mCamera = null;
                    mOpened = false;
                }
            } catch (Exception e) {
                // Exceptions are logged and swallowed, so any fields not yet reset at the failing
                // step keep their values.
                RecordEngine.logError("Camera",e.getMessage());
            }
        }
    }

    private void prepareCapture() {
    }

    public void clearCallbacks() {
    }

    private void setupPreviewBuffers() {
        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        // Frame bytes are width times height times bits per pixel divided by 8: 640x480 in NV21
        // gives 640*480*12/8 = 460800.
        mPreviewBufferSize = previewSize.width
                * previewSize.height
                * android.graphics.ImageFormat.getBitsPerPixel(mCamera
                .getParameters().getPreviewFormat()) / 8;
        if(DEBUG)RecordEngine.logInfo(TAG, "[setPreviewCallbackWithBuffer]width:" + previewSize.width + "," + previewSize.height + ",buffersize:" + mPreviewBufferSize);
        // Two buffers let the camera fill one while the consumer holds the other; the camera drops
        // frames when no buffer is queued.
        for (int i = 0; i < 2; i++) {
            final byte[] buffer = new byte[mPreviewBufferSize];
            mCamera.addCallbackBuffer(buffer);
        }
        mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // The listener receives the buffer itself, and it must hand it back through onData
                // before the camera can reuse it.
                if (mBufferListener != null)
                    mBufferListener.put(data);
            }
        });
        if (mBufferListener != null) {
            mBufferListener.setCallback(new InputDataInterface.Callback() {
                @Override
                public void onData(byte[] data) {
                    // A returned buffer is queued again only while a camera is open.
                    if (mCamera != null)
                        mCamera.addCallbackBuffer(data);
                }
            });
            mBufferListener.clear();
        }
    }

    @Override
    public void restartPreview() {
        stopPreview();
        startCamera();
    }

    @Override
    public void setImageFillMode(int fullMode) {
    }

    @Override
    public void startCamera() {
        if(Constant.debugMode)RecordEngine.logInfo(TAG,"startCamera outside."
        );
        synchronized (this) {
            if((!mIsPriviewing)&&mSurfaceReady){
                prepareCapture();
                // The return value is ignored; the null check below skips the start when the first
                // open failed.
                openCamera(mCameraID);
                if(mCamera !=null){
                    if(Constant.debugMode)  RecordEngine.logInfo(TAG,"startCamera"
                    );
                    setCameraParameters();
                    mIsPriviewing = true;
                    // When callback buffers are off, no frame callback is installed, so
                    // mBufferListener gets no frames.
                    if (mUseCallbackBuffer) {
                        setupPreviewBuffers();
                    }
                    mCamera.startPreview();
                    mOrientationListener.enable();
                    if(mAutoFocusSuppored) {
                        handler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, AUTO_FOCUS_DELAY);
                    }
                    if(mListener!= null)mListener.onCameraOpened(mCameraID);

                    if(Constant.debugMode)  RecordEngine.logInfo(TAG,
                     "startCamera getPreviewFormat:" + mCamera.getParameters().getPreviewFormat(
                            ));
                }
            }
        }
    }

    @Override
    public void onResume2() {
        //no function here.
    }

    @Override
    public void setFilter(int type) {
    }

    @Override
    public void setFilterValues(int[] values) {
    }

    @Override
    public void setFlip(boolean flip_h, boolean flip_v) {
    }

    @Override
    public void setMirror(boolean isMirror) {
    }

    @Override
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public int getPreviewFps() {
        return mPreviewFps;
    }

    public int getMaxFps(){
    	return mMaxFps;
    }

    @Override
    public int getCameraRotation() {
        int rotation = 0;
        if(mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            // A negative id is replaced by 0 before the camera info lookup.
            if(mCameraID<0) mCameraID = 0;
            Camera.getCameraInfo(mCameraID, info);
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - mOrientation + 360) % 360;
            } else {  // back-facing
                rotation = (info.orientation + mOrientation) % 360;
            }
        }
        if(Constant.debugMode)  RecordEngine.logInfo(TAG,"getCameraRotation mOrientation:"+mOrientation+",rotation:"+rotation
        );
        return rotation;
    }

    @Override
    public void stopPreview() {
        synchronized (this) {
            if(Constant.debugMode)RecordEngine.logInfo(TAG, "stopPreview mIsPriviewing:" + mIsPriviewing);
            if (mIsPriviewing) {
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewCallbackWithBuffer(null);
                clearCallbacks();
                if (mCamera != null){
                    mCamera.stopPreview();
                    mIsPriviewing = false;
                }
            }
        }
    }

    @Override
    public SurfaceView getSurfaceView() {
        return this;
    }

    public Boolean isFrontCamera(){
        if(Constant.debugMode)  RecordEngine.logInfo(TAG,"isFrontCamera mCameraID:"+mCameraID
        );
        // Treats id 0 as the back camera and any other id as front, without checking the camera's
        // facing.
        if(mCameraID<0) mCameraID = 0;
        return (mCameraID == 0)?false:true;
    }

    public Boolean hasFrontCamera(){
        return (findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)>=0)?true:false;
    }

    @Override
    public boolean changeCamera() {
        if(Constant.debugMode)RecordEngine.logInfo(TAG, "changeCamera"
        );
        boolean ignore = false;
        if(mCamera != null && mCameraID>=0) {
            // The facing comes from CameraHolder's info array, indexed by the current camera id.
            int shouldFacingID = (CameraHolder.getInstance().getCameraInfos()[mCameraID].facing == Camera.CameraInfo.CAMERA_FACING_BACK)?Camera.CameraInfo.CAMERA_FACING_FRONT:Camera.CameraInfo.CAMERA_FACING_BACK;
            int shouldCameraID = findCameraIdByFacing(shouldFacingID);
            if(shouldCameraID>=0){
                closeCamera();
                mCameraID = shouldCameraID;
                if(Constant.debugMode)RecordEngine.logInfo(TAG,
                        "mCameraID=" + mCameraID
                        );
                ignore = openCamera(mCameraID);
                // closeCamera has cleared mIsPriviewing, so this starts the preview as long as the
                // surface is still ready.
                startCamera();
            }
        }
        return ignore;
    }

    /**
     * return int >= 0 If camera is available
     * may return the int, the value is:
     * {@link Camera.CameraInfo#CAMERA_FACING_BACK},
     * {@link Camera.CameraInfo#CAMERA_FACING_FRONT}
     *
     */
    public int getCameraFacting(){
        // -1 until a camera id has been set or chosen.
        if(mCameraID<0){
            return -1;
        }
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraID,cameraInfo);
        return cameraInfo.facing;
    }

    public int getCameraId(){
        return mCameraID;
    }

    @Override
    public boolean isPreviewing() {
        if(Constant.debugMode)  RecordEngine.logInfo(TAG,"mIsPriviewing:"+mIsPriviewing
        );
        return mIsPriviewing;
    }

    @Override
    public void release() {
        if(Constant.debugMode)RecordEngine.logInfo(TAG, "[release]");
        if (mCamera != null)
            closeCamera();
        clearCallbacks();
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if(mCamera != null) {
            mCamera.autoFocus(callback);
        }
    }

    /**
     * Display rotation taken from the Activity in setCameraParameters, or 0 outside an Activity;
     * setLayoutRotate overrides it.
     */
    private int mLayoutRotate = 0;
    public int getLayoutRotate(){
        return mLayoutRotate;
    }

    public void setLayoutRotate(int rotate){
        this.mLayoutRotate = rotate;
        CameraHolder.setDisplayOrientation(mCameraID,mCamera,rotate);
    }

    @Override
    public boolean isAutoFocusSupported() {
        return mAutoFocusSuppored;
    }

    @Override
    public void setZoom(int value) {
        if(mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            int vaildValue = ((params.getMaxZoom() < value)?params.getMaxZoom():value);
            params.setZoom(vaildValue);
            mCamera.setParameters(params);
        }
    }


    @Override
    public int getMaxZoom() {
        return (mCamera == null)?0:(mCamera.getParameters().getMaxZoom());
    }

    @Override
    public int getZoom() {
        return (mCamera == null)?0:(mCamera.getParameters().getZoom());
    }

    @Override
    public boolean isAutoFocusMode() {
        return (mCamera != null && mCamera.getParameters().getSupportedFocusModes() != null
                && (mCamera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO))
                && Camera.Parameters.FOCUS_MODE_AUTO.equals(mCamera.getParameters().getFocusMode()));
    }

    @Override
    public boolean isTorchSupported() {
        // False when no camera is open or no flash modes are reported.
        return mCamera != null && mCamera.getParameters() != null && mCamera.getParameters().getSupportedFlashModes()!=null ? mCamera.getParameters().getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH):false;
    }

    @Override
    public boolean toggleFlash() {
        boolean isOpen = false;
        if(mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            String flashNow = parameters.getFlashMode();
            if(Constant.debugMode)  RecordEngine.logInfo(TAG,"[switchFlash]"+flashNow
            );
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashNow)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
                isOpen = true;
            }
        }
        return isOpen;
    }

    /**
     * Enabled by startCamera and disabled by closeCamera; it notifies the listener only when the
     * rounded orientation changes.
     */
    private class OrientationListener extends OrientationEventListener{
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Unknown readings, such as when the device lies flat, are skipped, so the last known
            // orientation is kept.
            if(orientation != OrientationEventListener.ORIENTATION_UNKNOWN){
                orientation = roundOrientation(orientation);
                if(mOrientation != orientation) {
                    mOrientation = orientation;
                    if(mListener != null) {
                        mListener.onOrientationChanged(mOrientation);
                    }
                }
            }
        }
    }

    private static int roundOrientation(int orientation) {
        // Rounds to the nearest multiple of 90 and wraps 360 to 0: 44 gives 0, 45 gives 90, 316
        // gives (361/90*90)%360 = 0.
        return ((orientation + 45) / 90 * 90) % 360;
    }




    /**
     * Bound to the looper of the thread that constructs the view, so the delayed autofocus and
     * size-change calls run on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_AUTO_FOCUS:
                    autoFocus(null);
                    break;

                case MSG_SIZE_CHANGED:
                    if (mListener != null)
                        mListener.onPreviewSizeChanged(msg.arg1, msg.arg2);
                    break;

                default:
                    break;
            }
        }
    };
}
