/*
 * Binds MobileHotFragment's grid. inject stores the required view with id main in
 * mPullRefreshGridView, and reset sets it to null again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MobileHotFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.MobileHotFragment target, Object source) {
		target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(
				source, R.id.main, "field 'mPullRefreshGridView'");
	}

	public static void reset(tv.douyu.view.fragment.MobileHotFragment target) {
		target.mPullRefreshGridView = null;
	}
}
