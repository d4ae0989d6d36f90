/*
 * Binds MobileNearFragment's grid for ButterKnife: inject finds the required R.id.main view in
 * source and casts it to PullToRefreshGridView, and reset sets the field back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MobileNearFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MobileNearFragment target, Object source) {
        target.mPullRefreshGridView = ((PullToRefreshGridView) finder.findRequiredView(source, R.id.main, "field 'mPullRefreshGridView'"));
    }

    public static void reset(MobileNearFragment target) {
        target.mPullRefreshGridView = null;
    }
}
