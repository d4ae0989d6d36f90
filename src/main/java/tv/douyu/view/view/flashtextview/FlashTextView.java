package tv.douyu.view.view.flashtextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView across whose text a light band can sweep (the welcome banners of high-rank users).
 * The band's place is set by FlashTextFactory as a fraction of the width; with no flash the text
 * draws as usual.
 */
public class FlashTextView extends TextView {

    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private boolean flashing;
    private float progress;

    public FlashTextView(Context context) {
        super(context);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFlashing() {
        return flashing;
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
        if (!flashing) {
            getPaint().setShader(null);
        }
        invalidate();
    }

    /** Place of the band: 0 is left of the text, 1 right of it. */
    public void setFlashProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (flashing && getWidth() > 0) {
            if (gradient == null) {
                int color = getCurrentTextColor();
                gradient = new LinearGradient(-getWidth(), 0, 0, 0,
                        new int[]{color, Color.WHITE, color}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            matrix.setTranslate(2 * getWidth() * progress, 0);
            gradient.setLocalMatrix(matrix);
            getPaint().setShader(gradient);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        gradient = null;
    }
}
