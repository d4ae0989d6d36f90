/*
 * Callback receiving the clicked view and the RichElement behind that span.
 */
package com.evtaria.content.widget;

import android.view.View;

import com.evtaria.content.model.RichElement;

public interface OnRichSpanClickListener {
    public void onSpanClick(View view, RichElement element);
}
