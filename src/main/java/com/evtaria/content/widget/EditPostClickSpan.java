/*
 * TextViewClickableSpan subtype; the constructor simply hands the text color up.
 */
package com.evtaria.content.widget;

public class EditPostClickSpan extends TextViewClickableSpan {
    public EditPostClickSpan(int textColor) {
        super(textColor);
    }
}
