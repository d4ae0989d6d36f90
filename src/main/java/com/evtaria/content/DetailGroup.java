/*
 * Vertical layout that turns a content string into child views. The parser splits the string into
 * displayable pieces and collects image URLs, every picture gets the full URL array, and each
 * piece's view is added in parse order. Text styling, the click listener, the info map and the
 * linked group are held in fields and copied onto each text piece at render time, so they must be
 * set before setContent. Setting the same string again is ignored, so changed styles are not
 * reapplied to existing views.
 */
package com.evtaria.content;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.evtaria.content.display.ContentPicture;
import com.evtaria.content.display.ContentText;
import com.evtaria.content.display.IDisplayable;
import com.evtaria.content.parser.ContentParserImpl;
import com.evtaria.content.parser.IContentParser;

import java.util.ArrayList;

public class DetailGroup extends LinearLayout {

    private IContentParser parser;
    private String content;
    private ArrayList<IDisplayable> displayables = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private ContentText.OnClickListener textClickListener;
    /**
     * Zero or less leaves the text without a line limit in ContentText.createView.
     */
    private int textLineNumber;
    private boolean showDigest;
    private int textColor;
    private int textFontSize;
    private int lineSpacing;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Passed to the parser and to text pieces; it can name another group rather than this one.
     */
    private DetailGroup detailGroup;
    private ReadableMap info;

    public DetailGroup(Context context) {
        this(context, null);
    }

    public DetailGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        parser = new ContentParserImpl(getContext());
    }

    public void setTextClickListener(ContentText.OnClickListener listener) {
        this.textClickListener = listener;
    }

    public void setTextStyle(int textColor, int textFontSize, int lineSpacing) {
        this.textColor = textColor;
        this.textFontSize = textFontSize;
        this.lineSpacing = lineSpacing;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public void setTextLineNumber(int textLineNumber) {
        this.textLineNumber = textLineNumber;
    }

    public void setShowDigestFlag(boolean showDigestFlag) {
        this.showDigest = showDigestFlag;
    }

    public void setPadding(int paddingLeft,int paddingRight) {
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public void setInfo(ReadableMap info) {
        this.info = info;
    }

    public void setDetailGroup(DetailGroup detailGroup) {
        this.detailGroup = detailGroup;;
    }

    public void setContent(String content) {
        applyContent(content, true);
    }

    /**
     * Only the true path renders; with false the content is parsed and stored but no views are
     * added.
     */
    private void applyContent(String content, boolean resetCursor) {
        if (content == null) {
            Log.e("DetailGroup", "content is null");
            return;
        }
        // An identical string skips all work, so the old views and lists stay as they are.
        if (isContentChanged(content)) {
            // The lists are emptied first because the parser appends to them; without this, pieces
            // from the previous content would be rendered again.
            clearViews();
            this.content = content;
            parseContent(content);
            if (resetCursor) {
                renderViews();
            }
        }
    }

    private void clearViews() {
        removeAllViews();
        if (displayables != null && displayables.size() > 0) {
            displayables.clear();
        }
        if (imageUrls != null && imageUrls.size() > 0) {
            imageUrls.clear();
        }
    }

    /**
     * The first call always counts as a change, since no content is stored yet.
     */
    private boolean isContentChanged(String content) {
        boolean changed;
        if (this.content == null) {
            changed = true;
        } else if (!this.content.toString().equals(content)) {
            changed = true;
        } else {
            changed = false;
        }
        return changed;
    }

    private void parseContent(String content) {
        parser.appendDisplayables(info, detailGroup, content, displayables, imageUrls);
        syncImageUrls();
    }

    /**
     * Copies all collected URLs into one array that every picture shares, so tapping any image
     * opens the viewer on the whole set. For example, with three images each picture gets the same
     * three-entry array.
     */
    private void syncImageUrls() {
        String[] urls = new String[imageUrls.size()];
        for (int i = 0, s = imageUrls.size(); i < s; i++) {
            urls[i] = imageUrls.get(i);
        }
        for (IDisplayable displayable : displayables) {
            if (displayable instanceof ContentPicture) {
                ContentPicture picture = (ContentPicture) displayable;
                picture.urls = urls;
            }
        }
    }

    private void renderViews() {
        if (displayables.size() == 0) {
            return;
        }
        for (IDisplayable displayable : displayables) {
            if (displayable instanceof ContentText) {
                // Text pieces need their styles before createView reads them.
                setContentData(displayable);
            }
            addView(displayable.createView(getContext()));
        }
    }

    private void setContentData(IDisplayable displayable) {
        if (textClickListener != null) {
            ((ContentText)displayable).clickListener = textClickListener;
        }
        ((ContentText)displayable).lineNumber = textLineNumber;
        ((ContentText)displayable).showDigest = showDigest;

        // Zero counts as unset here, so the ContentText defaults (17 dip font, 10 dp spacing, grey
        // colour) stay unless a non-zero value was given.
        if (textColor != 0) {
            ((ContentText)displayable).textColor = textColor;
        }
        if (textFontSize != 0) {
            ((ContentText)displayable).fontSize = textFontSize;
        }
        if (lineSpacing != 0) {
            ((ContentText)displayable).lineSpacing = lineSpacing;
        }
        if (paddingLeft != 0) {
            ((ContentText)displayable).paddingLeft = paddingLeft;
        }

        if (paddingRight != 0) {
            ((ContentText)displayable).paddingRight = paddingRight;
        }

        if (info != null) {
            ((ContentText)displayable).info = info;
        }

        if (detailGroup != null) {
            ((ContentText)displayable).detailGroup = detailGroup;
        }
    }

    /**
     * Drops the parser and clears each picture's image. Content must not change after this call,
     * since parseContent uses the parser. Pictures are recycled only when image URLs were
     * collected.
     */
    public void releaseParser() {
        parser = null;
        if (imageUrls != null && imageUrls.size() > 0) {
            for (IDisplayable displayable : displayables) {
                if (displayable instanceof ContentPicture) {
                    ContentPicture picture = (ContentPicture) displayable;
                    picture.recycle();
                }
            }
        }
    }
}
