/*
 * TextViewClickableSpan subtype whose only member forwards the text color upward.
 */
package com.evtaria.content.widget;

public class EditLinkClickSpan extends TextViewClickableSpan {
    public EditLinkClickSpan(int textColor) {
        super(textColor);
    }
}
