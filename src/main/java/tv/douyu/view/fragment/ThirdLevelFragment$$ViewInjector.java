/*
 * Binds the fragment's pull-to-refresh list field to the live_list_gv view, and nulls it again on
 * reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ThirdLevelFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ThirdLevelFragment target, Object source) {
        View view;
        // This is a required lookup, so a layout without live_list_gv fails here instead of
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.live_list_gv, "field 'mPullRefreshGridView'");
        target.mPullRefreshGridView = (PullToRefreshListView) view;
    }

    public static void reset(ThirdLevelFragment target) {
        target.mPullRefreshGridView = null;
    }
}
