package com.evmeto.yuba.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *	轮转图片适配器接口，方便扩充
 */
public interface WheelViewAdapter {
    /**
     * 　 Gets items count
     */
    public int getItemsCount();

    /**
     * 　　Get a View that displays the data at the specified position in the data set
     * 　　You can either create a View manually or inflate it from an XML layout file
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays an empty wheel position
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via
     * {@link #registerDataSetObserver}
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
