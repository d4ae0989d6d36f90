/*
 * Clips the image to the view's bounds, with the bottom two corners rounded by 24 px and the top
 * corners left square.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context) {
        super(context);
    }

    /**
     * Path.addRoundRect reads these as x/y radius pairs for top-left, top-right, bottom-right and
     * bottom-left. The values are raw pixels and are not scaled by density.
     */
    private float[] cornerRadii = {
            0f, 0f,
            0f, 0f,
            24f, 24f,
            24f, 24f};

    @Override
    protected void onDraw(Canvas canvas) {
        Path p = new Path();
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, width, height);
        p.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is drawn inside it; a new Path is built
        // for each frame.
        canvas.clipPath(p);

        super.onDraw(canvas);
    }

}
