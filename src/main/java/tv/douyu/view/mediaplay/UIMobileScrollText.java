/*
 * Styles a UIScrollText with white text, 2dp vertical and 15dp horizontal padding, centered
 * vertical gravity and a background drawable. It also overrides the width measurement to add extra
 * room.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.king.R;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import tv.douyu.misc.util.DisPlayUtil;

public class UIMobileScrollText extends UIScrollText{

    public UIMobileScrollText(Context context) {
        super(context);
        setTextColor(0xffffffff);
        int paddingV = DisPlayUtil.dip2px(context, 2);
        int paddingH = DisPlayUtil.dip2px(context, 15);

        this.setPadding(paddingH, paddingV,paddingH, paddingV);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundResource(R.drawable.mobile_scroll_txt_bg);
    }

    @Override
    protected void measureTextWidth(SpannableStringBuilder builder) {
        // The width is the text's measured width plus 40dp; for example, 200px of text at density
        // 2 gives 200 + 80 = 280.
        float textLength = this.getPaint().measureText(builder.toString());
        textWidth = (int) textLength+DisPlayUtil.dip2px(getContext(), 40);
    }
}
