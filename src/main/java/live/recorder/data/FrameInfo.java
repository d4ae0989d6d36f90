/*
 * Mutable description of one camera: id, preview size, frame rate, facing, display orientation and
 * flash support. It is filled through setters and read by the camera code when opening a camera
 * and toggling the flash.
 */
package live.recorder.data;

public class FrameInfo {

    /**
     * Passed to Camera.open and returned from AndroidCamera.open.
     */
    private int cameraId;

    private int previewWidth;
    private int previewHeight;

    private int frameRate;//帧率

    private boolean frontFacing;//是否是前置摄像头

    private int orientation;//显示方向

    private boolean flashSupported;//是否支持闪光灯

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public void setFrontFacing(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isFlashSupported() {
        return flashSupported;
    }

    public void setFlashSupported(boolean flashSupported) {
        this.flashSupported = flashSupported;
    }

    /**
     * Debug string of width, height, rate and facing, for example 1280--720--30--true; id,
     * orientation and flash support are left out.
     */
    @Override
    public String toString() {
        return previewWidth + "--" + previewHeight + "--" + frameRate + "--" + frontFacing;
    }

    /**
     * Frame width as the GL filters size their buffers: the preview width.
     */
    public int getWidth() {
        return previewWidth;
    }

    /**
     * Same value as getPreviewHeight; no separate frame size is stored.
     */
    public int getHeight() {
        return previewHeight;
    }
}
