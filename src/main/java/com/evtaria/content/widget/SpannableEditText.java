/*
 * Edits rich text where each link, image, post, feed and group token is shown as a placeholder
 * character plus a fixed label, and turns that text back into raw markup. setContent parses the
 * raw string, stores each token's raw text in a per-kind target list, and records the clickable
 * spans of the built text. getContent swaps each image, link, post, feed and group edit span for a
 * target from its kind's list. Cursor, selection and delete handling keep labels whole. Paste
 * parses clipboard text with the same flags and caps emotion spans at 50.
 */
package com.evtaria.content.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evtaria.content.ContentManager;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.model.RichElement;
import com.evtaria.content.parser.RichParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpannableEditText extends EditText {

    /**
     * Read cursors into the target lists, for spans that setContent did not make (a pasted label).
     * They restart at 0 on each getContent call and wrap to 0 at the list size.
     */
    private int imageIndex = 0;
    private int linkIndex = 0;
    private int postIndex = 0;
    private int feedIndex = 0;
    private int groupIndex = 0;
    /**
     * A collapsed cursor equal to this value goes to the range branch of onSelectionChanged
     * instead. This stops the setSelection made while snapping from being snapped again.
     */
    private int lastCursorPosition;
    /**
     * Raw texts of each kind's tokens, in the order setContent met them; besides getContent,
     * whether each is empty sets the bits of getContentTypeFlags.
     */
    private List<String> imageTargets;
    private List<String> linkTargets;
    private List<String> postTargets;
    private List<String> feedTargets;
    private List<String> groupTargets;
    /**
     * The token spans setContent made, in text order: a span's rank among those of its kind is the
     * index of its target.
     */
    private List<TextViewClickableSpan> contentSpans = new ArrayList<>();
    private RichParser richParser;


    public SpannableEditText(Context context) {
        super(context);
        initView();
    }

    public SpannableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors end here, so the lists exist before any setContent; a later
     * setOnKeyListener call on this view would replace the delete listener.
     */
    private void initView() {
        richParser = ContentManager.getInstance().createRichParser(getContext());
        linkTargets = new ArrayList<>();
        imageTargets = new ArrayList<>();
        postTargets = new ArrayList<>();
        feedTargets = new ArrayList<>();
        groupTargets = new ArrayList<>();
        setHighlightColor(ContextCompat.getColor(getContext(), R.color.yb_span_highlight_in_touch_edit));
        super.setOnKeyListener(spanDeleteListener);
    }

    /**
     * Clears the target lists and fills them from the new content, so earlier targets do not
     * carry over.
     */
    public void setContent(String content) {
        linkTargets.clear();
        imageTargets.clear();
        postTargets.clear();
        feedTargets.clear();
        groupTargets.clear();
        List<RichElement> elements = richParser.parseElements(content);
        StringBuilder contentBuilder = new StringBuilder();

        // Each token becomes the placeholder plus a four-character label, and its raw text goes to
        // its kind's list in the same order, which is what lets a span's rank pick its target in
        // getContent. Example: link a, img b, link c gives linkTargets [a, c] and imageTargets
        // [b].
        for (RichElement e : elements) {
            switch (e.type) {
                case "link": {
                    contentBuilder.append("￼网页链接");
                    linkTargets.add(e.rawText);
                    break;
                }
                case "img": {
                    contentBuilder.append("￼查看图片");
                    imageTargets.add(e.rawText);
                    break;
                }
                case "post": {
                    contentBuilder.append("￼帖子详情");
                    postTargets.add(e.rawText);
                    break;
                }
                case "feed": {
                    contentBuilder.append("￼动态详情");
                    feedTargets.add(e.rawText);
                    break;
                }
                case "group": {
                    contentBuilder.append("￼小组详情");
                    groupTargets.add(e.rawText);
                    break;
                }
                // Any other element type keeps e.text, not e.rawText, and records no target.
                default: {
                    contentBuilder.append(e.text);
                    break;
                }
            }
        }

        // Flags are computed after the lists are filled, so they reflect this content's kinds; the
        // span list is read from the text as set, then the cursor goes to the end.
        super.setText(richParser.buildSpannableWithFlags(contentBuilder.toString(), getContentTypeFlags()));
        // Arrays.asList gives a fixed-size list; it is only read, by targetIndex.
        contentSpans = Arrays.asList(getText().getSpans(0, getText().length(), TextViewClickableSpan.class));

        Selection.setSelection(getText(), getText().length());
    }

    /**
     * Works on a copy so the shown text is never changed; empty or null text returns an empty
     * string. Kinds are handled in turn, and span bounds are read after earlier replacements, so
     * they stay right as lengths change.
     */
    public String getContent() {
        Editable editable = getText();
        if (TextUtils.isEmpty(editable)) {
            return "";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
        imageIndex = 0;
        linkIndex = 0;
        postIndex = 0;
        feedIndex = 0;
        groupIndex = 0;

        // A span that setContent made takes the target of its rank there, so deleting one span
        // leaves the others with their own targets. Any other span takes the next target in the
        // index cycle: three such image spans over two targets map to targets 0, 1, 0.
        for (EditImageClickSpan span : ssb.getSpans(0, ssb.length(), EditImageClickSpan.class)) {
            // If a kind's list is empty, its spans stay in the result as placeholder and label.
            if (imageTargets.size() != 0) {
                ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), imageTargets.get(targetIndex(span, imageTargets, imageIndex)));
                imageIndex++;
                if (imageIndex >= imageTargets.size()) {
                    imageIndex = 0;
                }
            }
        }
        for (EditLinkClickSpan span : ssb.getSpans(0, ssb.length(), EditLinkClickSpan.class)) {
            if (linkTargets.size() != 0) {
                ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), linkTargets.get(targetIndex(span, linkTargets, linkIndex)));
                linkIndex++;
                if (linkIndex >= linkTargets.size()) {
                    linkIndex = 0;
                }
            }
        }

        for (EditPostClickSpan span : ssb.getSpans(0, ssb.length(), EditPostClickSpan.class)) {
            if (postTargets.size() != 0) {
                ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), postTargets.get(targetIndex(span, postTargets, postIndex)));
                postIndex++;
                if (postIndex >= postTargets.size()) {
                    postIndex = 0;
                }
            }
        }

        for (EditFeedClickSpan span : ssb.getSpans(0, ssb.length(), EditFeedClickSpan.class)) {
            if (feedTargets.size() != 0) {
                ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), feedTargets.get(targetIndex(span, feedTargets, feedIndex)));
                feedIndex++;
                if (feedIndex >= feedTargets.size()) {
                    feedIndex = 0;
                }
            }
        }

        for (EditGroupClickSpan span : ssb.getSpans(0, ssb.length(), EditGroupClickSpan.class)) {
            if (groupTargets.size() != 0) {
                ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), groupTargets.get(targetIndex(span, groupTargets, groupIndex)));
                groupIndex++;
                if (groupIndex >= groupTargets.size()) {
                    groupIndex = 0;
                }
            }
        }

        // toString drops all remaining spans, leaving only their characters.
        return ssb.toString();
    }

    /**
     * The index of span's target: its rank among the spans of its kind that setContent made, or
     * index for a span it did not make.
     */
    private int targetIndex(TextViewClickableSpan span, List<String> targets, int index) {
        // Spans are matched by identity, and only exact class matches count toward the rank.
        // Example: contentSpans [link L0, image I0, link L1] with span L1 gives rank 1; a rank
        // past the list size, or a span not in the list, falls back to index.
        int rank = 0;
        for (TextViewClickableSpan made : contentSpans) {
            if (made == span) {
                return rank < targets.size() ? rank : index;
            }
            if (made.getClass() == span.getClass()) {
                rank++;
            }
        }
        return index;
    }

    private View.OnKeyListener spanDeleteListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only a key-down delete is handled; key-up and other keys return false so the
            // editor's own handling runs.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only no selected area can delete parse
                if (getSelectionStart() != getSelectionEnd()) return false;

                int editTextSelectionStart = getSelectionStart();
                Spanned span = getText();
                // Picks the first span ending exactly at the cursor. Example: a label at 4..9 with
                // the cursor at 9 becomes selected and the key is consumed, so the first delete
                // selects the label and the next removes it whole.
                for (ClickableSpan foregroundColorSpan : span.getSpans(0, editTextSelectionStart, ClickableSpan.class)) {
                    int end = span.getSpanEnd(foregroundColorSpan);
                    if (end == editTextSelectionStart) {
                        clearFocus();
                        int start = span.getSpanStart(foregroundColorSpan);
                        setSelection(start, end);
                        requestFocus();
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    };

    // 点击落在 span 内时，光标移到较近的 span 边界
    private View.OnClickListener spanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setCursorVisible(false);
            Editable editable = getText();
            int selectionStart = getSelectionStart();
            for (ClickableSpan span : editable.getSpans(0, selectionStart, ClickableSpan.class)) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                if (selectionStart >= start && selectionStart <= end) {
                    // Ties go to the start: span 4..10 gives middle 7, so a tap at 7 moves to 4
                    // and one at 8 to 10.
                    int middle = (end - start) / 2 + start;
                    setSelection(selectionStart <= middle ? start : end);
                    break;
                }
            }
            setCursorVisible(true);
        }
    };

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();

        // A collapsed cursor at a new position snaps out of a covering span to its nearer edge,
        // ties going to the end: span 4..10 sends 6 to 4 and 7 to 10. The setSelection call
        // re-enters this method.
        if (selStart == selEnd && selStart != lastCursorPosition) {
            lastCursorPosition = selStart;
            setCursorVisible(false);
            ClickableSpan span = findSpanCovering(selStart, selEnd);
            if (span != null) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);

                if (selStart - start < end - selStart) {
                    setSelection(start);
                } else {
                    setSelection(end);
                }
            }
            setCursorVisible(true);
        } else {
            // A range, or a cursor already handled, is widened over a span it cuts. Example: span
            // 4..10 with selection 2..7 becomes 2..10, and with 6..12 becomes 4..12. Each
            // setSelection re-enters this method with the new range, which is checked again.
            ClickableSpan span = findSpanOverlapping(selStart, selEnd);
            if (span != null) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);

                if (selEnd < end) {
                    setSelection(selStart, end);
                }
                if (selStart > start) {
                    setSelection(start, selEnd);
                }
            }
        }
    }

    /**
     * Returns the first clickable span with either end strictly inside it, or null. Touching an
     * edge does not count, so span 4..10 matches 5 but not 4 or 10.
     */
    public ClickableSpan findSpanOverlapping(int start, int end) {
        Editable editable = getText();
        ClickableSpan[] spans = editable.getSpans(0, editable.length(), ClickableSpan.class);
        for (ClickableSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if ((start > spanStart && start < spanEnd) || (end > spanStart && end < spanEnd)) {
                return span;
            }
        }
        return null;
    }

    /**
     * The start may sit on the span start but the end must be before the span end. For span 4..10,
     * (4,4) and (9,9) match while (10,10) does not, so a cursor just after a label is left alone.
     */
    public ClickableSpan findSpanCovering(int start, int end) {
        Editable editable = getText();
        ClickableSpan[] spans = editable.getSpans(0, editable.length(), ClickableSpan.class);
        for (ClickableSpan span : spans) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (start >= spanStart && end < spanEnd) {
                return span;
            }
        }
        return null;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        Editable editable = getText();

        // Without focus the paste range is the whole text, so a paste replaces everything. With
        // focus it is the selection, ordered and clamped at 0: selection 7..3 gives min 3 and max
        // 7.
        int min = 0;
        int max = editable.length();

        if (isFocused()) {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }

        switch (id) {
            // Only paste is taken over, always with styled coercion; every other item goes to
            // EditText.
            case android.R.id.paste: {
                pasteClipboard(min, max, true);
                return true;
            }
        }

        return super.onTextContextMenuItem(id);
    }

    /**
     * supportLink chooses styled coercion, otherwise styling is dropped to a plain string. Either
     * way the parser receives only text.toString(), so the clipboard's own spans are not kept.
     */
    private void pasteClipboard(int min, int max, boolean supportLink) {
        Editable editable = getText();

        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip != null) {
            boolean firstLine = false;
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence text;
                if (supportLink) {
                    text = clip.getItemAt(i).coerceToStyledText(getContext());
                } else {
                    text = clip.getItemAt(i).coerceToText(getContext());
                    if (text instanceof Spanned) {
                        text = text.toString();
                    }
                }

                if (text != null) {
                    // The cap of 50 counts emotion spans already in the field plus those of the
                    // parsed item. Past it, a toast shows and the method returns, skipping this
                    // item and all later ones while earlier items stay pasted. Example: 45 present
                    // and 6 new gives 51, so nothing more is pasted.
                    int emojiCount = countEmotionSpans((Spannable) editable);
                    // The flags come from the target lists of the last setContent, not from the
                    // pasted text.
                    SpannableStringBuilder builder = richParser.buildSpannableWithFlags(text.toString(), getContentTypeFlags());
                    int numEmoji = countEmotionSpans(builder);
                    if (emojiCount + numEmoji > 50) {
                        Toast.makeText(getContext(), getContext().getString(R.string.yuba_post_at_most_post_emoji_count, 50), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first item replaces min..max, and each later one is inserted after a
                    // newline at the selection end. Each step moves the cursor to the end of the
                    // text, so later items land there and not right after the first item.
                    if (!firstLine) {
                        Selection.setSelection((Spannable) editable, max);
                        editable.replace(min, max, builder);
                        firstLine = true;
                        super.setText(editable);
                        Selection.setSelection(getText(), getText().length());
                    } else {
                        editable.insert(getSelectionEnd(), "\n");
                        editable.insert(getSelectionEnd(), builder);
                        super.setText(editable);
                        Selection.setSelection(getText(), getText().length());
                    }
                }
            }
        }
    }

    /**
     * One bit per kind that has targets: link 0x1, image 0x2, post 0x4, feed 0x8, group 0x10.
     * Example: content with a link and two images gives 0x3; before any setContent all lists are
     * empty and the result is 0.
     */
    public int getContentTypeFlags(){
        int flags=0x0;
        if(linkTargets.size()>0){
            flags|=0x1;
        }
        if(imageTargets.size()>0){
            flags|=0x2;
        }
        if(postTargets.size()>0){
            flags|=0x4;
        }
        if(feedTargets.size()>0){
            flags|=0x8;
        }
        if(groupTargets.size()>0){
            flags|=0x10;
        }
        return flags;
    }

    /**
     * Counts every EmotionSpan over the whole text; paste uses it for the limit.
     */
    public int countEmotionSpans(Spannable spannable) {
        EmotionSpan[] emotionSpans = spannable.getSpans(0, spannable.length(), EmotionSpan.class);
        return emotionSpans.length;
    }

}
