package com.evmeto.yuba.widget.scaleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed and dragged (see ScaleViewAttacher); a new picture starts
 * fitted to the view.
 */
public class ScaleView extends ImageView {

    private final ScaleViewAttacher mAttacher;

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mAttacher = new ScaleViewAttacher(this);
    }

    public void setOnViewTapListener(ScaleViewAttacher.OnViewTapListener listener) {
        mAttacher.setOnViewTapListener(listener);
    }

    public float getScale() {
        return mAttacher.getScale();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The attacher draws through the image matrix; other scale types are ignored.
        super.setScaleType(ScaleType.MATRIX);
    }
}
