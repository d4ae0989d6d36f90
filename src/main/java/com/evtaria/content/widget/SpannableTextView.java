/*
 * Shows rich content in a TextView: up to two tag icons, then text parsed by the RichParser.
 * setContent(String) takes the parse from a cache keyed by Util.md5Hex of the text, or runs it on
 * a background AsyncTask that fills that cache. Reply and username setters put colored clickable
 * spans over a name prefix, and onPreDraw cuts text past the line limit down to an ellipsis and an
 * optional label. Span clicks reach richSpanClickListener once setOnSpanClickInterruptListener
 * installs it on the parser, and it opens screens by element type.
 */
package com.evtaria.content.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.RoomInfo;
import com.evmeto.yuba.sdk.personalspaces.ZoneActivity;
import com.evmeto.yuba.ui.activity.DynamicDetailsActivity;
import com.evmeto.yuba.ui.activity.ImagePreviewActivity;
import com.evmeto.yuba.ui.activity.WebViewActivity;
import com.evmeto.yuba.util.GetRoomInfo;
import com.evtaria.content.ContentManager;
import com.evtaria.content.display.SingleImageSpan;
import com.evtaria.content.model.ReplyUser;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.parser.RichParser;
import com.evtaria.content.utils.SpannableParserUtil;
import com.evtaria.content.utils.Util;

import java.lang.ref.WeakReference;

public class SpannableTextView extends TextView {

    private static final String ELLIPSIS_LABEL = "…";
    private static final String REPLY_LABEL = " 回复 ";
    private static final String FULL_TEXT_LABEL = "全文";

    /**
     * Line cap that onPreDraw combines with getMaxLines; Integer.MAX_VALUE means no cap, and
     * setMaxLines stores non-positive values as that.
     */
    private int maxLinesLimit = Integer.MAX_VALUE;
    /**
     * Read on every onPreDraw, so a change applies at the next draw.
     */
    private boolean ellipsisTagEnabled;
    /**
     * These are read by getLogoBuilder only when content is set, so they must be set before a
     * setContent call to take effect.
     */
    private boolean digestTagEnabled;
    private boolean luckyDrawTagEnabled;
    private boolean voteTagEnabled;
    private boolean stickTagEnabled;
    public boolean touchHandled;

    private OnSpanClickInterruptListener interruptListener;
    private RichParser richParser;
    /**
     * The latest parse started by setContent(String), kept so a newer call can cancel it.
     */
    private ParserTask parserTask;


    public SpannableTextView(Context context) {
        super(context);
        initView();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        richParser = ContentManager.getInstance().createRichParser(getContext());
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_in_touch_text));
        setClickable(false);
        setOnTouchListener(touchListener);
    }

    /**
     * Opens the target of a clicked rich element by its type; types without a case are ignored.
     */
    private OnRichSpanClickListener richSpanClickListener = new OnRichSpanClickListener() {
        @Override
        public void onSpanClick(View widget, RichElement element) {
            switch (element.type) {
                case "user":
                    ZoneActivity.start(getContext(), element.userId, 0);
                    break;
                case "post":
                    Yuba.openPostDetail(getContext(), element.postId);
                    break;
                case "feed":
                    DynamicDetailsActivity.start(getContext(), element.feedId);
                    break;
                case "group":
                    Yuba.openGroup(getContext(), element.groupId, element.anchor);
                    break;
                case "link":
                    // A link that GetRoomInfo maps to a request string is looked up
                    // asynchronously: a returned room opens the live room, with roomIsVertical
                    // parsed as an integer, and null opens the web view. A link with no request
                    // string opens the web view at once.
                    String requestRoomInf = GetRoomInfo.getRoomInf(element.url);
                    if (requestRoomInf != null) {
                        GetRoomInfo.setGetInfoListener(new GetRoomInfo.GetInfoListener() {
                            @Override
                            public void getInfoListener(RoomInfo roomInfo) {
                                if (roomInfo != null) { // 是直播链接
                                    Yuba.requestLiveVideoRoom(roomInfo.roomId, Integer.parseInt(roomInfo.roomIsVertical), element.url);
                                } else { // 非直播链接
                                    WebViewActivity.start(getContext(), element.url);
                                }
                            }
                        });
                        GetRoomInfo.requestRoomInfo(requestRoomInf);
                    } else {
                        WebViewActivity.start(getContext(), element.url);
                    }

                    break;
                case "img":
                    // When set, the interrupt listener takes image previews instead of the
                    // built-in preview screen; either way it is a one-image array at index 0.
                    if (interruptListener != null) {
                        interruptListener.onImagePreview(new String[]{element.url}, 0);
                    } else {
                        ImagePreviewActivity.start(getContext(), new String[]{element.url}, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onPreDraw() {
        int maxLines = Math.min(getMaxLines(), maxLinesLimit);
        int lineCount = getLineCount();
        Layout layout = getLayout();

        SpannableString fullTextSpannable = new SpannableString(FULL_TEXT_LABEL);
        fullTextSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default)),
                0, fullTextSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        if (lineCount > maxLines) {
            CharSequence visibleText = getText();
            int start = layout.getLineStart(maxLines - 1);
            int end = layout.getLineEnd(maxLines - 1);

            if (end - start > 15) {
                end = end - 5;
            }

            CharSequence contentText = visibleText.subSequence(0, end);
            CharSequence finalText = contentText.toString().endsWith("\n") ? contentText.subSequence(0, contentText.length() - "\n".length()) : contentText;

            ssb.append(finalText);
            ssb.append(ELLIPSIS_LABEL);

            if (ellipsisTagEnabled) {
                ssb.append(fullTextSpannable);
            }

        } else {
            ssb.append(getText());
        }
        super.setText(ssb);

        return super.onPreDraw();
    }

    /**
     * The given builder is appended after any tag icons as it is, without parsing.
     */
    public void setContent(SpannableStringBuilder content) {

        SpannableStringBuilder headTag = getLogoBuilder();
        headTag.append(content);
        super.setText(headTag);

    }

    /**
     * Only the prefix is parsed; content is appended as given after it, behind the tag icons.
     */
    public void setContentWithPrefix(String prefixContent, SpannableStringBuilder content) {

        SpannableStringBuilder headTag = getLogoBuilder();
        headTag.append(richParser.parseContent(prefixContent));
        headTag.append(content);
        super.setText(headTag);

    }

    /** The relay line of a forwarded post: the rich prefix (author mention and tag), then the content. */
    public void setContent(String prefixContent, SpannableStringBuilder content) {
        // A null content becomes an empty builder, so only the icons and the prefix show.
        setContentWithPrefix(prefixContent, content == null ? new SpannableStringBuilder() : content);
    }

    /**
     * setRelayContent, setRelayText and setPrefixedContent all forward to setContent(String,
     * SpannableStringBuilder) unchanged.
     */
    public void setRelayContent(String prefixContent, SpannableStringBuilder content) {
        setContent(prefixContent, content);
    }

    public void setRelayText(String prefixContent, SpannableStringBuilder content) {
        setContent(prefixContent, content);
    }

    public void setPrefixedContent(String prefixContent, SpannableStringBuilder content) {
        setContent(prefixContent, content);
    }

    /**
     * Each icon is one object replacement character under a SingleImageSpan. Two icons show only
     * when digest or stick and also lucky draw or vote are on; digest wins the first slot over
     * stick and lucky draw the second over vote. Otherwise the first flag on, in digest, stick,
     * lucky draw, vote order, gives one icon: digest and stick alone show only digest, and no
     * flags give an empty builder.
     */
    @NonNull
    private SpannableStringBuilder getLogoBuilder() {
        SpannableStringBuilder headTag = new SpannableStringBuilder();
        if ((digestTagEnabled || stickTagEnabled) && (luckyDrawTagEnabled || voteTagEnabled)) {
            headTag.append("\ufffc");
            headTag.append("\ufffc");
            headTag.setSpan(new SingleImageSpan(getContext(), digestTagEnabled ? R.drawable.yb_post_digest : R.drawable.yb_icon_top),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headTag.setSpan(new SingleImageSpan(getContext(), luckyDrawTagEnabled ? R.drawable.yb_icon_lucky_draw_blank : R.drawable.yb_icon_vote_blank),
                    1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (digestTagEnabled) {
            headTag.append("\ufffc");
            headTag.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_post_digest), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (stickTagEnabled) {
            headTag.append("\ufffc");
            headTag.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_top), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (luckyDrawTagEnabled) {
            headTag.append("\ufffc");
            headTag.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_lucky_draw_blank), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (voteTagEnabled) {
            headTag.append("\ufffc");
            headTag.setSpan(new SingleImageSpan(getContext(), R.drawable.yb_icon_vote_blank), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return headTag;
    }

    /**
     * A cache hit shows icons plus the cached parse at once; a miss shows the raw string, then a
     * new ParserTask shows icons plus its parse. Either way a pending task is cancelled, and
     * AsyncTask skips publishProgress once a task is cancelled.
     */
    public void setContent(String content) {

        SpannableStringBuilder headTag = getLogoBuilder();

        String hex = Util.md5Hex(content);
        SpannableStringBuilder builder = SpannableParserUtil.getInstance().getCachedSpannable(hex);
        if (builder != null) {
            if (parserTask != null) parserTask.cancel(true);
            // Appending copies the cached text into the new head, leaving the cached builder
            // unchanged.
            headTag.append(builder);
            super.setText(headTag);
        } else {
            super.setText(content);
            if (parserTask != null) parserTask.cancel(true);
            parserTask = new ParserTask(this, headTag);
            parserTask.execute(content);
        }
    }

    /**
     * fromUser must be non-null; a non-null toUser gives the two-name form. Offsets come from the
     * raw prefix, so they hold only while parseContent leaves its characters in place. Example:
     * Ann replying to Bo gives a 10-character prefix; the from span covers 0..4, the name and the
     * following space, and the to span 7..10, Bo and the colon.
     */
    public void setReplyText(final ReplyUser fromUser, final ReplyUser toUser, String content) {
        final boolean isReplySecond = toUser != null;
        String prefix;
        if (isReplySecond) {
            prefix = fromUser.nickname + REPLY_LABEL + toUser.nickname + "：";
        } else {
            prefix = fromUser.nickname + "：";
        }

        RichClickSpan fromUserSpan = new RichClickSpan(fromUser.color) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                //点击跳转
                ZoneActivity.start(getContext(), fromUser.uid, 0);
            }
        };

        SpannableStringBuilder ssb = richParser.parseContent(prefix + content);
        if (isReplySecond) {
            ssb.setSpan(fromUserSpan, 0, fromUser.nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RichClickSpan toUserSpan = new RichClickSpan(toUser.color) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    //点击跳转
                    ZoneActivity.start(getContext(), toUser.uid, 0);
                }
            };
            ssb.setSpan(toUserSpan, fromUser.nickname.length() + REPLY_LABEL.length(), prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no reply target the span covers the whole prefix, colon included.
            ssb.setSpan(fromUserSpan, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        super.setText(ssb);
    }

    /**
     * Clicking the name only reaches the interrupt listener; without one nothing further happens
     * here.
     */
    public void setUsernameContent(ReplyUser fromUser, String content) {
        String prefix = fromUser.nickname + ": ";

        RichClickSpan fromUserSpan = new RichClickSpan(fromUser.color) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                //点击跳转
                if (interruptListener != null) {
                    interruptListener.onUsernameClick();
                }
            }
        };

        SpannableStringBuilder ssb = richParser.parseContent(prefix + content);
        ssb.setSpan(fromUserSpan, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The cap counts parsed characters, 140 past the prefix. Example: prefix of 5 and a parsed
        // length of 205 keep 145, add the dots and two-character label for 150, and make 148..150
        // call onFullTextClick.
        int limit = prefix.length() + 140;
        if (ssb.length() > limit) {
            CharSequence subSequence = ssb.subSequence(0, limit);
            ssb.clear();
            ssb.append(subSequence).append("...全部");

            RichClickSpan fullTextSpan = new RichClickSpan(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_default)) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (interruptListener != null) {
                        interruptListener.onFullTextClick();
                    }
                }
            };
            ssb.setSpan(fullTextSpan, ssb.length() - 2, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        super.setText(ssb);
    }

    /**
     * Same as setReplyToText.
     */
    public void setReplyContent(ReplyUser toUser, String content) {
        setReplyToText(toUser, content);
    }

    public void setReplyToText(final ReplyUser toUser, String content) {
        String prefix = "回复 " + toUser.nickname + "：";

        RichClickSpan toUserSpan = new RichClickSpan(toUser.color) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                //点击跳转
                ZoneActivity.start(getContext(), toUser.uid, 0);
            }
        };

        SpannableStringBuilder ssb = richParser.parseContent(prefix + content);
        // Starting at 3 skips the first three characters, a two-character label and a space, so
        // the span covers the name and the colon.
        ssb.setSpan(toUserSpan, 3, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        super.setText(ssb);
    }

    /**
     * Built once per view, so any state the delegate keeps persists between the events of one
     * gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private ClickableTextViewMentionLinkOnTouchListener mentionLinkTouchListener =
                new ClickableTextViewMentionLinkOnTouchListener();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return mentionLinkTouchListener.onTouch(v, event);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //touchHandled 可在 super.onTouchEvent 期间被置为 true，其值决定是否消费该事件
        touchHandled = false;
        super.onTouchEvent(event);
        // Returning false lets the event pass on to the parent, so a touch that sets nothing falls
        // through.
        return touchHandled;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * An int size selects this overload and is read in dp; a float size goes to TextView's own
     * setTextSize, which uses sp.
     */
    public void setTextSize(int size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Non-positive means no limit; the stored value also caps onPreDraw's truncation.
        maxLinesLimit = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        super.setMaxLines(maxLinesLimit);
    }

    public void setEllipsisTagEnable(boolean isEnable) {
        ellipsisTagEnabled = isEnable;
    }

    public void setDigestTagEnable(boolean isEnable) {
        digestTagEnabled = isEnable;
    }

    public void setLuckyDrawTagEnable(boolean isEnable) {
        luckyDrawTagEnabled = isEnable;
    }

    public void setVoteTagEnable(boolean isEnable) {
        voteTagEnabled = isEnable;
    }

    public void setStickTagEnable(boolean isEnable) {
        stickTagEnabled = isEnable;
    }

    public void setSpanClickEnable(boolean enable) {
        richParser.setClickable(enable);
    }

    /**
     * Also installs richSpanClickListener on the parser; a null listener is allowed, and images
     * then open the built-in preview screen.
     */
    public void setOnSpanClickInterruptListener(OnSpanClickInterruptListener listener) {
        richParser.setSpanClickListener(richSpanClickListener);
        interruptListener = listener;
    }

    /**
     * Parses one string in the background, caches it under the key setContent(String) looks up,
     * appends it to the icon head and publishes that builder to the UI thread. The view is held
     * weakly; a gone view or an empty string returns false and publishes nothing.
     */
    class ParserTask extends AsyncTask<String, SpannableStringBuilder, Boolean> {

        WeakReference<TextView> viewRef;
        SpannableStringBuilder resultBuilder;

        ParserTask(TextView textView, SpannableStringBuilder headTag) {
            viewRef = new WeakReference<>(textView);
            resultBuilder = headTag;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return parseSegment(params);
        }

        @Override
        protected void onProgressUpdate(SpannableStringBuilder[] values) {
            updateView(values);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);
        }

        /**
         * Success returns null, not true; handleResult passes it on unread.
         */
        protected Boolean parseSegment(String[] params) {
            TextView textView = viewRef.get();
            if (textView == null) return false;

            if (TextUtils.isEmpty(params[0])) return false;

            SpannableStringBuilder ssb = richParser.parseContent(params[0]);

            String hex = Util.md5Hex(params[0]);
            SpannableParserUtil.getInstance().cacheSpannable(hex, ssb);

            resultBuilder.append(ssb);
            publishProgress(resultBuilder);

            return null;
        }

        /**
         * Runs on the UI thread; an exception from setText is printed and swallowed.
         */
        protected void updateView(SpannableStringBuilder[] values) {
            super.onProgressUpdate(values);
            TextView textView = viewRef.get();

            if (textView == null || values == null)
                return;

            try {
                if (values.length > 0) {
                    textView.setText(values[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void handleResult(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Callbacks for a name tap and the full-text label in setUsernameContent, and for image
     * previews from rich spans.
     */
    public interface OnSpanClickInterruptListener {

        void onUsernameClick();

        void onFullTextClick();

        void onImagePreview(String[] imageList, int currentImagePos);
    }

}
