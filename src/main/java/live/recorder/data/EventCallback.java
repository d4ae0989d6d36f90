package live.recorder.data;

import android.graphics.Bitmap;

/**
 * A watermark drawn into the encoded frame: the bitmap, its size and offset in pixels of the
 * encoded picture, and how it is flipped (1 vertical, 2 both, 4 horizontal, other values none).
 */
public class EventCallback {
    public Bitmap bitmap;
    public int width;
    public int height;
    public int x;
    public int y;
    public int flipMode;

    public EventCallback(Bitmap bitmap, int width, int height, int x, int y, int flipMode) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.flipMode = flipMode;
    }
}
