/*
 * Wraps the android.hardware.Camera API behind CameraController, with the state moving INIT →
 * OPENED → PREVIEW and gating most operations. open() takes the first entry of a camera list built
 * once through CameraUtils, and switchCamera reorders that list and reopens. Preview frames arrive
 * in onPreviewFrame and are pushed to Observers as raw byte arrays. The preview SurfaceTexture can
 * be set before preview starts or swapped during it.
 */
package live.recorder.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import live.dy.configuration.CameraConfiguration;
import live.dy.exception.EncodeException;
import live.dy.media.Logger2;
import live.recorder.data.FrameInfo;

public class AndroidCamera extends Observable implements Camera.PreviewCallback, CameraController {

    private static final String TAG = "AndroidCamera";

    private Camera camera;

    /**
     * Anything other than FRONT facing selects the back-camera list; the value is read only when
     * that list is first built.
     */
    private boolean useBackCamera = false;

    private FrameInfo currentInfo;

    private SurfaceTexture previewTexture;

    /**
     * Null until the first successful open, so a camera that was never opened matches neither
     * OPENED nor PREVIEW.
     */
    private CameraState state;

    private CameraConfiguration configuration;

    /**
     * Built on the first open and reused afterwards, even if setConfiguration later changes the
     * facing.
     */
    private List<FrameInfo> cameraInfos;

    public AndroidCamera() {
        configuration = CameraConfiguration.createDefault();
    }

    @Override
    public void setConfiguration(CameraConfiguration configuration) {
        this.configuration = configuration;

        this.useBackCamera = !(this.configuration.facing == CameraConfiguration.Facing.FRONT);
    }

    /**
     * Returns the opened camera id, or -1 when entry 0 is already open. A configuration failure
     * releases the new camera and then throws EncodeException.
     */
    @Override
    public int open() throws EncodeException {
        /**（1）打开摄像头**/
        if (cameraInfos == null || cameraInfos.size() == 0) {
            cameraInfos = CameraUtils.getCameraInfos(useBackCamera);
        }

        FrameInfo info = cameraInfos.get(0);
        // currentInfo is compared by identity, so only the same FrameInfo object from the list
        // matches.
        if (camera != null && currentInfo == info) {//当前摄像头已经打开
            return -1;
        }

        //已打开其他摄像头，则先关闭
        if (camera != null) {
            close();
        }

        //打开摄像头
        try {
            camera = Camera.open(info.getCameraId());
        } catch (RuntimeException e) {
            Logger2.error(TAG, "Fail to open Camera");
            throw new EncodeException("Fail to open Camera");
        }

        if (camera != null) {//打开摄像头成功
            try {    /**（2）配置摄像头**/
                CameraUtils.configureCamera(camera, info, configuration);
            } catch (Exception exception) {
                exception.printStackTrace();
                camera.release();
                camera = null;
                throw new  EncodeException("Camera Not Support Exception");
            }
            currentInfo = info;
            state = CameraState.OPENED;

            return info.getCameraId();
        } else {
            throw new EncodeException("Camera Not Support Exception");
        }
    }

    /**
     * 关闭摄像头
     */
    @Override
    public void close() {
        if (state == CameraState.PREVIEW) {//摄像头正在使用,先停止预览
            stopPreview();
        }

        // Releases only from OPENED, which the stopPreview above reaches from PREVIEW; from INIT
        // or null the handle is left as it is.
        if (camera != null && state == CameraState.OPENED) {//摄像头没有在使用
            //释放摄像头
            camera.release();
            camera = null;
            state = CameraState.INIT;
        }
    }

    /**
     * 启动预览,将预览数据写到SurfaceTexture
     */
    @Override
    public void startPreview() {

        //摄像头没有打开||没有可以使用的SurfaceTexture
        if (state != CameraState.OPENED || camera == null || previewTexture == null) {
            // Does nothing unless the camera is OPENED and a texture is set, so setPreviewTexture
            // has to come first.
            return;
        }

        // If any of the three steps throws, close() releases the camera from OPENED.
        try {
            camera.setPreviewCallback(this);                   //（1）注册摄像头的预览的Buffer数据
            camera.setPreviewTexture(previewTexture);  //（2）将摄像头预览的数据输出到对应的SurfaceTexture
            camera.startPreview();                             //（3）启动摄像头的预览开始传输数据

            state = CameraState.PREVIEW;
        } catch (Exception exception) {
            close();
            exception.printStackTrace();
        }
    }

    @Override
    public void stopPreview() {
        if (state != CameraState.PREVIEW || camera == null) {
            return;
        }

        // The callback is cleared first so that no frame reaches observers while preview stops.
        // Parameters are written back even when the flash was already off.
        camera.setPreviewCallback(null);//不再接收底层传过来的预览数据

        Camera.Parameters params = camera.getParameters();
        if (params != null && params.getFlashMode() != null && !params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {//关闭闪光灯
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }

        camera.setParameters(params);//将默认修改的参数设置到底层

        camera.stopPreview();

        state = CameraState.OPENED;
    }

    /**
     * 设置接收预览数据的SurfaceTexture
     */
    @Override
    public void setPreviewTexture(SurfaceTexture previewTexture) {
        // The texture is always stored so that a later startPreview uses it; it is applied at once
        // only during preview.
        this.previewTexture = previewTexture;

        if (state != CameraState.PREVIEW || camera == null || previewTexture == null) {
            return;
        }

        //动态切换设置SurfaceTexture
        try {
            camera.setPreviewTexture(this.previewTexture);
        } catch (IOException exception) {
            close();
        }
    }

    /**
     * Needs PREVIEW and at least two cameras. Entry 1 moves to position 0, so [back, front]
     * becomes [front, back], and open() closes the current camera and opens the new first entry.
     * On failure the same move restores the old order and reopens the previous camera.
     */
    @Override
    public boolean switchCamera() {//不是preview状态不能切换
        if (state != CameraState.PREVIEW) {
            return false;
        }

        //只有一个摄像头
        if (cameraInfos == null || cameraInfos.size() < 2) {
            return false;
        }

        try {
            FrameInfo info = cameraInfos.remove(1);

            //移动下标位置,之后将表中0位置的摄像头打开
            cameraInfos.add(0, info);

            //当前摄像头修改完毕
            open();//打开新的摄像头【调整0位置】
            startPreview();//启动新的摄像头【0位置】预览
            return true;
        } catch (Exception exception) {
            //还原摄像头的表
            FrameInfo info = cameraInfos.remove(1);
            cameraInfos.add(0, info);

            try {
                //还原摄像头【调整0位置】
                open();//还原摄像头信息【0位置】
                startPreview();//还原摄像头预览【0位置】
            } catch (Exception e) {
                e.printStackTrace();
            }
            exception.printStackTrace();
        }

        return false;
    }

    /**
     * Zoom and focus queries return false or 0 when no camera is open.
     */
    @Override
    public boolean isZoomSupported() {
        return camera == null ? false : CameraUtils.isZoomSupported(camera);
    }

    @Override
    public boolean isAutoFocusSupported() {
        return camera == null ? false : CameraUtils.isAutoFocusSupported(camera);
    }

    @Override
    public int getMaxZoom() {
        return camera == null ? 0 : CameraUtils.getMaxZoom(camera);
    }

    @Override
    public int getZoom() {
        return camera == null ? 0 : CameraUtils.getZoom(camera);
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }

        CameraUtils.setZoom(camera, zoom);
    }

    @Override
    public void setFocusAreas(ArrayList<Camera.Area> border) {
        if (camera == null) {
            return;
        }

        //停止之前的对焦
        camera.cancelAutoFocus();

        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        for (Camera.Area area : border) {
            areas.add(new Camera.Area(area.rect, area.weight));
        }

        Camera.Parameters params = camera.getParameters();

        String focusMode = params.getFocusMode();
        // If focus areas are unsupported, or the mode is not auto, macro or continuous, only
        // metering areas are set, and only where supported. Otherwise focus areas are set, plus
        // metering where supported. Autofocus runs in both cases.
        if (params.getMaxNumFocusAreas() == 0
                || ((focusMode == null
                || !focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                && !focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)))) {

            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(areas);
                camera.setParameters(params);
            }

        } else {//测算区域 在一定区域内选择合适的范围 对焦
            params.setFocusAreas(areas);
            if (params.getMaxNumMeteringAreas() != 0) {
                params.setMeteringAreas(areas);
            }
            camera.setParameters(params);
        }

        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean b, Camera camera) {

            }
        });

    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }

        try {
            if (isAutoFocusSupported()) {
                camera.autoFocus(callback);
            }
        } catch (Exception e) {
            //忽略对焦失败
        }
    }

    @Override
    public boolean toggleFlash() {
        if (state != CameraState.PREVIEW || camera == null || currentInfo == null || !currentInfo.isFlashSupported()) {//不在预览 || 摄像头未打开 || 不支持闪光灯
            return false;
        }

        Camera.Parameters params = camera.getParameters();

        // Flips between off and torch; any mode other than off counts as on. Returns true only if
        // setParameters succeeds.
        if (params.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {//闪光灯关闭
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);//修改打开闪光灯
        } else {//闪光灯打开
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);//修改关闭闪光灯
        }

        try {
            camera.setParameters(params);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return false;
    }

    @Override
    public FrameInfo getCameraInfo() {
        return currentInfo;
    }

    @Override
    public CameraState getState() {
        return state;
    }

    @Override
    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void unregisterObserver(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * 把摄像头的预览数据通知给观察者
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // setChanged is needed because notifyObservers does nothing without it. Observers receive
        // the array instance the camera delivered.
        if (data != null) {
            setChanged();
            notifyObservers(data);
        }
    }
}
