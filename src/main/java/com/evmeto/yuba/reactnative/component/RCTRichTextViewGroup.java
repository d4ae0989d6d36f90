/*
 * A vertical LinearLayout holding one RCTRichTextView, through which the React Native manager sets
 * content and style. setContent parses the raw content into styled text using the stored color.
 * Once the child has been measured and did not overflow, setContent also puts in front the same
 * badge placeholders that RCTRichTextView.onPreDraw uses, and marks the prefix as added so
 * onPreDraw does not add a second one. The other setters pass their values on to the child, and
 * most of them ignore zero.
 */
package com.evmeto.yuba.reactnative.component;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmeto.yuba.R;
import com.evtaria.content.display.SingleImageSpan;
import com.evtaria.content.parser.ContentParserImpl;

public class RCTRichTextViewGroup extends LinearLayout {
    /**
     * Zero until setTextColor gets a nonzero value; passed to the content parser on each
     * setContent.
     */
    private int mChangeColor;
    private RCTRichTextView mTextView;

    public RCTRichTextViewGroup(Context context) {
        super(context);
        init();
    }

    public RCTRichTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RCTRichTextViewGroup(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTextView = new RCTRichTextView(getContext());
        addView(mTextView);
    }

    public void setContent(String content) {
        // Empty or null content leaves the current text unchanged.
        if (!TextUtils.isEmpty(content)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            ContentParserImpl contentParser = new ContentParserImpl(getContext());
            contentParser.setTextColor(mChangeColor);

            // Before the first measure no prefix is built here, and mHasAddFlag is left as it is
            // so onPreDraw can add the prefix.
            if (mTextView.mHasMeasured) {
                if (!mTextView.mHasOverMaxLine) {
                    if (mTextView.mIsDigest && (mTextView.mIsLuckyDraw || mTextView.mIsVote)) { // 加精和 抽/投 都有
                        stringBuilder.append(",,,,,");
                        stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_post_digest), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.setSpan(new SingleImageSpan(getContext(), mTextView.mIsLuckyDraw ? R.drawable.yb_icon_lucky_draw_blank : R.drawable.yb_icon_vote_blank), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.mHasAddFlag = true;
                    } else if (mTextView.mIsDigest) { // 加精
                        stringBuilder.append(",,");
                        stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_post_digest), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.mHasAddFlag = true;
                    } else if (mTextView.mIsLuckyDraw) { // 抽
                        stringBuilder.append(",,,");
                        stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_lucky_draw_blank), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.mHasAddFlag = true;
                    } else if (mTextView.mIsVote) { // 投
                        stringBuilder.append(",,,");
                        stringBuilder.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_vote_blank), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextView.mHasAddFlag = true;
                    }
                } else {
                    // When the last pass overflowed, no prefix is built here and the flag is
                    // cleared so the next onPreDraw adds it.
                    mTextView.mHasAddFlag = false;
                }
            }

            // The parsed text is appended after any prefix, so the badge spans keep their offsets
            // from 0 up to 5.
            CharSequence charSequence = contentParser.buildTruncatedText(getContext(), content, false);
            stringBuilder.append(charSequence);
            mTextView.setText(stringBuilder);
        }
    }

    public void setTextColor(int changeColor){

        // Zero is skipped, so the color value 0 (fully transparent) can never be set through this
        // method.
        if(changeColor != 0){
            mChangeColor = changeColor;
            mTextView.setColor(mChangeColor);
        }
    }

    public void setTextFontSize(int fontSize){
        // A font size of zero leaves the current size unchanged.
        if(fontSize != 0){
            mTextView.setTextFontSize(fontSize);
        }
    }

    public void setTextLineNumber(int number){
        mTextView.setTextLineNumber(number);
    }

    public void setTextLineSpace(int lineSpace){
        if(lineSpace != 0) {
            mTextView.setTextLineSpace(lineSpace);
        }
    }

    public void setTextEllipsisEnable(boolean enable){
        mTextView.setTextEllipsisEnable(enable);
    }

    public void setTextDigestEnable(boolean enable){
        mTextView.mIsDigest = enable;
    }

    public void setTextLuckyDrawEnable(boolean enable){
        mTextView.mIsLuckyDraw = enable;
    }

    public void setTextVoteEnable(boolean enable){
        mTextView.mIsVote = enable;
    }

    public void setTextMargin(int leftMargin, int rightMargin){
        // Margins are only applied when both are nonzero.
        if(leftMargin !=0 && rightMargin != 0){
            mTextView.setTextMargin(leftMargin, rightMargin);
        }
    }
}
