/*
 * TextViewClickableSpan subtype whose constructor only forwards the text color.
 */
package com.evtaria.content.widget;

public class EditFeedClickSpan extends TextViewClickableSpan {
    public EditFeedClickSpan(int textColor) {
        super(textColor);
    }
}
