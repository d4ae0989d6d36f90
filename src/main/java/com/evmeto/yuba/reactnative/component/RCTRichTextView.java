/*
 * A TextView that rebuilds its own text just before each draw. It can put image badges for digest,
 * lucky-draw and vote posts in front of the text, each drawn over placeholder commas. When the
 * laid-out text runs past the maximum line count, it keeps only the allowed lines and ends the
 * last one with "..." and, optionally, a highlighted tag. RCTRichTextViewGroup reads and writes
 * the public flags, builds the content and decides whether the badge prefix has already been
 * added.
 */
package com.evmeto.yuba.reactnative.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.Util;
import com.evtaria.content.display.SingleImageSpan;
import com.evtaria.content.utils.SystemUtil;

public class RCTRichTextView extends TextView {

    /**
     * When true, a long truncated last line is cut to nine characters so the highlighted tag fits
     * after the ellipsis.
     */
    private boolean mEllipsisEnable;

    public boolean mIsDigest;
    public boolean mIsLuckyDraw;
    public boolean mIsVote;

    /**
     * The tag is two characters long, which matches the 0 to 2 color span set in onPreDraw.
     */
    private static final String mEllipsisTag = "全文";
    /**
     * Set after the first onPreDraw; RCTRichTextViewGroup only builds its own badge prefix once
     * this is true.
     */
    public boolean mHasMeasured; //是否测量过
    /**
     * Keeps onPreDraw from adding the badge prefix more than once; RCTRichTextViewGroup clears it
     * after an overflowing pass so the prefix is built again.
     */
    public boolean mHasAddFlag; // 是否添加了标识
    /**
     * Result of the line check in the last onPreDraw, read by RCTRichTextViewGroup.setContent.
     */
    public boolean mHasOverMaxLine; // 是否超出最大行数

    public RCTRichTextView(Context context) {
        super(context);
        init(context);
    }

    public RCTRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RCTRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The width is the screen width less 12 dp, so 1080 px at density 3 gives 1080 - 36 = 1044
        // px; the height wraps the text.
        setLayoutParams(new LinearLayout.LayoutParams(SystemUtil.getScreenWidth(context) - (int) (12f * SystemUtil.getDensity(context)), ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Runs before every draw and after layout, so getLineCount and getLayout reflect the current
     * text and width.
     */
    @Override
    public boolean onPreDraw() {
        int maxLine = getMaxLines();//设置的最大行数
        int l = getLineCount();//获得总行数
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        // Each run of placeholder commas is covered by image spans: two characters for the digest
        // badge, three for lucky-draw or vote, and five when digest and one of the others are both
        // set.
        if (!mHasAddFlag) {
            if (mIsDigest && (mIsLuckyDraw || mIsVote)) {
                stringBuilder.append(",,,,,");
                stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_post_digest), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.setSpan(new SingleImageSpan(getContext(), mIsLuckyDraw ? R.drawable.yb_icon_lucky_draw_blank : R.drawable.yb_icon_vote_blank), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHasAddFlag = true;
            } else if (mIsDigest) {
                stringBuilder.append(",,");
                stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_post_digest), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHasAddFlag = true;
            } else if (mIsLuckyDraw) {
                stringBuilder.append(",,,");
                stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_lucky_draw_blank), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHasAddFlag = true;
            } else if (mIsVote) {
                stringBuilder.append(",,,");
                stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_vote_blank), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHasAddFlag = true;
            }
        }

        Layout layout = getLayout();
        //定义一个Span用以改变部分文体
        ForegroundColorSpan fcs = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default));
        //高亮的"全文"标识
        SpannableString sp = new SpannableString(mEllipsisTag);
        sp.setSpan(fcs, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Only the first maxLine lines are copied; with a limit of Integer.MAX_VALUE this branch
        // never runs.
        if (l > maxLine) {
            mHasOverMaxLine = true;
            for (int i = 0; i < maxLine; i++) {
                int lineStart = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                //获得每一行的内容
                CharSequence lineText = getText().subSequence(lineStart, lineEnd);
                // On the last kept line, text holding a newline loses its final character if it is
                // longer than three characters. Text with no newline and more than ten characters
                // is cut to nine characters when the tag is on, or else loses its final character.
                // Shorter lines stay whole. For example, a 15-character last line with the tag on
                // becomes its first 9 characters, then "...", then the tag.
                if (i == maxLine - 1) {
                    if (lineText.toString().contains("\n")) {
                        if (lineEnd - lineStart > 3) {//去掉尾行的换行符
                            stringBuilder.append(lineText.subSequence(0, lineEnd - lineStart - 1));
                        }
                    } else if (lineEnd - lineStart > 10) {//尾行较长时截断
                        if (mEllipsisEnable) {
                            stringBuilder.append(lineText.subSequence(0, 9));
                        } else {
                            stringBuilder.append(lineText.subSequence(0, lineText.length() - 1));
                        }
                    } else {
                        stringBuilder.append(lineText);
                    }
                    stringBuilder.append("...");
                    if (mEllipsisEnable) {
                        stringBuilder.append(sp);
                    }
                } else {
                    stringBuilder.append(lineText);
                }
            }
        } else {
            mHasOverMaxLine = false;
            // The text fits within the limit, so it is copied whole after any prefix.
            stringBuilder.append(getText());
        }

        // The rebuilt text replaces the old one; the flags above keep the prefix from being added
        // again on the next pass.
        setText(stringBuilder);
        mHasMeasured = true;
        return super.onPreDraw();
    }

    public void setColor(int color) {
        setTextColor(color);
    }

    public void setTextFontSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setTextLineNumber(int number){

        // Zero or a negative value means no line limit.
        if(number <= 0){
            number = Integer.MAX_VALUE;
        }

        setMaxLines(number);
    }

    public void setTextLineSpace(int lineSpace){
        setLineSpacing(Util.dip2px(getContext(), lineSpace), 1.0f);
    }

    public void setTextEllipsisEnable(boolean enable){
        mEllipsisEnable = enable;
    }

    public void setTextMargin(int leftMargin, int rightMargin){
        // Top padding is 0 when the text set at call time contains an emoji per
        // Util.containYubaEmoji, otherwise 5 px; bottom padding is always 0.
        setPadding(leftMargin, Util.containYubaEmoji(getText().toString()) ? 0 : 5, rightMargin, 0);
    }
}
