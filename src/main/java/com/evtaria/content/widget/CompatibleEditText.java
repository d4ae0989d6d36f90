/*
 * EditText whose paste command inserts clipboard text with emoticon markup turned into
 * EmotionSpans, capped by a total emoticon count. onTextContextMenuItem intercepts paste and works
 * out the range to replace; pasteClipboard walks each clipboard item, builds a styled copy through
 * buildSpannableFromText with the current type, and refuses the item when existing plus new
 * EmotionSpans would exceed maxCount. setType and setMaxCount should be called before pasting,
 * since type picks the markup form and maxCount starts at 0.
 */
package com.evtaria.content.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.evmeto.localbridge.data.database.EmoticonTableHelper;
import com.evmeto.yuba.R;
import com.evtaria.content.display.EmotionSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompatibleEditText extends EditText {

    private Context context;
    /**
     * Markup form applied to pasted text; values other than 0 and 1 produce no EmotionSpans.
     */
    private int type;
    /**
     * Upper bound on EmotionSpans after a paste; with the default 0, a paste is refused whenever
     * the field or the pasted item holds any EmotionSpan.
     */
    private int maxCount;

    public CompatibleEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CompatibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = true;
        int selMin = 0;
        int selMax = getText().length();
        if (isFocused()) {
            final int selStart = getSelectionStart();
            final int selEnd = getSelectionEnd();
            // Selection offsets can be -1 with no selection, so both bounds are clamped to 0 and
            // ordered; when unfocused the whole text is replaced, e.g. 0..10 for ten characters.
            selMin = Math.max(0, Math.min(selStart, selEnd));
            selMax = Math.max(0, Math.max(selStart, selEnd));
        }

        if (id == android.R.id.paste) {
            pasteClipboard(selMin, selMax, true);
        } else
            consumed = super.onTextContextMenuItem(id);
        return consumed;
    }

    private void pasteClipboard(int selectionStart, int selectionEnd, boolean coerceToStyledText) {
        // Records whether one item has been inserted yet; each later item is added on a new line.
        boolean first = false;
        Editable add_editable = getText();
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence paste;
                if (coerceToStyledText) {
                    paste = clip.getItemAt(i).coerceToStyledText(getContext());
                } else {
                    paste = clip.getItemAt(i).coerceToText(getContext());
                    if (paste instanceof Spanned) {
                        // Plain mode drops any styling by flattening the item to a String.
                        paste = paste.toString();
                    }
                }
                if (paste != null) {
                    int emotionNum = countEmotionSpans(add_editable);
                    SpannableStringBuilder spannable = buildSpannableFromText(paste.toString(), type);
                    int emotionAddedNum = countEmotionSpans(spannable);

                    // Example: maxCount 5, three emoticons already present and three in the item
                    // gives 6 > 5, so a toast shows and the loop stops, skipping this and all
                    // remaining items.
                    if (emotionNum + emotionAddedNum > maxCount) {
                        Toast.makeText(getContext(), getContext().getString(R.string.yuba_post_at_most_post_emoji_count, maxCount), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (!first) {
                        // The first item replaces the selected range, then the text is set again
                        // and the cursor moved to the end.
                        Selection.setSelection(add_editable, selectionEnd);
                        add_editable.replace(selectionStart, selectionEnd, spannable);
                        super.setText(add_editable);
                        Selection.setSelection(getText(), getText().length());
                        first = true;
                    } else {
                        // Later items go in at the cursor, which the previous step left at the
                        // end, after a newline.
                        add_editable.insert(getSelectionEnd(), "\n");
                        add_editable.insert(getSelectionEnd(), spannable);
                        super.setText(add_editable);
                        Selection.setSelection(getText(), getText().length());
                    }
                }
            }
        }
    }

    /**
     * 转换字符串为SpannableStringBuilder
     */
    private SpannableStringBuilder buildSpannableFromText(String source, int type) {
        SpannableStringBuilder text = SpannableStringBuilder.valueOf(source);

        // type 0: emoticons written as [name]; type 1: emoticons written as #[em,code]
        if (0 == type) {
            // Matches a bracketed run of CJK ideographs or digits; the captured name is looked up
            // through EmoticonTableHelper and only a non-empty result gets a span covering the
            // whole bracket.
            String pattern1 = "\\[([\\u4e00-\\u9fa5\\d]+?)\\]";

            Pattern patternOwn1 = Pattern.compile(pattern1);
            Matcher matcherOwn1 = patternOwn1.matcher(text);
            while (matcherOwn1.find()) {
                int start = matcherOwn1.start(0);
                int end = matcherOwn1.end(0);
                String name = matcherOwn1.group(1);
                String postfix = EmoticonTableHelper.getInstance().queryDbName(name);
                if (!TextUtils.isEmpty(postfix)) {
                    EmotionSpan span = new EmotionSpan(context, postfix);

                    text.setSpan(span, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else if (1 == type) {
            // The code may contain only y, b or digits and becomes the EmotionSpan argument
            // directly, without a lookup.
            String pattern2 = "#\\[em,([yb\\d]+?)\\]";
            Pattern patternOwn2 = Pattern.compile(pattern2);
            Matcher matcherOwn2 = patternOwn2.matcher(text);
            while (matcherOwn2.find()) {
                int start = matcherOwn2.start(0);
                int end = matcherOwn2.end(0);
                String postfix = matcherOwn2.group(1);

                if (!TextUtils.isEmpty(postfix)) {
                    EmotionSpan span = new EmotionSpan(context, postfix);

                    text.setSpan(span, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return text;
    }

    /**
     * Counts EmotionSpans across the whole text; called before and after building a paste to
     * enforce maxCount.
     */
    public int countEmotionSpans(Spannable spannable) {
        EmotionSpan[] spans = spannable.getSpans(0, spannable.length(), EmotionSpan.class);
        return spans.length;
    }
}
