/*
 * TextViewClickableSpan subtype; its constructor just passes the text color upward.
 */
package com.evtaria.content.widget;

public class EditGroupClickSpan extends TextViewClickableSpan {
    public EditGroupClickSpan(int textColor) {
        super(textColor);
    }
}
