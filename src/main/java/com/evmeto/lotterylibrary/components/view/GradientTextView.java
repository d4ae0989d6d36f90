/*
 * After each layout that changes the view's bounds, sets a vertical LinearGradient shader on the
 * text paint so the colours run from the top of the view down to its current height.
 */
package com.evmeto.lotterylibrary.components.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose text is painted with a top-to-bottom gradient, from light to deep orange.
 */
public class GradientTextView extends TextView {
    private static final int START_COLOR = 0xFFFFE36A;
    private static final int END_COLOR = 0xFFFF9B27;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt only when the bounds change, because the gradient's end point depends on
        // getHeight(); CLAMP keeps the end colours beyond that range.
        if (changed) {
            getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
        }
    }
}
