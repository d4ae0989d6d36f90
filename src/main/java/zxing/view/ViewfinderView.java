/*
 * Each onDraw reads the framing rectangle from the CameraManager singleton, then paints the mask,
 * the corner bars, the scan line and any pending points. It then schedules another redraw of the
 * frame area, so the animation keeps itself going. addPossibleResultPoint may be called from
 * another thread, so the point list is locked on both sides.
 */
package zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import zxing.camera.CameraManager;

/**
 * Overlay of the scanner: darkens everything outside the framing rectangle, draws its corners and
 * a moving scan line, and the candidate points the decoder reports.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF29B6F6;
    private static final int POINT_COLOR = 0xC0FFBD21;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Filled by addPossibleResultPoint and emptied by each onDraw, with every access locked on the
     * list itself.
     */
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    /**
     * -1 is below any frame top, so the first draw restarts the line at frame.top.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // With no manager, the method returns before postInvalidateDelayed, so the animation stops
        // until something invalidates the view again.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side and bottom bands start one pixel past frame.right and frame.bottom, so those
        // edge pixels stay unmasked along with the inside.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        float density = getResources().getDisplayMetrics().density;
        // At density 2, each corner is two bars 40 px long and 6 px thick.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (3 * density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The line restarts at the top when it lies outside the frame or has reached the bottom
        // corner bars; otherwise it steps down 3 dp. With density 2, top 100 and bottom 500, it
        // runs 100, 106, …, 490, 496, then resets to 100 because 496 ≥ 494.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - cornerWidth) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += (int) (3 * density);
        }
        // The line is inset by the corner thickness, is 2 dp tall, and still uses FRAME_COLOR.
        canvas.drawRect(frame.left + cornerWidth, scanLineTop, frame.right - cornerWidth, scanLineTop + 2 * density, paint);

        synchronized (possibleResultPoints) {
            if (!possibleResultPoints.isEmpty()) {
                paint.setColor(POINT_COLOR);
                for (ResultPoint point : possibleResultPoints) {
                    // Points are offset by the frame origin, so they are treated as coordinates
                    // relative to the frame.
                    canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3 * density, paint);
                }
                // Clearing after drawing shows each reported point for one frame only.
                possibleResultPoints.clear();
            }
        }
        // Only the framing rectangle is invalidated, every 20 ms.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            // At most 20 points are kept between draws; any further ones are dropped.
            if (possibleResultPoints.size() < 20) {
                possibleResultPoints.add(point);
            }
        }
    }
}
