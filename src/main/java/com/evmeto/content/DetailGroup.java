/*
 * Layout that shows one parsed content element: setContent parses it with this view's own
 * ContentParserImpl, not the parser held by ContentManager, and replaces every child with the
 * single view the resulting displayable builds. setElement is an alias for setContent.
 */
package com.evmeto.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmeto.content.display.IDisplayable;
import com.evmeto.content.model.ContentElement;
import com.evmeto.content.parser.ContentParserImpl;
import com.evmeto.content.parser.IContentParser;
import com.evmeto.message.log.DYLog;

public class DetailGroup extends LinearLayout {
    private IContentParser parser;

    public DetailGroup(Context context) {
        this(context, null);
    }

    public DetailGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParser();
    }

    private void initParser() {
        parser = new ContentParserImpl();
    }

    public void setContent(ContentElement content) {
        // A null element is logged and ignored, so the previous child view stays on screen.
        if (content == null) {
            DYLog.e("DetailGroup", "content is null");
            return;
        }
        showDisplayable(parser.parseElement(content));
    }

    public void setElement(ContentElement content) {
        setContent(content);
    }

    private void showDisplayable(IDisplayable displayable) {
        // Clearing first keeps at most one child, so repeated calls don't stack views.
        removeAllViews();
        addView(displayable.createView(getContext()));
    }
}
