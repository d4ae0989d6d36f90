/*
 * Displayable that holds mutable styled text and turns it into a TextView inflated from
 * im_content_text.
 */
package com.evmeto.content.display;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evmeto.message.R;

public class ContentText implements IDisplayable {
    public SpannableStringBuilder text;

    public ContentText() {
        text = new SpannableStringBuilder();
    }

    @Override
    public View createView(Context context) {
        // Each call inflates a fresh view with no parent, all sharing this one text builder.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.im_content_text, null);
        textView.setText(text);
        // Needed for clickable spans in the text to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return textView;
    }
}
