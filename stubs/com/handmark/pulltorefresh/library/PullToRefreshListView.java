// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, the app's fork): pull to
// refresh around a ListView (getRefreshableView()).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        // as the library does, its pull header sits in the list as its first (unselectable) row,
        // so the list's item positions count from 1
        lv.addHeaderView(new android.widget.FrameLayout(context), null, false);
        return lv;
    }
}
