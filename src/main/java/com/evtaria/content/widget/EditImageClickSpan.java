/*
 * TextViewClickableSpan subtype that adds nothing beyond forwarding its text color.
 */
package com.evtaria.content.widget;

public class EditImageClickSpan extends TextViewClickableSpan {

    public EditImageClickSpan(int textColor) {
        super(textColor);
    }
}
