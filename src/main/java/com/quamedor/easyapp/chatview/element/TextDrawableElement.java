/*
 * Draws a string on top of a DrawableElement's drawable. load first sizes the drawable, then
 * computes the text position: horizontally centered within the first widthRatio fraction of the
 * width, and vertically from the paint's font metrics and the element height. The position depends
 * on the text, the text size and the element size at load time, so these must be set before the
 * callback is attached. The text must be set at all, since load measures it.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.quamedor.easyapp.chatview.helper.LayoutHelper;

public class TextDrawableElement extends DrawableElement {
    /**
     * Shared paint for measuring and drawing; antialiasing is turned on in the constructor.
     */
    private final Paint paint = new Paint();
    private int textY = 0;
    private int textX;
    private String text;
    private float widthRatio = 1f;

    public TextDrawableElement() {
        paint.setAntiAlias(true);
    }

    @Override
    void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // Drawn after the drawable so the text sits on top, at the position load computed.
        canvas.drawText(text, textX, textY, paint);
    }

    @Override
    void load() {
        super.load();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so this is the full height of the font, rounded up.
        int fontHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        textY = (int) (metrics.descent + metrics.ascent / 2f);
        // With width 100, widthRatio 0.8 and text 40 pixels wide, textX is (80 - 40) / 2 = 20.
        textX = (int) ((getWidth() * widthRatio - paint.measureText(text)) / 2f);
        // Ascent -28 and descent 8 give fontHeight 36 and a start of 8 - 14 = -6; in a 60-pixel
        // element this adds 12 + 36, for a baseline at 42.
        textY += (getHeight() - fontHeight) / 2 + fontHeight;
    }

    @Override
    public void layout(LayoutHelper layoutHelper) {
        super.layout(layoutHelper);
    }

    public final TextDrawableElement setText(@NonNull String text) {
        // Empty text is rejected with IllegalArgumentException.
        if (text.length() == 0) {
            throw new IllegalArgumentException("文本不能为空！");
        }
        this.text = text;
        return this;
    }

    public final TextDrawableElement setText(@NonNull Context context, @StringRes int textResId) {
        setText(context.getResources().getString(textResId));
        return this;
    }

    public final TextDrawableElement setTextColor(@NonNull Context context, @ColorRes int colorResId) {
        setTextColor(context.getResources().getColor(colorResId));
        return this;
    }

    public final TextDrawableElement setTextColor(@ColorInt int color) {
        paint.setColor(color);
        return this;
    }

    public final TextDrawableElement setTextSize(@NonNull Context context, float textSizeSp) {
        // scaledDensity includes the user's font scale, so sizes given in sp follow that setting.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        setTextSize(textSizeSp * scale);
        return this;
    }

    /**
     * A call with an int literal, such as setTextSize(context, 14), picks this resource overload
     * rather than the sp one.
     */
    public final TextDrawableElement setTextSize(@NonNull Context context, @DimenRes int dimenResId) {
        setTextSize(context.getResources().getDimension(dimenResId));
        return this;
    }

    public final TextDrawableElement setTextSize(float textSize) {
        // Zero or negative sizes are rejected.
        if (textSize <= 0) {
            throw new IllegalArgumentException("文字大小过小！");
        }
        paint.setTextSize(textSize);
        return this;
    }

    /**
     * Delegates to setDrawable but returns this type, so chaining can continue with the text
     * setters.
     */
    public final TextDrawableElement setBackground(@NonNull android.graphics.drawable.Drawable drawable) {
        setDrawable(drawable);
        return this;
    }

    public final TextDrawableElement setWidthRatio(float widthRatio) {
        // Must be positive; values above 1 center the text in a span wider than the element.
        if (widthRatio <= 0) {
            throw new IllegalArgumentException("文字宽度区域过小！");
        }
        this.widthRatio = widthRatio;
        return this;
    }
}
