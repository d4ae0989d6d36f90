/*
 * Inline image span for emoticons: the constructor loads a PNG from the emoticons assets folder,
 * choosing a file and sample size by screen density, and scales it to 70% of its intrinsic size.
 * getSize widens the line's font metrics so the image fits and sits centred on the text, and draw
 * places it a third of the way down the free line height.
 */
package com.evmeto.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.content.utils.SystemUtil;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.utils.Util;

/**
 * 表情包的DynamicDrawableSpan
 *
 */
public class EmotionSpan extends DynamicDrawableSpan {
    private Context context;
    private Drawable drawable;

    public EmotionSpan(Context context, String path) {
        this(context, path, DynamicDrawableSpan.ALIGN_BASELINE);
    }

    public EmotionSpan(Context context, String path, int verticalAlignment) {
        super(verticalAlignment);
        this.context = context;

        BitmapFactory.Options options = new BitmapFactory.Options();
        float dim = SystemUtil.getDensity(this.context);
        // At density 2 the bitmap decodes at half width and height; other densities decode at full
        // size.
        options.inSampleSize = 1;// 图片压缩
        if (dim == 2) {
            options.inSampleSize = 2;
        }
        Bitmap bitmap = null;
        try {
            // At density 3 a smaller "_s" variant is tried first, e.g. "smile.png" becomes
            // "emoticons/smile_s.png"; other densities load the path as given.
            String name = path.split(".png")[0];
            String realPath = dim == 3 ? (name + "_s.png") : path;
            bitmap = BitmapFactory.decodeStream(this.context.getAssets().open("emoticons/" + realPath), null, options);
        } catch (Exception e) {
            // 回退到原始表情图片
            try {
                // If the first file can't be opened, the given path is tried once more; if that
                // also fails the bitmap stays null.
                bitmap = BitmapFactory.decodeStream(this.context.getAssets().open("emoticons/" + path), null, options);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        if (context != null)
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        else
            drawable = new BitmapDrawable(bitmap);
        int width = (int) ((drawable.getIntrinsicWidth()) * 0.7);
        int height = (int) ((drawable.getIntrinsicHeight()) * 0.7);
        // A 60×40 image gets bounds 42×28; a negative intrinsic size is clamped to empty bounds.
        drawable.setBounds(0, 0, (width > 0 ? width : 0), (height > 0 ? height : 0));
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        float transX = x;
        // With top 0, bottom 60 and a 42px-high image, (60 − 42) / 3 + 0 puts the image 6px below
        // the line top.
        int transY = ((bottom - top) - b.getBounds().bottom) / 3 + top;
        int maxHeight = canvas.getHeight();
        int currTextViewHeight = (int) Util.dip2px(MessageApplication.context, 12.0F) + bottom;
        // When the line bottom plus 12dp equals the canvas height, the image moves down by a
        // further third of chat_padding_bottom.
        if (currTextViewHeight == maxHeight) {
            int extra = (int) context.getResources().getDimension(R.dimen.chat_padding_bottom) / 3;
            transY += extra;
        }
        canvas.translate(transX, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            // With a 42px image and a 30px font, ascent and top become −36 and descent and bottom
            // 6, so the line spans the image's full 42px.
            int centerY = drHeight / 2 - fontHeight / 2;
            fm.ascent = -(drHeight / 2 + fontHeight / 2);
            fm.top = -(drHeight / 2 + fontHeight / 2);
            fm.bottom = centerY;
            fm.descent = centerY;
        }
        // The span's advance width is the drawable's right bound, its scaled width.
        return rect.right;
    }
}
