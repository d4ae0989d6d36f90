/*
 * Shows a folder list on a full-screen dimmed layer and forwards item taps to its own listener.
 * The caller's adapter supplies the rows; the root layer handles dismissal, and the list sits at
 * its top edge with a height derived from the screen.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Drop-down list of the image folders in the image picker, shown under the top bar over a dimmed
 * background; tapping the dimmed part closes it.
 */
public class PopupWindowFolder extends PopupWindow {

    private final ListView mListView;
    private final FrameLayout mRootView;
    /**
     * Stays null until set; item taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener;

    public PopupWindowFolder(Context context, BaseAdapter adapter) {
        super(context);
        mRootView = new FrameLayout(context);
        mRootView.setBackgroundColor(0x88000000);
        // Taps on the dimmed root outside the list close the window; picking an item does not
        // close it here.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // The list always gets this exact height, multiplied before dividing: a 1920 px tall
        // screen gives 1920 * 5 / 8 = 1200 px.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels * 5 / 8;
        mRootView.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight));
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The window fills the screen so the dim layer covers everything, and the transparent
        // background drawable lets outside touches reach the dismissal logic.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setSelection(int selection) {
        mListView.setSelection(selection);
    }

    /**
     * Shifts the list down by the given height (the top bar), for platforms where showAsDropDown
     * with a full-height window covers the anchor.
     */
    public void setMargin(int marginPx) {
        // The padded strip belongs to the root, so it is dimmed too and a tap on it also
        // dismisses.
        mRootView.setPadding(0, marginPx, 0, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> adapterView, View view, int position, long id);
    }
}
