/*
 * Turns feed text into styled, clickable Android spannables in two ways. buildSpannableWithFlags
 * scans raw text with regular expressions. It attaches emoticon images to bracketed tags and
 * highlight spans to @mentions, and it adds icon-plus-click spans to placeholder captions whose
 * kinds are enabled by bit flags. parseContent instead splits the text into RichElements through
 * SpannableParserUtil, appends one piece per element, then runs the same emoticon pass over the
 * assembled result. The tap handlers built in the create*Span methods read this instance's
 * clickable flag and listener at tap time, and open a default screen when no listener is set.
 */
package com.evtaria.content.parser;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.ui.activity.WebViewActivity;
import com.evmeto.yuba.util.GetRoomInfo;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.utils.SpannableParserUtil;
import com.evtaria.content.utils.Util;
import com.evtaria.content.widget.EditFeedClickSpan;
import com.evtaria.content.widget.EditGroupClickSpan;
import com.evtaria.content.widget.EditImageClickSpan;
import com.evtaria.content.widget.EditLinkClickSpan;
import com.evtaria.content.widget.EditPostClickSpan;
import com.evtaria.content.widget.OnRichSpanClickListener;
import com.evtaria.content.widget.RichClickSpan;
import com.evtaria.content.widget.VerticalCenterImageSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichParser {
    /**
     * The Unicode object replacement character. Each placeholder below starts with it, so an icon
     * span can cover exactly that one character while the caption after it stays visible.
     */
    public static final String PLACEHOLDER = "\uFFFC";
    /**
     * Each constant is the placeholder character followed directly by a fixed caption.
     * buildSpannableWithFlags searches for these exact strings, so the caption in the text must
     * match character for character.
     */
    public static final String LINK_PLACEHOLDER = PLACEHOLDER + "网页链接";
    public static final String IMAGE_PLACEHOLDER = PLACEHOLDER + "查看图片";
    public static final String POST_PLACEHOLDER = PLACEHOLDER + "帖子详情";
    public static final String FEED_PLACEHOLDER = PLACEHOLDER + "动态详情";
    public static final String GROUP_PLACEHOLDER = PLACEHOLDER + "小组详情";


    /**
     * Matches a bracket pair around one or more CJK ideographs or digits. The lazy quantifier
     * stops at the first closing bracket, so "[12][34]" yields two matches rather than one.
     */
    private static final String EMOTICON_REGEX = "\\[[\\u4e00-\\u9fa5\\d]+?\\]";
    private static final String MENTION_REGEX = "@[\\u4e00-\\u9fa5\\w-]{2,30}";

    private Context context;
    /**
     * Read when a span is tapped, not when it is built, so changing it later also affects spans
     * this parser already handed out.
     */
    private boolean clickable = true;
    /**
     * When null, taps fall back to the default screens opened in the create*Span methods. When
     * set, it receives every tap together with the tapped RichElement instead.
     */
    private OnRichSpanClickListener spanClickListener;

    public RichParser(Context context) {
        this.context = context;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSpanClickListener(OnRichSpanClickListener listener) {
        this.spanClickListener = listener;
    }

    /**
     * Bits of flags select which placeholder kinds get spans: 0x1 link, 0x2 image, 0x4 post, 0x8
     * feed, 0x10 group. Flags 0x5, for example, decorates link and post placeholders and leaves
     * the other three as plain text. Emoticon and mention spans are added whatever the flags.
     */
    public SpannableStringBuilder buildSpannableWithFlags(String feedContent, int flags) {
        SpannableStringBuilder spannableString = SpannableStringBuilder.valueOf(feedContent);
        // emoji
        Pattern p = Pattern.compile(EMOTICON_REGEX);
        Matcher m = p.matcher(spannableString);
        // Setting spans does not change the characters, so the matcher's offsets into the same
        // builder stay valid while spans are added during the scan.
        while (m.find()) {
            int start = m.start();
            int last = m.end();
            String tagName = m.group(0);
            // The brackets are stripped before the lookup, so "[12]" queries "12". An empty result
            // leaves the tag as plain text.
            String bitName = EmoticonTableHelper.getInstance().queryDbName(tagName.substring(1, tagName.length() - 1));
            if (!TextUtils.isEmpty(bitName))
                spannableString.setSpan(new EmotionSpan(context, bitName), start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // mention, user
        p = Pattern.compile(MENTION_REGEX);
        m = p.matcher(spannableString);
        while (m.find()) {
            int start = m.start();
            int last = m.end();
            // Mention spans here carry only the highlight colour; this method attaches no tap
            // behaviour of its own.
            RichClickSpan richClickSpan = new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
            spannableString.setSpan(richClickSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // link
        if ((flags & 0x1) == 0x1) {
            // The placeholder is compiled as a regex, and it matches literally because neither the
            // replacement character nor the caption contains regex metacharacters.
            p = Pattern.compile(LINK_PLACEHOLDER);
            m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int last = m.end();
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link));
                // The icon covers only the one placeholder character, while the click span set
                // next covers the whole match including the caption.
                spannableString.setSpan(imageSpan, start, start + PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditLinkClickSpan linkClickSpan = new EditLinkClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
                spannableString.setSpan(linkClickSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // img
        if ((flags & 0x2) == 0x2) {
            p = Pattern.compile(IMAGE_PLACEHOLDER);
            m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int last = m.end();
                // Image placeholders use the picture drawable. The post, feed and group blocks
                // below reuse the link drawable and differ only in their click span class.
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_pic));
                spannableString.setSpan(imageSpan, start, start + PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditImageClickSpan imageClickSpan = new EditImageClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
                spannableString.setSpan(imageClickSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // post
        if ((flags & 0x4) == 0x4) {
            p = Pattern.compile(POST_PLACEHOLDER);
            m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int last = m.end();
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link));
                spannableString.setSpan(imageSpan, start, start + PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditPostClickSpan postClickSpan = new EditPostClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
                spannableString.setSpan(postClickSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // feed
        if ((flags & 0x8) == 0x8) {
            p = Pattern.compile(FEED_PLACEHOLDER);
            m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int last = m.end();
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link));
                spannableString.setSpan(imageSpan, start, start + PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditFeedClickSpan postClickSpan = new EditFeedClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
                spannableString.setSpan(postClickSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // group
        if ((flags & 0x10) == 0x10) {
            p = Pattern.compile(GROUP_PLACEHOLDER);
            m = p.matcher(spannableString);
            while (m.find()) {
                int start = m.start();
                int last = m.end();
                VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link));
                spannableString.setSpan(imageSpan, start, start + PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EditGroupClickSpan postClickSpan = new EditGroupClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default));
                spannableString.setSpan(postClickSpan, start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * The MD5 hex of the content is the cache key, and a cached builder is returned as is,
     * skipping parsing and the emoticon pass. On a miss, each element contributes one piece in
     * order. User, link, img, post, feed and group become span-bearing strings, while topic, text
     * and any unknown type are appended as plain text.
     */
    public SpannableStringBuilder parseContent(final String content) {
        String md5 = Util.md5Hex(content);
        SpannableStringBuilder builder = SpannableParserUtil.getInstance().getCachedSpannable(md5);
        if (builder == null) {
            builder = new SpannableStringBuilder();
            final List<RichElement> elements = parseElements(content);
            SpannableString tempSpan = null;
            for (final RichElement element : elements) {
                switch (element.type) {
                    case "user":
                        tempSpan = createUserSpan(element);
                        builder.append(tempSpan);
                        break;
                    case "topic":
                        builder.append(element.text);
                        break;
                    case "text":
                        builder.append(element.text);
                        break;
                    case "link":
                        tempSpan = createLinkSpan(element);
                        builder.append(tempSpan);
                        break;
                    case "img":
                        tempSpan = createImageSpan(element);
                        builder.append(tempSpan);
                        break;
                    case "post":
                    // Post, feed and group share the link rendering, and createLinkSpan decides at
                    // tap time what to open from element.type.
                    case "feed":
                    case "group":
                        tempSpan = createLinkSpan(element);
                        builder.append(tempSpan);
                        break;
                    default:
                        builder.append(element.text);
                        break;
                }
            }
            // Emoticons are resolved after assembly, so tags inside any element's text are
            // replaced, including captions and user names. A tag with no lookup result is skipped
            // and stays as typed.
            Pattern p = Pattern.compile(EMOTICON_REGEX);
            Matcher m = p.matcher(builder);
            while (m.find()) {
                int start = m.start();
                int last = m.end();
                String tagName = m.group(0);
                String bitName = EmoticonTableHelper.getInstance().queryDbName(tagName.substring(1, tagName.length() - 1));
                if (TextUtils.isEmpty(bitName)) {
                    continue;
                }
                builder.setSpan(new EmotionSpan(context, bitName), start, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * The whole element text is clickable. A tap first runs the base onClick and then does nothing
     * while clickable is false. Otherwise it hands the element to the listener, or opens the
     * user's zone with element.userId and 0.
     */
    private SpannableString createUserSpan(final RichElement element) {
        SpannableString spannableString = new SpannableString(element.text);
        ClickableSpan clickableSpan = new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (!RichParser.this.clickable) {
                    return;
                }
                if (RichParser.this.spanClickListener != null) {
                    RichParser.this.spanClickListener.onSpanClick(view, element);
                } else {
                    ZoneActivity.start(context, element.userId, 0);
                }
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    private SpannableString createImageSpan(final RichElement element) {
        // The single space separates the icon from the caption. For caption "abc", the icon spans
        // offsets 0 to 1 and the click span spans 0 to 5.
        SpannableString spannableString = new SpannableString(PLACEHOLDER + " " + element.text);
        VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_pic));
        spannableString.setSpan(imageSpan, 0, PLACEHOLDER.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (!clickable) return;
                if (RichParser.this.spanClickListener != null) {
                    RichParser.this.spanClickListener.onSpanClick(view, element);
                } else {
                    // Without a listener, the preview opens on a one-item array holding
                    // element.url at index 0.
                    ImagePreviewActivity.start(RichParser.this.context, new String[]{element.url}, 0);
                }
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Builds icon, space and caption exactly like createImageSpan but with the link drawable. Its
     * tap handler serves link, post, feed and group elements.
     */
    private SpannableString createLinkSpan(final RichElement element) {
        SpannableString spannableString = new SpannableString(PLACEHOLDER + " " + element.text);
        VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(ContextCompat.getDrawable(context, R.drawable.yb_span_link));
        spannableString.setSpan(imageSpan, 0, PLACEHOLDER.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new RichClickSpan(ContextCompat.getColor(context, R.color.yb_span_highlight_default)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (!clickable) {
                    return;
                }
                if (RichParser.this.spanClickListener != null) {
                    RichParser.this.spanClickListener.onSpanClick(view, element);
                } else {
                    switch (element.type) {
                        case "link":
                            String link = element.url;
                            // A non-null room ID sends the URL through a room lookup, which
                            // chooses between live video and the web page. A null ID opens the URL
                            // directly in the web view.
                            String roomID = GetRoomInfo.getRoomInf(link);
                            if (roomID != null) {
                                // The result listener is registered before requestRoomInfo is
                                // called, so the callback has its receiver in place when the
                                // request is issued.
                                GetRoomInfo.setGetInfoListener(new GetRoomInfo.GetInfoListener() {
                                    @Override
                                    public void getInfoListener(RoomInfo roomInfo) {
                                        if (roomInfo != null) {
                                            // roomIsVertical is parsed from a string, so it must
                                            // hold a decimal integer or parseInt throws.
                                            Yuba.requestLiveVideoRoom(roomInfo.roomId, Integer.parseInt(roomInfo.roomIsVertical), element.url);
                                        } else {
                                            // A null room info falls back to the web view with the
                                            // original URL.
                                            WebViewActivity.start(context, element.url);
                                        }
                                    }
                                });
                                GetRoomInfo.requestRoomInfo(roomID);
                            } else {
                                WebViewActivity.start(context, element.url);
                            }
                            break;
                        case "feed":
                            DynamicDetailsActivity.start(context, element.feedId);
                            break;
                        case "post":
                            Yuba.openPostDetail(RichParser.this.context, element.postId);
                            break;
                        case "group":
                            Yuba.openGroup(RichParser.this.context, element.groupId, element.anchor);
                            break;
                        // parseContent only routes link, post, feed and group elements here, so
                        // for any other type a tap does nothing beyond the base onClick.
                        default:
                            break;
                    }
                }
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Splitting into typed elements is done entirely by the shared SpannableParserUtil instance.
     */
    public List<RichElement> parseElements(final String content) {
        return SpannableParserUtil.getInstance().parseElements(content);
    }

}
