/*
 * Clickable text span that paints its text in a fixed color with no underline and, when tapped,
 * passes its stored answer object and click type to a listener.
 */
package com.evmeto.yuba.sdk.dynamics;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.yuba.bean.AnchorNews;

public class NoLineClickSpan extends ClickableSpan {

    private int mClickType;

    private AnchorNews.AnchorNew.Answer mAnswerData;

    private int mColor;

    private OnSpanClickListener mOnSpanClickListener;

    public NoLineClickSpan(int mClickType, AnchorNews.AnchorNew.Answer mAnswerData, int mColor) {
        this.mClickType = mClickType;
        this.mAnswerData = mAnswerData;
        this.mColor = mColor;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // setSpanClickListener must have been called before the span is tapped, since the listener
        // is used without a null check.
        mOnSpanClickListener.OnSpanClick(mAnswerData,mClickType);
    }

    public void setSpanClickListener(OnSpanClickListener listener) {
        this.mOnSpanClickListener = listener;
    }


    public interface OnSpanClickListener {
        void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int spanType);
    }
}
