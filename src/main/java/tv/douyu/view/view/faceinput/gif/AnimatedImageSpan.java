package tv.douyu.view.view.faceinput.gif;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Span drawing an AnimatedGifDrawable in text, at the frame it is showing.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

    private final Drawable drawable;

    public AnimatedImageSpan(Drawable drawable) {
        super(ALIGN_BOTTOM);
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
