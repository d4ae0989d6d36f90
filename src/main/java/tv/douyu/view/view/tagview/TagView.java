/*
 * Keeps a list of Tag objects in step with the child labels. Each addTag appends the tag and
 * builds one TextView from the tag's text and colour, with a rounded, bordered background sized by
 * screen density. A label's click handler keeps the index the tag got when it was added and passes
 * it, with the tag, to whatever listener is set at click time. removeAllTags empties the list and
 * the children together.
 */
package tv.douyu.view.view.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.view.view.flowlayout.FlowLayout;

/**
 * Tags (search history words) drawn as rounded labels that wrap into rows; a tap reports the tag
 * and its position.
 */
public class TagView extends FlowLayout {

    private static final int TAG_BORDER_COLOR = 0xffdddddd;

    /**
     * Index i matches the i-th child label only while the list and the views change together, as
     * addTag and removeAllTags do.
     */
    private final List<Tag> tags = new ArrayList<Tag>();
    private OnTagClickListener clickListener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.clickListener = listener;
    }

    public void addTags(List<Tag> newTags) {
        if (newTags == null) {
            return;
        }
        for (Tag tag : newTags) {
            addTag(tag);
        }
    }

    public void addTag(final Tag tag) {
        // The position is read before the add, so the first tag gets 0. It is fixed inside the
        // click handler and never renumbered later.
        final int position = tags.size();
        tags.add(tag);
        float density = getResources().getDisplayMetrics().density;
        TextView label = new TextView(getContext());
        label.setText(tag.text);
        label.setTextColor(tag.textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        // The padding converts dp to pixels: at density 2, 12 dp becomes 24 px on the sides and 5
        // dp becomes 10 px above and below.
        label.setPadding((int) (12 * density), (int) (5 * density), (int) (12 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(14 * density);
        // The stroke is at least 1 px wide: at density 0.75 it stays 1, and at density 3 it is 3.
        background.setStroke((int) Math.max(1, density), TAG_BORDER_COLOR);
        label.setBackgroundDrawable(background);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the tags were added still
                // receives their taps.
                if (clickListener != null) {
                    clickListener.onTagClick(position, tag);
                }
            }
        });
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    /**
     * Returns the internal list itself, so a caller's changes alter it without touching the
     * labels.
     */
    public List<Tag> getTags() {
        return tags;
    }
}
