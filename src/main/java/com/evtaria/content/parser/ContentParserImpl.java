/*
 * Turns post markup into display pieces, EditText content and spannable summaries; the markup is
 * plain text with embedded tags of the form #[kind,field,...] for link, em, pic and video. Every
 * public entry point first runs the string through parseContent, then walks the resulting
 * ContentElement list by style. appendDisplayables merges runs of text, emotions and links into
 * one ContentText and gives each picture and video its own piece. The summary builders cap element
 * and character counts and swap media for placeholder strings or icons. Click spans read the
 * answer and spanClickListener set through setOnSpanClickListener, so that call should come before
 * any span is clicked.
 */
package com.evtaria.content.parser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.AnchorNews;
import com.evmeto.yuba.bean.HotComments;
import com.evmeto.yuba.sdk.dynamics.NoLineClickSpan;
import com.facebook.react.bridge.ReadableMap;
import com.evtaria.content.DetailGroup;
import com.evtaria.content.display.ContentPicture;
import com.evtaria.content.display.ContentText;
import com.evtaria.content.display.ContentVideo;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.display.IDisplayable;
import com.evtaria.content.display.LinkSpan;
import com.evtaria.content.display.RCTClickSpan;
import com.evtaria.content.display.SingleImageSpan;
import com.evtaria.content.display.VerticalImageSpan;
import com.evtaria.content.model.ContentElement;
import com.evtaria.content.utils.SystemUtil;
import com.evtaria.content.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ContentParserImpl implements IContentParser {
    private static final String className = ContentParserImpl.class.getName();

    private Context context;
    /**
     * Holds the elements of the last draft passed to fillEditText; the summary builders parse into
     * their own local lists instead.
     */
    private List<ContentElement> elements;
    private SpanableFinishListener finishListener;
    private OnSpanClickListener spanClickListener;
    private OnPostSpanClickListener postSpanClickListener;
    /**
     * Answer handed to each NoLineClickSpan when it is built; the text and emotion span callbacks
     * read this field again at click time, so a later setOnSpanClickListener changes what those
     * spans report.
     */
    private AnchorNews.AnchorNew.Answer answer;
    private HotComments.HotComment.SubReplies subReplies;
    /**
     * Only createTextSpan reads this, so setTextColor affects only text spans built after the
     * call.
     */
    private int textColor = Color.parseColor("#333333");//默认字体颜色

    public ContentParserImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setSpanableFinishListener(SpanableFinishListener listener) {
        this.finishListener = listener;
    }


    /**
     * Splits the string into ContentElements by repeatedly cutting the front off mText: the text
     * before a tag, then the tag itself, then the loop resumes after the closing bracket. It never
     * returns null, and empty input gives an empty list. Example: for "hi#[em,3]yo", index0 is 2,
     * index1 is 8 and k is 3, so "hi" becomes text and the body "em,3" becomes an em element with
     * num 3. The loop then resumes on "yo", which has no tag and is stored whole.
     */
    private List<ContentElement> parseContent(String mText) {
        List<ContentElement> ls = new ArrayList<ContentElement>();
        if (TextUtils.isEmpty(mText)) return ls;
        while (mText.length() > 0) {
            // Once no tag opener or no closer remains, the rest becomes one text element, stored
            // without unescaping, and parsing ends.
            if (!mText.contains("#[") || !mText.contains("]")) {
                ContentElement elem = new ContentElement();
                elem.style = "text";
                elem.text = mText;
                ls.add(elem);
                break;
            }
            int index0 = mText.indexOf("#[");
            // This is the first closing bracket anywhere in the string, which can come before the
            // opener.
            int index1 = mText.indexOf("]");
            int k = index0 + 1;
            // k is index0 + 1, so k > 1 means the opener is not at the start, and the characters
            // before it become unescaped text.
            if (k > 1) {
                ContentElement elem = new ContentElement();
                elem.style = "text";
                elem.text = Util.unescapeSpecialChars(mText.substring(0, k - 1));
                ls.add(elem);
            }
            // Only when the bracket follows the opener is there a tag body, taken from k + 1 (just
            // past "#[") up to the bracket.
            if (k < index1) {
                String content = mText.substring(k + 1, index1);
                // String.split drops trailing empty fields, so a body made only of commas yields
                // no slices; it then adds nothing and is skipped together with its brackets.
                String[] slices = content.split(",");
                if (slices.length > 0) {
                    ContentElement elem = new ContentElement();
                    // Each known kind needs a fixed field count: link 6, em 2, video 5, pic at
                    // least 2. With a wrong count the body is kept as plain text, without its
                    // brackets.
                    switch (slices[0]) {
                        case "link":
                            if (slices.length == 6) {
                                elem.style = "link";
                                elem.title = Util.unescapeSpecialChars(slices[1]);
                                elem.url = Util.unescapeSpecialChars(slices[2]);
                                elem.safe = slices[3];
                                elem.linkStyle = slices[4];
                                elem.typeId = slices[5];
                            } else {
                                elem.style = "text";
                                elem.text = content;
                            }
                            break;
                        case "em":
                            if (slices.length == 2) {
                                elem.style = "em";
                                elem.num = slices[1];
                            } else {
                                elem.style = "text";
                                elem.text = content;
                            }
                            break;
                        case "pic":
                            if (slices.length >= 2) {
                                elem.style = "pic";
                                try {
                                    // Compact mode takes the first URL slice and other modes take
                                    // the second. A pic tag with only one URL throws on slices[2],
                                    // and the catch falls back to slices[1].
                                    elem.src = isCompactMode() ? Util.unescapeSpecialChars(slices[1]) : Util.unescapeSpecialChars(slices[2]);
                                } catch (Exception ex) {
                                    elem.src = Util.unescapeSpecialChars(slices[1]);
                                    ex.printStackTrace();
                                }
                            } else {
                                elem.style = "text";
                                elem.text = content;
                            }
                            break;
                        case "video":
                            if (slices.length == 5) {
                                elem.style = "video";
                                elem.thumb = Util.unescapeSpecialChars(slices[1]);
                                elem.player = Util.unescapeSpecialChars(slices[2]);
                                elem.swf = Util.unescapeSpecialChars(slices[3]);
                                elem.from = Util.unescapeSpecialChars(slices[4]);
                            } else {
                                elem.style = "text";
                                elem.text = content;
                            }
                            break;
                        default:
                            // unknown tag: keep the literal "#[" and continue parsing right after it
                            elem.style = "text";
                            elem.text = "#[";
                            // Setting index1 to k makes the increment below land on index0 + 2.
                            // For example, "#[x]" yields the text "#[", and parsing resumes at
                            // "x]", which then becomes text as well.
                            index1 = k;
                            break;
                    }
                    ls.add(elem);
                }
            } else {
                // Here the first bracket comes before the opener. index1 becomes index0 - 1, so
                // the increment resumes exactly at "#[". The stray bracket was already emitted
                // with the preceding text and drops out of later searches.
                index1 = k - 2;
            }
            index1++;
            // Cutting off the consumed prefix means each indexOf above searches only the unparsed
            // rest.
            mText = mText.substring(index1, mText.length());
        }
        return ls;
    }

    /**
     * Builds display pieces in order. Consecutive text, em and link elements accumulate into a
     * single ContentText; a pic or video first flushes any pending ContentText and then adds its
     * own piece. Picture URLs are also appended to images in order. Example: text, em, pic, text
     * gives [ContentText(text+em), ContentPicture, ContentText(text)].
     */
    @Override
    public void appendDisplayables(ReadableMap info, DetailGroup detailGroup, String mText, ArrayList<IDisplayable> displayables, ArrayList<String> images) {
        List<ContentElement> ls = parseContent(mText);
        if (ls != null && ls.size() > 0) {
            IDisplayable mDisplayable = null;
            for (int i = 0; i < ls.size(); i++) {
                ContentElement elem = ls.get(i);
                if (elem == null) continue;
                switch (elem.style) {
                    case "text":
                        mDisplayable = appendText(mDisplayable, elem);
                        // A pending ContentText is added only when a media piece follows or the
                        // list ends, so it is added here if this element is the last.
                        if (i == ls.size() - 1) {
                            displayables.add(mDisplayable);
                        }
                        break;
                    case "em":
                        mDisplayable = appendEmotion(mDisplayable, elem);
                        if (i == ls.size() - 1) {
                            displayables.add(mDisplayable);
                        }
                        break;
                    case "link":
                        mDisplayable = appendLink(info, detailGroup, mDisplayable, elem);
                        if (i == ls.size() - 1) {
                            displayables.add(mDisplayable);
                        }
                        break;
                    case "pic":
                        // Pending text is flushed first so it stays before the media piece. A
                        // preceding picture or video was already added, and the instanceof check
                        // keeps it from being added twice.
                        if (mDisplayable instanceof ContentText) {
                            displayables.add(mDisplayable);
                        }
                        mDisplayable = createPicture(elem, images);
                        displayables.add(mDisplayable);
                        break;
                    case "video":
                        if (mDisplayable instanceof ContentText) {
                            displayables.add(mDisplayable);
                        }
                        mDisplayable = createVideo(elem);
                        displayables.add(mDisplayable);
                        break;
                }
            }
        }
    }

    /**
     * Joins the text onto the running ContentText, or starts a new one when the previous piece was
     * media or there was none.
     */
    private IDisplayable appendText(IDisplayable mDisplayable, ContentElement elem) {
        ContentText displayable = toContentText(mDisplayable);
        displayable.text.append(elem.text);
        return displayable;
    }

    @NonNull
    private ContentText toContentText(IDisplayable mDisplayable) {
        ContentText displayable;
        if (mDisplayable != null && mDisplayable instanceof ContentText) {
            displayable = (ContentText) mDisplayable;
        } else {
            displayable = new ContentText();
        }
        return displayable;
    }

    private IDisplayable appendEmotion(IDisplayable mDisplayable, ContentElement elem) {
        ContentText displayable = toContentText(mDisplayable);
        displayable.emoticonName = elem.num;
        displayable.appendEmotion(context);
        return displayable;
    }

    /**
     * Copies the link fields, plus the caller's info and detailGroup, onto the shared text piece
     * before appendVideoLink. A later link in the same run overwrites these fields on that piece.
     */
    private IDisplayable appendLink(ReadableMap info, DetailGroup detailGroup, IDisplayable mDisplayable, ContentElement elem) {
        ContentText displayable = toContentText(mDisplayable);
        displayable.info = info;
        displayable.detailGroup = detailGroup;
        displayable.title = elem.title;
        displayable.url = elem.url;
        displayable.safeFlag = elem.safe;
        displayable.linkStyle = elem.linkStyle;
        displayable.typeId = elem.typeId;
        displayable.appendVideoLink(context);
        return displayable;
    }

    /**
     * Also records the URL in images, so images lists pictures in the order they appear in the
     * markup.
     */
    private IDisplayable createPicture(ContentElement elem, ArrayList<String> images) {
        ContentPicture displayable = new ContentPicture();
        displayable.url = elem.src;
        images.add(displayable.url);
        return displayable;
    }

    /**
     * Fields are copied by tag position: the second slice goes to sourceTitle, the third to url,
     * the fourth to thumbUrl and the fifth to sourceText.
     */
    private IDisplayable createVideo(ContentElement elem) {
        ContentVideo displayable = new ContentVideo();
        displayable.sourceTitle = elem.thumb;
        displayable.url = elem.player;
        displayable.thumbUrl = elem.swf;
        displayable.sourceText = elem.from;
        return displayable;
    }

    /**
     * Concatenates the text of every text piece. With rich false, pictures and videos add
     * placeholder strings; with rich true they add nothing.
     */
    public String joinDisplayText(ArrayList<IDisplayable> displayables, boolean rich) {
        StringBuilder builder = new StringBuilder();
        for (IDisplayable displayable : displayables) {
            if (displayable instanceof ContentText) {
                builder.append(((ContentText) displayable).text);
            } else if (displayable instanceof ContentPicture && !rich) {
                builder.append(context.getString(R.string.yuba_display_picture));
            } else if (displayable instanceof ContentVideo && !rich) {
                builder.append(context.getString(R.string.yuba_display_video));
            }
        }
        return builder.toString();
    }

    /**
     * Appends the parsed draft after the EditText's current content instead of replacing it. Links
     * and emotions are appended as spans laid over their own tag markup. The finish listener fires
     * once after all elements, and does not fire when the draft is null or empty.
     */
    @Override
    public void fillEditText(EditText mEditText, String mDraft) {
        elements = parseContent(mDraft);
        if (elements == null || elements.size() <= 0) return;
        for (ContentElement elem : elements) {
            switch (elem.style) {
                case "text":
                    mEditText.getText().append(elem.text);
                    break;
                case "link":
                    SpannableStringBuilder spanableLink = createLinkSpan(elem);
                    mEditText.getText().append(spanableLink);
                    break;
                case "em":
                    SpannableString spanableEm = createEmotionSpan(elem.num);
                    mEditText.getText().append(spanableEm);
                    break;
                case "pic":
                    appendPicture(mEditText, elem.src);
                    break;
                case "video":
                    appendVideo(mEditText, elem);
                    break;
            }
        }
        if (finishListener != null) {
            finishListener.onSpanableFinish();
        }
    }

    /**
     * Passes true, so emotions appear as a placeholder string rather than images.
     */
    @Override
    public SpannableStringBuilder toRichText(String mText) {
        return buildSummary(mText, true);
    }

    /**
     * Passes false, so emotions are drawn as image spans.
     */
    @Override
    public SpannableStringBuilder toPlainSummary(String mText) {
        return buildSummary(mText, false);
    }

    /**
     * Flattens markup into one line of text: links, pictures and videos become placeholder
     * strings, and only text is kept verbatim. A list of more than 60 elements is cut to its first
     * 59. Each text element longer than 160 characters is cut to its first 159, so a 200-character
     * run keeps 159.
     */
    @NonNull
    private SpannableStringBuilder buildSummary(String mText, boolean faceAsText) {
        List<ContentElement> elements = parseContent(mText);
        //限制最大解析字符
        if (elements.size() > 0 && elements.size() > 60) {
            elements = elements.subList(0, 59);
        }
        SpannableStringBuilder display = new SpannableStringBuilder();
        if (elements.size() <= 0) {
            return display;
        }
        for (ContentElement elem : elements) {
            if (elem == null) continue;
            switch (elem.style) {
                case "text":
                    String source = elem.text.length() > 160 ? elem.text.substring(0, 159) : elem.text;
                    display.append(source);
                    break;
                case "link":
                    display.append(context.getString(R.string.yuba_display_link));
                    break;
                case "em":
                    if (faceAsText) {
                        display.append(context.getString(R.string.yuba_display_face));
                    } else {
                        display.append(createEmotionSpan(elem.num));
                    }
                    break;
                case "pic":
                    display.append(context.getString(R.string.yuba_display_picture));
                    break;
                case "video":
                    display.append(context.getString(R.string.yuba_display_video));
                    break;
            }
        }
        return display;
    }

    /**
     * Builds a clickable preview limited to 140 weighted characters. Text counts its length, links
     * their title length, emotions 2, and pictures and videos 5 each. The same cut to 59 elements
     * as in buildSummary applies first, and every piece is wrapped in a click span.
     */
    @NonNull
    public SpannableStringBuilder buildTruncatedText(Context ctx, String mText, boolean faceAsText) {

        List<String> imgLists = new ArrayList<>();
        List<ContentElement> elements = parseContent(mText);
        //限制最大解析字符
        if (elements.size() > 0 && elements.size() > 60) {
            elements = elements.subList(0, 59);
        }

        SpannableStringBuilder display = new SpannableStringBuilder();
        if (elements.size() <= 0) {
            return display;
        }
        int maxSize = 140;
        int count = 0;
        int img = 0;

        // The first pass only gathers picture URLs, in order, for the icon click handler. Its
        // weights count links as zero, so it can reach pictures the second pass never shows, and
        // imgLists may hold more entries than the icons drawn.
        for (ContentElement elem : elements) {
            if (elem == null) continue;
            if (count > maxSize) break;

            switch (elem.style) {
                case "text":
                    count += elem.text.length();
                    break;
                case "link":
                    break;
                case "em":
                    count += 2;
                    break;
                case "pic":

                    imgLists.add(img, elem.src);
                    img++;
                    count += 5;
                    break;
                case "video":
                    count += 5;
                    break;
            }

        }

        // The counters reset so the second pass measures from zero and indexes imgLists from the
        // first picture again.
        img = 0;
        count = 0;

        for (ContentElement elem : elements) {
            if (elem == null) continue;

            // The check runs before each element, so the element that crosses the budget is still
            // appended in truncated form.
            if (count > maxSize) break;

            int left;
            switch (elem.style) {
                case "text":
                    // left is the smaller of the remaining budget and the text length. It is never
                    // negative because count is at most 140 here. Example: count 130 and a
                    // 20-character text give left 10, and count becomes 150, which ends the loop.
                    left = maxSize - count > elem.text.length() ? elem.text.length() : maxSize - count;
                    count += elem.text.length();
                    display.append(createTextSpan(elem.text.substring(0, left)));
                    display.append(createTextSpan(""));
                    break;
                case "link":
                    // Links show only their title, cut to the remaining budget the same way.
                    left = maxSize - count > elem.title.length() ? elem.title.length() : maxSize - count;
                    count += elem.title.length();
                    String linkShow = elem.title.substring(0, left);
                    display.append(createTextSpan(linkShow));
                    display.append(createTextSpan(""));
                    break;
                case "em":
                    count += 2;
                    SpannableString spanableEm = null;
                    if (faceAsText) {
                        spanableEm = new SpannableString(context.getString(R.string.yuba_display_face));
                    } else {
                        spanableEm = createEmotionSpan(elem.num);
                    }

                    display.append(spanableEm);
                    display.append(createTextSpan(""));
                    break;
                case "pic":
                    //show icon
                    count += 5;
                    display.append(" ");

                    display.append(createTextSpan(""));
                    // img matches the position used in the first pass, so a tap on this icon
                    // reports this picture's index within imgLists.
                    display.append(createImageIcon(imgLists, img));
                    display.append(" ");
                    display.append(createTextSpan(""));
                    img++;
                    break;
                case "video":
                    //show bg
                    count += 5;
                    display.append(createTextSpan(" "));
                    display.append(createVideoIcon());
                    display.append(createTextSpan(" "));
                    break;

            }
        }

        // The ellipsis is added only when the budget was exceeded and the preview does not already
        // end in a space, as it does after a picture or video.
        if (count > maxSize && !display.toString().substring(display.length() - 1, display.length()).equals(" ")) {
            display.append("...");
        }

        return display;
    }

    /**
     * Wraps the string in a NoLineClickSpan with flag 2 and the current textColor. On click it
     * forwards that flag, with the answer field as it is at click time, so spanClickListener has
     * to be set before a click arrives.
     */
    private SpannableString createTextSpan(String string) {
        SpannableString link = new SpannableString(string);
        NoLineClickSpan clickSpan = new NoLineClickSpan(2, answer, textColor);
        clickSpan.setSpanClickListener(new NoLineClickSpan.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int flag) {
                spanClickListener.OnSpanClick(ContentParserImpl.this.answer, flag);
            }
        });
        link.setSpan(clickSpan, 0, link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * The placeholder text "icon" carries a flag-6 click span, and a VerticalImageSpan over all
     * four characters draws the video drawable in their place. The click forwards the span's own
     * answer argument.
     */
    private SpannableString createVideoIcon() {
        SpannableString spanableLink = new SpannableString("icon");
        NoLineClickSpan clickSpan = new NoLineClickSpan(6, answer, context.getResources().getColor(R.color.sdk_blue_2b92ff));
        clickSpan.setSpanClickListener(new NoLineClickSpan.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int flag) {
                spanClickListener.OnSpanClick(answer, flag);
            }
        });
        spanableLink.setSpan(clickSpan, 0, spanableLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Bitmap bitmap = null;
        try {
            bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.yb_sdk_video)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        //按住底线居中显示
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(bitmapDrawable);
        spanableLink.setSpan(verticalImageSpan, "icon".indexOf("icon"), "icon".indexOf("icon") + "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableLink;
    }

    /**
     * Same layout as createVideoIcon, but with flag 5 and the image drawable. The click opens the
     * picture list at the index captured here instead of calling OnSpanClick.
     */
    private SpannableString createImageIcon(final List<String> imgLists, final int index) {
        SpannableString spanableLink = new SpannableString("icon");
        NoLineClickSpan clickSpan = new NoLineClickSpan(5, answer, context.getResources().getColor(R.color.sdk_blue_2b92ff));
        clickSpan.setSpanClickListener(new NoLineClickSpan.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int flag) {
                spanClickListener.onLookImgClick(imgLists, index);
            }
        });
        spanableLink.setSpan(clickSpan, 0, spanableLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Bitmap bitmap = null;
        try {
            bitmap = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.yb_sdk_img))).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        //按住底线居中显示
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(bitmapDrawable);
        spanableLink.setSpan(verticalImageSpan, "icon".indexOf("icon"), "icon".indexOf("icon") + "icon".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableLink;
    }

    /**
     * When Util.isOutOfRangeIndex rejects num, the span shows a fixed bracketed placeholder with
     * no image. Otherwise its characters are the #[em,num] markup that parseContent reads, with an
     * EmotionSpan over them. In both cases the click reports flag 2.
     */
    private SpannableString createEmotionSpan(String num) {
        SpannableString spanableLink = null;
        if (Util.isOutOfRangeIndex(num)) {
            spanableLink = new SpannableString("[表情]");
        } else {
            spanableLink = new SpannableString("#[em," + num + "]");
            spanableLink.setSpan(new EmotionSpan(context, num), 0, spanableLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        NoLineClickSpan clickSpan = new NoLineClickSpan(2, answer, context.getResources().getColor(R.color.sdk_dark_333333));
        clickSpan.setSpanClickListener(new NoLineClickSpan.OnSpanClickListener() {
            @Override
            public void OnSpanClick(AnchorNews.AnchorNew.Answer answer, int flag) {
                spanClickListener.OnSpanClick(ContentParserImpl.this.answer, 2);
            }
        });
        spanableLink.setSpan(clickSpan, 0, spanableLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableLink;
    }

    private void appendPicture(EditText mEditText, String src) {
    }


    private void appendVideo(EditText mEditText, ContentElement elem) {
    }

    /**
     * Rebuilds the link tag text so the EditText holds markup that parseContent can read again,
     * and covers it with a LinkSpan built from the title.
     */
    private SpannableStringBuilder createLinkSpan(ContentElement elem) {
        SpannableStringBuilder spanableLink = new SpannableStringBuilder();
        // All six fields are written, since parseContent accepts a link only with six.
        spanableLink.append("#[link," + elem.title + "," + elem.url + "," + elem.safe + "," + elem.linkStyle + "," + elem.typeId + "]");
        spanableLink.setSpan(new LinkSpan(context, elem.title, 17),
                0, spanableLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableLink;
    }

    private SpannableStringBuilder createVideoLink(ContentElement elem) {
        SpannableStringBuilder spanableLink = new SpannableStringBuilder();
        SpannableStringBuilder type = new SpannableStringBuilder();
        type.append("   ");
        type.setSpan(new SingleImageSpan(context, R.drawable.yb_video_hyperlink), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(elem.title)) {
            title.append(elem.title);
            title.setSpan(new RCTClickSpan(context, 3, elem, null, null), 0, elem.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableLink.append(type).append(title);
        }
        return spanableLink;
    }

    /**
     * Compact mode holds when SystemUtil.getNetworkType returns 1; parseContent then takes the
     * first URL of each pic tag.
     */
    public boolean isCompactMode() {
        return SystemUtil.getNetworkType(context) == 1;
    }

    /**
     * Spans read both values when clicked, so this should be called before the spans are shown.
     */
    public void setOnSpanClickListener(OnSpanClickListener listener, AnchorNews.AnchorNew.Answer answer) {
        this.answer = answer;
        this.spanClickListener = listener;
    }

    public void setOnPostSpanClickListener(OnPostSpanClickListener listener, HotComments.HotComment.SubReplies comment) {
        this.subReplies = comment;
        this.postSpanClickListener = listener;
    }

    /**
     * Called once at the end of a fillEditText call whose draft is not empty.
     */
    public interface SpanableFinishListener {
        void onSpanableFinish();
    }

    /**
     * onLookImgClick comes from picture icons and carries the full preview image list. OnSpanClick
     * comes from text, emotion and video spans with their flag, 2 or 6.
     */
    public interface OnSpanClickListener {
        void onLookImgClick(List<String> imgLists, int index);

        void OnSpanClick(AnchorNews.AnchorNew.Answer item, int flag);
    }

    public interface OnPostSpanClickListener {
        void onSubReplyClick(HotComments.HotComment.SubReplies item, int flag);

        void onImageClick(List<String> imgLists, int index);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
