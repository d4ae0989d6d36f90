/*
 * getItem(index, convertView, parent) reuses the given view or builds one with newItemView, finds
 * its TextView, records it, and sets the text and size. getEmptyItem does the same for padding
 * rows but only blanks the text. findTextView searches in a fixed order: the view with
 * itemTextResourceId, then the view itself, then the first direct child that is a TextView.
 * Subclasses supply getItemText and getItemsCount, and call notifyDataChangedEvent after changing
 * their data so registered wheels refresh.
 */
package tv.douyu.view.view.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts. Each item is inflated from itemResource and its text put in
 * the TextView itemTextResource (a TextView is made when the layout has none). The item at
 * currentIndex is drawn at maxTextSize, the others at minTextSize; the TextViews made are kept in
 * getCachedViews so that callers can restyle them while the wheel turns.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * The index drawn at maxTextSize. It is set at construction, so the large item does not follow
     * the wheel unless a subclass changes it.
     */
    protected int currentIndex;
    /**
     * Both sizes are in sp, because getItem applies them with COMPLEX_UNIT_SP.
     */
    private final int maxTextSize;
    private final int minTextSize;
    /**
     * Each distinct TextView bound by getItem is added once; the views from getEmptyItem are not
     * added.
     */
    private final ArrayList<View> cachedViews = new ArrayList<View>();
    /**
     * Created on the first registration, so notifyDataChangedEvent and unregister must allow it to
     * be null.
     */
    private List<DataSetObserver> observers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    protected abstract CharSequence getItemText(int index);

    /** The value behind the item; by default its text. */
    public Object getItem(int index) {
        // Defaults to the text. A subclass may return another value, and getItemValue follows it.
        return getItemText(index);
    }

    public Object getItemValue(int index) {
        return getItem(index);
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getCachedViews() {
        return cachedViews;
    }

    public ArrayList<View> getItemViews() {
        return getCachedViews();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index out of range gives null, and the wheel skips null views when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = newItemView(parent);
        }
        TextView textView = findTextView(convertView);
        if (textView != null) {
            // The contains check keeps one entry per TextView even when a recycled view is bound
            // again for another index.
            if (!cachedViews.contains(textView)) {
                cachedViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // With currentIndex 2, maxTextSize 18 and minTextSize 14, index 2 gets 18 sp and every
            // other index gets 14 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == currentIndex ? maxTextSize : minTextSize);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newItemView(parent);
        }
        TextView textView = findTextView(convertView);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    private View newItemView(ViewGroup parent) {
        // Resource 0 means there is no layout, and a plain TextView is made instead.
        View view = itemResourceId == 0 ? null : inflater.inflate(itemResourceId, parent, false);
        if (view == null) {
            return newTextView();
        }
        // A group layout with no TextView gets one appended so that the text can be set. A layout
        // that is not a group and has no TextView is returned as it is and shows no text.
        if (findTextView(view) == null && view instanceof ViewGroup) {
            ((ViewGroup) view).addView(newTextView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        textView.setBackgroundColor(Color.TRANSPARENT);
        // Gives 8 dp of vertical padding; at density 3 this is 24 px above and below.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setLines(1);
        return textView;
    }

    private TextView findTextView(View view) {
        // The id lookup comes first. If it finds nothing, or finds a view that is not a TextView,
        // the search falls to the view itself and then to its direct children; deeper children are
        // not searched.
        if (itemTextResourceId != 0) {
            View found = view.findViewById(itemTextResourceId);
            if (found instanceof TextView) {
                return (TextView) found;
            }
        }
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return (TextView) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (observers != null) {
            // Observers run in registration order. The wheel's observer drops its cached views and
            // clamps its current item.
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
