/*
 * Draws a text label followed by an icon into a bitmap and shows it inline as an image span. The
 * constructor goes through updateDrawable to renderBitmap. renderBitmap sets the textWidth field
 * before splitLines reads it, draws the text lines at the left edge and then the icon after them.
 * The resulting BitmapDrawable, bounded to the bitmap size, is what getDrawable gives
 * DynamicDrawableSpan to measure and draw.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.yuba.R;
import com.evtaria.content.utils.SystemUtil;
import com.evtaria.content.utils.Util;

public class SDKAllSpan extends DynamicDrawableSpan {
    private Context context;
    private Drawable drawable;
    private float width;
    /**
     * Padded text width, set in renderBitmap and used by splitLines and by the icon position.
     */
    private float textWidth;
    public SDKAllSpan(Context context, String badge, int textSize){
        this.context=context;
        updateDrawable(badge,textSize);
    }

    /**
     * 根据文字重新生成图片
     */
    public void updateDrawable(String badge, int textSize) {
        Bitmap b = renderBitmap(badge,textSize);
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), b);
        } else {
            drawable = new BitmapDrawable(b);
        }
        // The span's size comes from these bounds. A missing bitmap gives a non-positive intrinsic
        // size, which is clamped to 0.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w <= 0 ? 0 : w, h <= 0 ? 0 : h);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public Bitmap renderBitmap(String badge, int textSize) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(badge)) {
            // A label over 10 characters is cut to its first 10 plus "..".
            if(badge.length()>10){
                badge=badge.substring(0,10)+"..";
            }
            Paint paint = new Paint();
            paint.setTextSize(toTextSize(textSize));
            paint.setColor(Color.parseColor("#2b92ff"));
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0f);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextAlign(Align.LEFT);
            FontMetrics fm = paint.getFontMetrics();
            Bitmap iconBitmap=null;
            try {
                BitmapDrawable iconDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.yb_sdk_comm_enter_post);
                iconBitmap=iconDrawable.getBitmap();
            }catch (Exception e){
                e.printStackTrace();
            }
            textWidth = measureTextWidth(paint, badge);
            String[] textLine = splitLines(badge, paint, (float) SystemUtil.getScreenWidth(context));
            // Two or more lines take the whole screen width. For one line with 100 px of text, the
            // padded width is 130, and a 40 px icon makes the bitmap 170 px wide.
            width = textLine.length < 2 ? textWidth : (float) SystemUtil.getScreenWidth(context);
            if (iconBitmap != null) {
                width=width+iconBitmap.getWidth();
            }

            float height;
            // Both branches give 26 × density, so screen height does not change the result; at
            // density 3 the height is 78 px.
            if (SystemUtil.getScreenHeight(context)> 1880) {
                height =26*SystemUtil.getDensity(context);
            } else {
                height =26*SystemUtil.getDensity(context);
            }
            bitmap = Bitmap.createBitmap((int) (width), (int) (height), Bitmap.Config.ARGB_8888);
            Canvas badgeCanvas = new Canvas(bitmap);
            badgeCanvas.drawColor(0);

            float baseline = this.getTextHeight(paint);
            float x=0f;
            float y = baseline-(float)1* SystemUtil.getDensity(context);
            for (int x2 = 0; x2 < textLine.length; ++x2) {
                badgeCanvas.drawText(textLine[x2], x, y, paint);
                y += fm.leading + this.getTextHeight(paint);
            }
            if(iconBitmap!=null){
                // The icon goes 12 px before the end of the padded textWidth, which includes 30 px
                // beyond the measured text, so it follows the text. A textWidth of 130 puts it at
                // x = 118, 14 px down.
                badgeCanvas.drawBitmap(iconBitmap, textWidth-12, 14, paint);
            }
            badgeCanvas.save(31);
            badgeCanvas.restore();
        }

        return bitmap;
    }

    /**
     * Returns the whole text when textWidth fits maxWidth. Otherwise it allocates ceil(textWidth /
     * maxWidth) slots and grows a window from startPos, comparing Util.dp2px of (window length ×
     * 17) with maxWidth. When that is exceeded, the window without its last character is stored
     * and the next line starts at that character. mPaint is not read.
     */
    private String[] splitLines(String text, Paint mPaint, float maxWidth) {
        int lineCount = 0;
        String[] splitLines = null;
        int length = text.length();
        if (this.textWidth <= maxWidth) {
            splitLines = new String[]{text};
        } else {
            splitLines = new String[(int) Math.ceil((double) (this.textWidth / maxWidth))];
            int startPos = 0;
            int endPos = 1;

            while (endPos <= length) {
                int expectWidth = (endPos - startPos) * 17;

                float actWidth = Util.dp2px(context, expectWidth);
                if (actWidth > maxWidth) {
                    splitLines[lineCount] = text.subSequence(startPos, endPos - 1).toString();
                    startPos = endPos - 1;
                    ++lineCount;
                } else {
                    ++endPos;
                    if (endPos == length) {
                        splitLines[lineCount] = text.subSequence(startPos, endPos).toString();
                    }
                }
            }
        }

        return splitLines;
    }


    private float toTextSize(int spValue) {
        final float scale= SystemUtil.getDensity(context);
        float textSize=spValue*scale;
        return textSize;
    }

    /**
     * Adds a fixed 30 px to Paint.measureText. This padded value decides the line split, the
     * bitmap width and the icon position.
     */
    public float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text)+30;
    }

    public float getTextHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
    /**
     * Returns leading minus ascent for the paint's current text size.
     */
    public float getTextBaseline(Paint paint){
        FontMetrics fm = paint.getFontMetrics();
        float baseline=fm.leading - fm.ascent;
        return baseline;
    }
}
