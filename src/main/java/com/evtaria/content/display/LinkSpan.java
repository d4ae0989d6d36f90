/*
 * Draws a text label with a leading icon into a bitmap and shows it inline as an image span. The
 * constructor calls updateDrawable, which calls renderBitmap. renderBitmap measures the text into
 * the textWidth field, then calls splitLines, which reads that field, so measuring must come
 * first. It then draws the icon and text lines onto a transparent ARGB_8888 bitmap. updateDrawable
 * wraps the bitmap in a BitmapDrawable with matching bounds, and getDrawable hands that drawable
 * to DynamicDrawableSpan.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class LinkSpan extends DynamicDrawableSpan {
    private Context context;
    private Drawable drawable;
    private float width;
    /**
     * Padded text width, written by renderBitmap and read by splitLines within the same call.
     */
    private float textWidth;
    public LinkSpan(Context context, String badge, int textSize){
        this.context=context;
        updateDrawable(badge,textSize);
    }

    /**
     * 根据文字重新生成图片
     */
    public void updateDrawable(String badge, int textSize) {
        // A null or empty label makes renderBitmap return null, so the drawable wraps no bitmap.
        Bitmap b = renderBitmap(badge,textSize);
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), b);
        } else {
            drawable = new BitmapDrawable(b);
        }
        // DynamicDrawableSpan sizes and draws the span from these bounds, so they must match the
        // bitmap. A non-positive intrinsic size, as with a missing bitmap, is clamped to 0 and the
        // span takes no width.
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
            // Labels longer than 10 characters keep the first 10 and gain "..", so a 13-character
            // label becomes 12 characters.
            if(badge.length()>10){
                badge=badge.substring(0,10)+"..";
            }
            Paint paint = new Paint();
            paint.setTextSize(toTextSize(textSize));
            paint.setColor(context.getResources().getColor(R.color.orange_video_link));
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0f);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextAlign(Align.LEFT);
            FontMetrics fm = paint.getFontMetrics();
            Bitmap badgeBitmap=null;
            // If the icon cannot be read as a BitmapDrawable, the error is printed and the label
            // is drawn without it, with the text starting at x = 0.
            try {
                BitmapDrawable badgeDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.yb_video_hyperlink);
                badgeBitmap=badgeDrawable.getBitmap();
            }catch (Exception e){
                e.printStackTrace();
            }
            textWidth = measureTextWidth(paint, badge);
            String[] textLine = splitLines(badge, paint, (float) SystemUtil.getScreenWidth(context));
            // A single line keeps the padded text width, while two or more lines use the full
            // screen width. The icon width is then added: 100 px of text padded to 130, plus a 40
            // px icon, gives a 170 px bitmap.
            width = textLine.length < 2 ? textWidth : (float) SystemUtil.getScreenWidth(context);
            width=width+(badgeBitmap!=null?badgeBitmap.getWidth():0);

            // The height is a fixed 24 × density, for example 72 px at density 3, whatever the
            // number of lines.
            float height =24* SystemUtil.getDensity(context);
            bitmap = Bitmap.createBitmap((int) (width), (int) (height), Bitmap.Config.ARGB_8888);
            Canvas badgeCanvas = new Canvas(bitmap);
            badgeCanvas.drawColor(0);
            if(badgeBitmap!=null){
                badgeCanvas.drawBitmap(badgeBitmap, 0, 10, paint);
            }
            // The first baseline sits one text height (descent − ascent) down, raised by one
            // density unit. Each later line moves down by leading plus text height.
            float baseline = this.getTextHeight(paint);
            float x=badgeBitmap!=null?badgeBitmap.getWidth():0;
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
     * When textWidth fits maxWidth, returns the text as a single line. Otherwise it allocates
     * ceil(textWidth / maxWidth) slots, so 1500 / 1080 gives 2. It widens a window from startPos
     * and passes (endPos − startPos) × 17 to Util.dp2px. Once that exceeds maxWidth, the window
     * minus its last character becomes a line and the next line starts there.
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

    public float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text)+30;
    }

    public float getTextHeight(Paint paint) {
        FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
    public float getTextBaseline(Paint paint){
        FontMetrics fm = paint.getFontMetrics();
        float baseline=fm.leading - fm.ascent;
        return baseline;
    }
}
