/*
 * TextViewClickableSpan subtype whose constructor only forwards the text color upward.
 */
package com.evtaria.content.widget;

public class RichClickSpan extends TextViewClickableSpan {
    public RichClickSpan(int textColor) {
        super(textColor);
    }
}
