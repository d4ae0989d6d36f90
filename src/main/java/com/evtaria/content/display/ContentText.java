/*
 * Text displayable that gathers styled pieces into one spannable buffer and renders the buffer in
 * a TextView. The parser appends emotions and video links through the append methods, and
 * DetailGroup then sets the style fields. createView covers the unlinked stretches with TYPE_MORE
 * click spans, optionally puts a digest icon in front, and applies the styles. An empty buffer
 * yields a bare TextView with no styling.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.facebook.react.bridge.ReadableMap;
import com.evtaria.content.ContentConstants;
import com.evtaria.content.ContentManager;
import com.evtaria.content.DetailGroup;
import com.evtaria.content.model.ContentElement;
import com.evtaria.content.utils.SystemUtil;
import com.evtaria.content.utils.Util;

public class ContentText implements IDisplayable {

    public SpannableStringBuilder text = new SpannableStringBuilder();
    public String emoticonName = "";
    public String url = "";
    public String safeFlag;
    public String title = "";
    public String linkStyle = "";
    public String typeId = "";
    public boolean showDigest;
    /**
     * Font size is in dip and line spacing in dp; both are converted at render time.
     */
    public int fontSize = 17;
    public int maxWidth;
    public int textColor = Color.parseColor("#4b4b4b");
    public int lineSpacing = 10;
    /**
     * Zero or a negative value means no line limit.
     */
    public int lineNumber = 0;
    public int paddingLeft;
    public int paddingRight;
    public DetailGroup detailGroup;
    public ReadableMap info;
    public OnClickListener clickListener;

    public interface OnClickListener {
        void onClick();
    }

    @Override
    public View createView(Context context) {
        TextView view = new TextView(context);
        if (!TextUtils.isEmpty(text)) {
            view.setLayoutParams(new LinearLayout.LayoutParams(SystemUtil.getScreenWidth(context),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            applyLinkSpans(context);
            view.setTextColor(textColor);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The two placeholder commas are fully covered by the digest image span, so only the
            // icon shows in front of the text.
            if (showDigest) {
                builder.append(",,");
                builder.setSpan(new SingleImageSpan(context, R.drawable.yb_post_digest),
                        0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(text);
            view.setText(builder);
            // For example, lineNumber 3 caps the view at three lines, while 0 allows any number.
            view.setMaxLines(lineNumber <= 0 ? Integer.MAX_VALUE : lineNumber);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setLineSpacing(Util.dpToPx(context, lineSpacing), 1.0f);
            view.setPadding(paddingLeft, 0, paddingRight, 0);
            // Without a movement method, the TextView does not route taps to the click spans.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return view;
    }

    public void appendEmotion(Context context) {
        if (emoticonName != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Names rejected by Util.isOutOfRangeIndex get a plain bracketed text placeholder with
            // no image.
            if (Util.isOutOfRangeIndex(emoticonName)) {
                builder.append("[").append("表情").append("]");
            } else {
                final String prefix = "#[em,";
                final String suffix = "]";
                builder.append(prefix).append(emoticonName).append(suffix);
                // The span covers the whole markup, so "#[em,smile]" (11 chars) is drawn as one
                // image while the underlying text keeps the markup.
                builder.setSpan(new EmotionSpan(context, emoticonName), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.append(builder);
        }
    }

    public void appendVideoLink(Context context) {
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder imgBuilder = new SpannableStringBuilder();
            // Three spaces with the video icon on the middle one leave one space of padding on
            // each side.
            imgBuilder.append("   ");
            imgBuilder.setSpan(new SingleImageSpan(context, R.drawable.yb_video_hyperlink),
                    1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
            titleBuilder.append(title + " ");
            ContentElement element = new ContentElement();
            element.title = title;
            element.url = url;
            element.safe = safeFlag;
            element.linkStyle = linkStyle;
            element.typeId = typeId;
            // Only the title characters are clickable; the trailing space appended after the title
            // is left outside the span.
            titleBuilder.setSpan(new RCTClickSpan(context, ContentConstants.TYPE_LINK, element,
                            info, detailGroup),
                    0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(imgBuilder).append(titleBuilder);
        }
    }

    private void applyLinkSpans(Context context) {
        if (!TextUtils.isEmpty(text)) {
            int lastMatchEndPos = 0;
            Spanned spanned = text;
            CharSequence plainText = text;
            // Links are collected before any new spans are added, so the TYPE_MORE spans set in
            // the loop are not revisited.
            RCTClickSpan[] links = spanned.getSpans(0, plainText.length(), RCTClickSpan.class);
            for (RCTClickSpan link: links) {
                int start = spanned.getSpanStart(link);
                int end = spanned.getSpanEnd(link);
                // Fills the gap from the previous link's end up to this link's start.
                text.setSpan(new RCTClickSpan(context, ContentConstants.TYPE_MORE, textColor, info, detailGroup),
                        lastMatchEndPos,  start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Skips one character past the link, the space that appendVideoLink adds after
                // each title; for example, a link over 4..8 makes the next gap start at 9.
                lastMatchEndPos = end + 1;
            }
            // Covers the tail after the last link, or the whole text when there are no links.
            if (lastMatchEndPos < text.length()) {
                text.setSpan(new RCTClickSpan(context, ContentConstants.TYPE_MORE, textColor, info, detailGroup),
                        lastMatchEndPos, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private void openUrl(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContentManager.getInstance().getClassById(ContentConstants.ACTIVITY_WEB));
        intent.putExtra(ContentConstants.EXTRA_URL, url);
        context.startActivity(intent);
    }


}
