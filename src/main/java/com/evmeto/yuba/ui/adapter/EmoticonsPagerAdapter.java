package com.evmeto.yuba.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Pages of the emoticon keyboard: 21 emoticons per page (the keyboard's indicator dots count the
 * pages the same way), shown in a 7-column grid whose last cell is the delete key.
 */
public class EmoticonsPagerAdapter extends PagerAdapter {

    private static final int PAGE_SIZE = 21;
    private static final int COLUMNS = 7;

    private final Context mContext;
    private final ArrayList<String> mEmoticons;
    private final EmoticonsAdapter.KeyClickListener mListener;

    public EmoticonsPagerAdapter(Context context, ArrayList<String> emoticons, EmoticonsAdapter.KeyClickListener listener) {
        this.mContext = context;
        this.mEmoticons = emoticons;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return (int) Math.ceil(mEmoticons.size() / (double) PAGE_SIZE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * PAGE_SIZE;
        int end = Math.min(start + PAGE_SIZE, mEmoticons.size());
        ArrayList<String> page = new ArrayList<>(mEmoticons.subList(start, end));
        // EmoticonsAdapter draws the last entry as the delete key.
        page.add("");
        GridView grid = new GridView(mContext);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new EmoticonsAdapter(mContext, page, position, mListener));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
