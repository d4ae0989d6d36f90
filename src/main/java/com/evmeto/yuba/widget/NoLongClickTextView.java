package com.evmeto.yuba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that ignores long presses, so a long press on a name inside a comment does not start
 * text selection or the parent's long-click menu.
 */
public class NoLongClickTextView extends TextView {

    public NoLongClickTextView(Context context) {
        super(context);
    }

    public NoLongClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        return true;
    }
}
