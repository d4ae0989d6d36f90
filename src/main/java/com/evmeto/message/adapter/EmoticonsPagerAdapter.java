/*
 * Splits the emoticon key list into pages for a ViewPager and builds each page as a fresh GridView
 * driven by an EmoticonsAdapter, which appends the delete cell. The grid itself serves as the
 * page's key object.
 */
package com.evmeto.message.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoticon keyboard: 20 emoticons and a delete key per page, 7 to a row.
 */
public class EmoticonsPagerAdapter extends PagerAdapter {

    private static final int EMOTICONS_PER_PAGE = 20;
    private static final int COLUMNS = 7;

    private final Context mContext;
    private final ArrayList<String> mEmoticons;
    private final EmoticonsAdapter.KeyClickListener mListener;

    public EmoticonsPagerAdapter(Context context, ArrayList<String> emoticons, EmoticonsAdapter.KeyClickListener listener) {
        mContext = context;
        mEmoticons = emoticons;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Rounds up: 45 keys give ceil(2.25) = 3 pages, the last holding 5 emoticons; an empty
        // list gives no pages.
        return (int) Math.ceil((double) mEmoticons.size() / EMOTICONS_PER_PAGE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * EMOTICONS_PER_PAGE;
        int end = Math.min(start + EMOTICONS_PER_PAGE, mEmoticons.size());
        // Copies the subList so the page does not keep a view into mEmoticons.
        List<String> page = new ArrayList<>(mEmoticons.subList(start, end));
        GridView grid = new GridView(mContext);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new EmoticonsAdapter(mContext, page, mListener));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the grid that instantiateItem added; a page coming back into range gets a newly
        // built grid.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
