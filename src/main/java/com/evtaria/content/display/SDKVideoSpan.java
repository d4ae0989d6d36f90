/*
 * Draws a text label with a leading icon into a bitmap and shows it inline as an image span. The
 * constructor runs updateDrawable, which calls renderBitmap. renderBitmap measures the text into
 * textWidth, lets splitLines read that field, then draws the icon at the left and the text 16 px
 * after it. The bitmap becomes a BitmapDrawable with bounds equal to its size, which getDrawable
 * returns to DynamicDrawableSpan for layout and drawing.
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

public class SDKVideoSpan extends DynamicDrawableSpan {
    private Context context;
    private Drawable drawable;
    private float width;
    /**
     * Padded text width, shared between renderBitmap and splitLines during one render.
     */
    private float textWidth;
    public SDKVideoSpan(Context context, String badge, int textSize){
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
        // DynamicDrawableSpan uses these bounds for the span size. Non-positive intrinsic sizes,
        // as from a null bitmap, are clamped to 0.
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
            // A label over 10 characters keeps its first 10 and ends with "..".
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
            Bitmap badgeBitmap=null;
            try {
                BitmapDrawable badgeDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.yb_sdk_video);
                badgeBitmap=badgeDrawable.getBitmap();
            }catch (Exception e){
                e.printStackTrace();
            }
            textWidth = measureTextWidth(paint, badge);
            String[] textLine = splitLines(badge, paint, (float) SystemUtil.getScreenWidth(context));
            // With one line the padded width is kept; with several lines the screen width is used.
            // For 100 px of text, padded to 120, plus a 40 px icon, the bitmap is 160 px wide.
            width = textLine.length < 2 ? textWidth : (float) SystemUtil.getScreenWidth(context);
            width=width+(badgeBitmap!=null?badgeBitmap.getWidth():0);

            float height;
            // Both branches give 26 × density, so screen height does not affect the height; at
            // density 2 it is 52 px.
            if (SystemUtil.getScreenHeight(context)> 1880) {
                height =26*SystemUtil.getDensity(context);
            } else {
                height =26*SystemUtil.getDensity(context);
            }
            bitmap = Bitmap.createBitmap((int) (width), (int) (height), Bitmap.Config.ARGB_8888);
            Canvas badgeCanvas = new Canvas(bitmap);
            badgeCanvas.drawColor(0);
            if(badgeBitmap!=null){
                // The icon is drawn at x = 0, 14 px down, and the text follows 16 px after its
                // width.
                badgeCanvas.drawBitmap(badgeBitmap, 0, 14, paint);
            }
            float baseline = this.getTextHeight(paint);
            float x=(badgeBitmap!=null?badgeBitmap.getWidth():0)+16;
            // The first baseline is the text height (descent − ascent) less one density unit. Each
            // further line adds leading plus text height inside the fixed-height bitmap.
            float y = baseline-(float)1* SystemUtil.getDensity(context);
            for (int x2 = 0; x2 < textLine.length; ++x2) {
                badgeCanvas.drawText(textLine[x2], x, y, paint);
                y += fm.leading + this.getTextHeight(paint);
            }

            badgeCanvas.save(31);
            badgeCanvas.restore();
        }

        return bitmap;
    }

    /**
     * Returns the text as one line if textWidth fits maxWidth. Otherwise it allocates
     * ceil(textWidth / maxWidth) slots and extends a window one character at a time. Once
     * Util.dp2px of (window length × 17) exceeds maxWidth, the window minus its last character
     * becomes a line and the next window starts at that character. mPaint is not read.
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
     * Adds a fixed 20 px to Paint.measureText. The result decides the split and the bitmap width.
     */
    public float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text)+20;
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
