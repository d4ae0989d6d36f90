// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, the app's fork): pull to
// refresh around a GridView (getRefreshableView()).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        // The library gives its grid its own generated gridview id, not android.R.id.list.
        gv.setId(android.R.id.list);
        return gv;
    }
}
