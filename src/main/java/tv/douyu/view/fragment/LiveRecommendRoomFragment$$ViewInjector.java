/*
 * Binds and clears LiveRecommendRoomFragment's grid. inject looks up live_gv in source as a
 * required view and stores it in mPullRefreshGridView, and reset sets that field back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class LiveRecommendRoomFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.LiveRecommendRoomFragment target, Object source) {
		target.mPullRefreshGridView = (PullToRefreshGridView) finder.findRequiredView(
				source, R.id.live_gv, "field 'mPullRefreshGridView'");
	}

	public static void reset(tv.douyu.view.fragment.LiveRecommendRoomFragment target) {
		target.mPullRefreshGridView = null;
	}
}
