/*
 * Items are built as text views from an item layout or as plain TextViews. The text comes from the
 * subclass's getItemText, and the size is chosen by comparing the index with currentIndex, which
 * is fixed at construction. Every distinct text view handed out is recorded in textViews, and
 * getTestViews returns that same list, not a copy. Observers are held in a list created on the
 * first registration, and notifyDataChangedEvent calls each one in order.
 */
package com.evmeto.message.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter that shows each item as text in an item layout: the item whose index is the
 * current one is drawn at the large text size, the others at the small size. The text views made
 * so far are kept (getTestViews) so the caller can resize them after the wheel moved.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource meaning "make a plain TextView". */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * 0 has two meanings. As a layout it makes getView return null; as a text id it means the item
     * view is itself the TextView.
     */
    protected static final int NO_RESOURCE = 0;
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;

    private final int currentIndex;
    private final int maxsize;
    private final int minsize;
    /**
     * Each view appears only once because of the contains check. Views are added but never
     * removed, so the list holds every text view made so far.
     */
    private final ArrayList<View> textViews = new ArrayList<>();
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxsize = maxsize;
        this.minsize = minsize;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<View> getTestViews() {
        return textViews;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null instead of a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            // Recycled views get their size set again each time. With currentIndex 2, maxsize 24
            // and minsize 14, item 2 is drawn at 24 and all others at 14; the values go to
            // TextView.setTextSize, which reads them as sp.
            textView.setTextSize(index == currentIndex ? maxsize : minsize);
            // Default colour, centring and one line are applied only to plain TextView items;
            // inflated layouts keep their own styling.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setTextColor(DEFAULT_TEXT_COLOR);
                textView.setGravity(android.view.Gravity.CENTER);
                textView.setLines(1);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // emptyItemResourceId starts at 0, so no empty item view is made unless
        // setEmptyItemResource was called.
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        return convertView;
    }

    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        }
        // The text view is found by id; if that id is missing or is not a TextView, null is
        // returned and getItem leaves the view's text alone.
        if (textResource != NO_RESOURCE) {
            View found = view.findViewById(textResource);
            return found instanceof TextView ? (TextView) found : null;
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on first registration, so unregister and notify check for null.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
