/*
 * Fluent wrapper around a SpannableStringBuilder that appends text, images and clickable ranges
 * and attaches spans to them. cursorPosition marks where the next appended piece begins and is the
 * start of every span the append methods set, so those methods expect it to equal the text length.
 * A current color, turned on by setColor or setColorRes, tints each later plain append and colors
 * clickable ranges. A current size is applied only by sizeText. getSpannable hands out the live
 * builder, while toSpannableString returns a copy.
 */
package tv.douyu.view.helper.span;

import air.tv.douyu.king.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

public class RichTextBuilder {

    private SpannableStringBuilder builder;
    private Context context;
    /**
     * Text that sits under an image span when no other text is given. toString shows it in place
     * of the image.
     */
    private static final String PLACEHOLDER = "[bitmap]";

    /**
     * is color span enabled，default is disable
     */
    private boolean colorEnabled = false;

    /**
     * is size span enabled，default is disable
     */
    private boolean sizeEnabled = false;

    private int textColor;

    private float textSize;

    /**
     * End of the text built so far: a builder made from "abc" starts at 3.
     */
    private int cursorPosition = 0;

    public RichTextBuilder(Context context) {
        builder = new SpannableStringBuilder();
        this.context = context;
    }

    public RichTextBuilder(Context context, CharSequence text) {
        builder = new SpannableStringBuilder(text);
        cursorPosition = text.length();
        this.context = context;
    }


    /**
     * it will automatic add color to appended text
     */
    public RichTextBuilder append(CharSequence text) {
        builder.append(text);
        // The color span covers only the new text: appending "hi" at cursor 3 colors 3..5.
        applyColorSpan(cursorPosition, cursorPosition + text.length());
        cursorPosition += text.length();
        return this;
    }

    public RichTextBuilder insert(CharSequence text, int start) {
        // Inserting anywhere still moves the cursor forward by the inserted length, which keeps it
        // at the text end. The color covers start through start plus length.
        builder.insert(start, text, 0, text.length());
        applyColorSpan(start, text.length() + start);
        cursorPosition += text.length();
        return this;
    }


    public RichTextBuilder appendRange(CharSequence text, int start, int end) {
        builder.append(text, start, end);
        // appendRange("hello", 1, 4) at cursor 0 adds "ell" and colors 0..3.
        applyColorSpan(cursorPosition, cursorPosition + end - start);
        cursorPosition += (end - start);
        return this;
    }

    public RichTextBuilder appendChar(char c) {
        builder.append(c);
        applyColorSpan(cursorPosition, cursorPosition + 1);
        cursorPosition += 1;
        return this;
    }

    public RichTextBuilder appendResource(int resId) {
        append(context.getText(resId));
        return this;
    }

    private RichTextBuilder applyColorSpan(int start, int end) {
        if (colorEnabled) {
            // INCLUSIVE_EXCLUSIVE means text inserted later at the span's start takes the color,
            // but text at its end does not.
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return this;
    }


    public RichTextBuilder setClickSpan(int start, int end, TouchableSpan.OnClickListener spanClickListener, Object... data) {
        // Black from resources unless a color is set, in which case the current color is used.
        int spanColor = context.getResources().getColor(R.color.text_color_black);
        if (colorEnabled) {
            spanColor = textColor;
        }
        // Only the first data element reaches the span. No elements, or a null array, gives an
        // empty string.
        TouchableSpan span = new TouchableSpan(data == null || data.length == 0 ? "" : data[0], spanColor, spanClickListener);
        builder.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public RichTextBuilder setClickSpanIfInRange(int start, int end, TouchableSpan.OnClickListener spanClickListener, Object... data) {
        // Reduces to cursorPosition >= end: with the cursor at 10, range 4..10 is spanned but
        // 4..11 is not.
        if (cursorPosition - start >= end - start) {
            setClickSpan(start, end, spanClickListener, data);
        }
        return this;
    }


    public RichTextBuilder appendClickableResource(int resId, TouchableSpan.OnClickListener spanClickListener, Object... data) {

        return appendClickable(context.getString(resId), spanClickListener, data);
    }

    public RichTextBuilder appendClickable(CharSequence text, TouchableSpan.OnClickListener spanClickListener, Object... data) {
        if (!TextUtils.isEmpty(text)) {
            appendClickableRange(text, 0, text.length(), spanClickListener, data);
        }
        return this;
    }

    public RichTextBuilder appendClickableRange(CharSequence text, int r_start, int r_end, TouchableSpan.OnClickListener spanClickListener, Object... data) {
        // Empty text, or a range longer than text, appends nothing.
        if ((!TextUtils.isEmpty(text)) && r_end - r_start <= text.length()) {
            builder.append(text, r_start, r_end);
            // The range gets a click span instead of a color span, and setClickSpan sets its
            // color.
            setClickSpan(cursorPosition, cursorPosition + r_end - r_start, spanClickListener, data);
            cursorPosition += (r_end - r_start);
        }
        return this;
    }

    public RichTextBuilder colorText(String text) {
        if (!TextUtils.isEmpty(text) && colorEnabled) {
            // Searches the plain text, so only the first occurrence is colored, and a string that
            // is not found is ignored.
            String src = builder.toString();
            int start = src.indexOf(text);
            int end = start + text.length();
            if (start >= 0) {
                builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public RichTextBuilder sizeText(String text) {
        if (!TextUtils.isEmpty(text) && sizeEnabled) {
            String src = builder.toString();
            int start = src.indexOf(text);
            int end = start + text.length();
            // The fraction is dropped, so 14.7 becomes 14. Passing false means the size is taken
            // as pixels, which matches the pixel value getDimension gives in setTextSizeRes.
            int size = Float.valueOf(textSize).intValue();
            if (start >= 0) {
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the size.
                builder.setSpan(new AbsoluteSizeSpan(size, false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return this;
    }

    public RichTextBuilder appendBitmapResource(int res, int alignment_center) {
        // Decodes the resource into a new bitmap on every call.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), res);
        return appendBitmap(b, alignment_center);
    }

    public RichTextBuilder appendImage(int res, int alignment_center) {
        return appendBitmapResource(res, alignment_center);
    }

    public RichTextBuilder appendBitmap(Bitmap bitmap, int alignment_center) {
        // Appends PLACEHOLDER and covers it with the bitmap.
        return appendBitmapWithText(bitmap, alignment_center, PLACEHOLDER);
    }


    public RichTextBuilder appendBitmapWithText(Bitmap bitmap, int alignment_center, String text) {
        builder.append(text);
        AlignCenterImageSpan imageSpan = new AlignCenterImageSpan(context, bitmap, alignment_center);
        // The span covers the whole given text, so that text is drawn as one image.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted next to it from joining the image.
        builder.setSpan(imageSpan, cursorPosition, cursorPosition + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursorPosition += text.length();
        return this;
    }

    public RichTextBuilder appendDrawable(Drawable drawable, int alignment_center) {
        return appendDrawableWithText(drawable, alignment_center, PLACEHOLDER);
    }


    public RichTextBuilder appendDrawableWithText(Drawable drawable, int alignment_center, String text) {
        builder.append(text);
        // ImageSpan draws the drawable at its bounds, so the bounds are set to its intrinsic size
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // A plain ImageSpan, so alignment follows ImageSpan's drawing, not the centering
        // AlignCenterImageSpan applies to bitmaps.
        ImageSpan imageSpan = new ImageSpan(drawable, alignment_center);
        builder.setSpan(imageSpan, cursorPosition, cursorPosition + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cursorPosition += text.length();
        return this;
    }


    public RichTextBuilder setColor(int color) {
        this.textColor = color;
        this.colorEnabled = true;
        return this;
    }

    public RichTextBuilder setTextSize(float sp) {
        this.textSize = sp;
        this.sizeEnabled = true;
        return this;
    }

    public RichTextBuilder setTextSizeRes(int dimenRes) {
        this.textSize = context.getResources().getDimension(dimenRes);
        this.sizeEnabled = true;
        return this;
    }

    public RichTextBuilder setColorRes(int colorRes) {
        this.textColor = context.getResources().getColor(colorRes);
        this.colorEnabled = true;
        return this;
    }

    /**
     * Text appended afterwards stays uncolored, and color spans already set remain.
     */
    public RichTextBuilder disableColor() {
        this.colorEnabled = false;
        return this;
    }

    public RichTextBuilder delete(int start, int end) {
        builder.delete(start, end);
        // Moves the cursor back by the part of the deletion that lies before it. With the cursor
        // at 10, delete(4,7) gives 7, delete(8,12) gives 8, and a deletion after the cursor leaves
        // it unchanged.
        cursorPosition -= Math.max(0, Math.min(end, cursorPosition) - start);
        return this;
    }

    public int length() {
        return builder.length();
    }

    public RichTextBuilder reset() {
        // Spans are cleared before and after clearing the text. The size settings are kept; only
        // color is turned off.
        builder.clearSpans();
        builder.clear();
        builder.clearSpans();
        disableColor();
        cursorPosition = 0;
        return this;
    }

    public Spannable getSpannable() {
        return builder;
    }

    public Spannable toSpannableString() {
        // Copy of the current text and spans, so later changes to the builder do not reach it.
        return new SpannableString(builder);
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    public RichTextBuilder a(CharSequence text) {
        return append(text);
    }

    /**
     * An argument whose static type is String picks this overload, so a("x") colors the first "x"
     * instead of appending it. Other CharSequence types go to append.
     */
    public RichTextBuilder a(String text) {
        return colorText(text);
    }

    public RichTextBuilder b(int color) {
        return setColor(color);
    }

    public Spannable d() {
        return getSpannable();
    }
}
