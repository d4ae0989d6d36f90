/*
 * Contract for mapping ContentElements to IDisplayables and raw strings to emoticon-styled text.
 */
package com.evmeto.content.parser;

import android.text.SpannableStringBuilder;

import com.evmeto.content.display.IDisplayable;
import com.evmeto.content.model.ContentElement;

/**
 * 内容解析
 */
public interface IContentParser {

    IDisplayable parseElement(ContentElement element);

    SpannableStringBuilder parseEmoticonText(String content);

    /**
     * parse only forwards to parseEmoticonText, so an implementer needs to supply just the two
     * abstract methods.
     */
    default SpannableStringBuilder parse(String content) {
        return parseEmoticonText(content);
    }
}
