/*
 * Receives camera frames as byte arrays and hands each one to BlurJni.a on a single camera worker,
 * using buffers sized in setCameraInfo; it then notifies its own observers with the blur buffer.
 * setCameraInfo must run before frames are accepted, since update drops any frame whose length
 * differs from the stored size, or while buffers are null. onStop shuts the worker down and
 * releases the buffers.
 */
package live.dy.observe;

import java.util.Observable;
import java.util.concurrent.Callable;

import live.blur.BlurJni;
import live.recorder.data.FrameInfo;

public class ColorObservable extends CameraObservable {
    private static final String LOG_TAG = "DYColorObservable";
    private static final int BLUR_RADIUS = 25;
    private byte[] blurBuffer;
    private byte[] maskBuffer;
    private int[] pixelBuffer;
    private int halfWidth;
    private int halfHeight;
    private int frameSize = 0;

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        TaskRunner.getInstance().stopCamera();
        synchronized (this) {
            blurBuffer = null;
            maskBuffer = null;
            pixelBuffer = null;
        }

    }

    @Override
    public synchronized void setCameraInfo(FrameInfo frameInfo){
        super.setCameraInfo(frameInfo);
        if (frameInfo != null && frameInfo.getPreviewWidth() > 0 && frameInfo.getPreviewHeight() > 0){
            halfWidth = frameInfo.getPreviewWidth() / 2;
            halfHeight = frameInfo.getPreviewHeight() / 2;
            // For 1280 × 720: frameSize = 1280·720·3/2 = 1,382,400 bytes, blur 57,600, mask 690 ×
            // 410 = 282,900, pixel 370 × 230 = 85,100; the +50 margins are added to the half and
            // quarter sizes.
            frameSize = frameInfo.getPreviewWidth() * frameInfo.getPreviewHeight() * 3 / 2;
            blurBuffer = new byte[frameInfo.getPreviewWidth() * frameInfo.getPreviewHeight() / 16];
            maskBuffer = new byte[((frameInfo.getPreviewWidth() / 2) + 50) * ((frameInfo.getPreviewHeight() / 2) + 50)];
            pixelBuffer = new int[((frameInfo.getPreviewWidth() / 4) + 50) * ((frameInfo.getPreviewHeight() / 4) + 50)];
        }
    }

    @Override
    public void update(Observable observable, final Object data) {
        final byte[] bytes = (byte[])data;
        if (bytes == null || bytes.length != frameSize || blurBuffer == null || maskBuffer == null || pixelBuffer == null){
            return;
        }
        // submitCamera cancels any unfinished earlier task, so under load only the newest frame is
        // processed.
        TaskRunner.getInstance().submitCamera(new Callable() {
            @Override
            public Object call() throws Exception {
                return process();
            }

            public String process(){
                // running is true once startObserving has run, so the task returns without work.
                if (isRunning()){
                    return LOG_TAG + "\t thread pool destory";
                }
                final byte[] blur;
                final byte[] mask;
                final int[] pixel;
                final int width;
                final int height;
                // The fields are copied under the same lock that setCameraInfo and onStop hold, so
                // one task sees a consistent set even if the buffers are replaced or cleared
                // meanwhile; the size is checked again because setCameraInfo may have run since
                // update.
                synchronized (ColorObservable.this) {
                    if (bytes.length != frameSize) {
                        return LOG_TAG + "\t frame size changed";
                    }
                    blur = blurBuffer;
                    mask = maskBuffer;
                    pixel = pixelBuffer;
                    width = halfWidth;
                    height = halfHeight;
                }
                if (blur == null || mask == null || pixel == null) {
                    return LOG_TAG + "\t buffers released";
                }
                BlurJni.a(bytes, blur, mask, pixel, width, height, BLUR_RADIUS);
                if (isRunning()){
                    return LOG_TAG + "\t thread pool destory";
                }
                setChanged();
                // Observers receive the shared blurBuffer itself, which the next processed frame
                // overwrites.
                notifyObservers(blur);
                return "finished";
            }
        });
    }
}
