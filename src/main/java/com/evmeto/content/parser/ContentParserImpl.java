/*
 * Turns content into displayable form. parseElement picks an IDisplayable by the element's type.
 * parseEmoticonText scans a raw string for bracketed names and asks EmoticonPresenter whether each
 * one is a known emoticon. A known name becomes a span from createEmoticonSpan, built with
 * MessageApplication's context; all other text is copied as plain text.
 */
package com.evmeto.content.parser;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.evmeto.content.display.ContentText;
import com.evmeto.content.display.EmotionSpan;
import com.evmeto.content.display.IDisplayable;
import com.evmeto.content.model.ContentElement;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.presenter.EmoticonPresenter;

/**
 * 内容解析
 */
public class ContentParserImpl implements IContentParser {

    private static final String TAG = ContentParserImpl.class.getName();

    @Override
    public IDisplayable parseElement(ContentElement element) {
        IDisplayable result = null;
        // Only the "text" type is handled, so any other type returns null. A null type makes the
        // string switch throw NullPointerException.
        switch (element.type) {
            case "text":
                result = createTextDisplayable(element);
                break;
        }

        return result;
    }

    /**
     * 解析表情文本
     */
    @Override
    public SpannableStringBuilder parseEmoticonText(String text) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        try{
        if (!TextUtils.isEmpty(text)) {
            // Each pass uses up a prefix of text. For "hi[smile]yo" with a known "smile", the pass
            // appends "hi" and then the span, and text becomes "yo". The next pass finds no
            // bracket pair, so it appends "yo" and stops.
            while (text.length() > 0) {
                if (!text.contains("[") || !text.contains("]")) {
                    result.append(text);
                    break;
                }
                int indexOfStart = text.indexOf("[");
                int indexOfEnd = text.indexOf("]");
                // indexOfEnd can come before indexOfStart, as in "a]b[c]". Then only "a]b" is
                // appended and text restarts at "[c]", so a stray closing bracket stays as text.
                if (indexOfStart > 0)
                    result.append(text.substring(0, indexOfStart));
                if (indexOfStart < indexOfEnd) {
                    String dbName = text.substring(indexOfStart+1, indexOfEnd);
                    //此处判断是否是有效的表情
                    String md5Name = EmoticonPresenter.getInstance().queryDbName(dbName);
                    if (!TextUtils.isEmpty(md5Name)) {
                        result.append(createEmoticonSpan(MessageApplication.context, md5Name));
                        indexOfStart = indexOfEnd + 1;
                    } else {
                        result.append("[");
                        indexOfStart++;
                    }
                }

                text = text.substring(indexOfStart, text.length());
            }
        }
        } catch(Exception e) {
            // On any exception the styled output is thrown away and text is appended without
            // spans.
            result.clear();
            result.append(text);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 创建文本展示内容
     */
    private IDisplayable createTextDisplayable(ContentElement element) {
        ContentText contentText = new ContentText();
        contentText.text.append(element.text);
        return contentText;
    }

    /**
     * An empty name gives a fixed placeholder with no span. Otherwise one EmotionSpan covers the
     * whole bracketed name, and the exclusive flags keep text inserted at either edge outside the
     * span.
     */
    public SpannableStringBuilder createEmoticonSpan(Context context, String md5Name) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if(TextUtils.isEmpty(md5Name)){
            result.append("[表情]");
            return result;
        }else{
            result.append("[").append(md5Name).append("]");
            EmotionSpan span = new EmotionSpan(context, md5Name);
            result.setSpan(span, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
