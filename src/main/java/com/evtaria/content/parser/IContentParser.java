/*
 * Declares the parsing operations callers use: building display pieces, filling an EditText from a
 * draft, and producing rich or plain summaries. Default overloads forward to fillEditText and
 * toPlainSummary.
 */
package com.evtaria.content.parser;

import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.facebook.react.bridge.ReadableMap;
import com.evtaria.content.DetailGroup;
import com.evtaria.content.display.IDisplayable;

import java.util.ArrayList;

public interface IContentParser {
    void appendDisplayables(ReadableMap info, DetailGroup detailGroup, String mText, ArrayList<IDisplayable> displayables, ArrayList<String> images);
    void setSpanableFinishListener(ContentParserImpl.SpanableFinishListener listener);
    SpannableStringBuilder toRichText(String mDraft);
    SpannableStringBuilder toPlainSummary(String mText);
    void fillEditText(EditText mEditText, String mDraft);

    /**
     * parse and display both forward unchanged to fillEditText, so they behave identically.
     */
    default void parse(EditText mEditText, String mDraft) {
        fillEditText(mEditText, mDraft);
    }

    default void display(EditText mEditText, String mDraft) {
        fillEditText(mEditText, mDraft);
    }

    default SpannableStringBuilder parse(String mText) {
        return toPlainSummary(mText);
    }
}
