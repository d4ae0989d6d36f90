/*
 * Makes an ImageView whose height is fixed, computed once when it is built from the width of the
 * default display, while its width still follows the parent's measure spec.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    private float mHeight = 0f;
    public ScaleImageView(Context context) {
        super(context);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        // Dividing by about 16/9 gives, for example, 1080 / 1.7777777777 ≈ 607.5, which onMeasure
        // truncates to 607 px.
        mHeight = dm.widthPixels/1.7777777777f;
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        mHeight = dm.widthPixels/1.7777777777f;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is fixed at a 16:9 ratio of the screen width
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) mHeight, MeasureSpec.EXACTLY));
    }
}
