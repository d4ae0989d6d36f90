/*
 * Binds the live tab fragment's one grid field to the gridview_result view by id, failing if that
 * view is absent, and sets it back to null on reset.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import tv.douyu.view.view.HeaderGridView;

public class LiveSearchLiveFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.LiveSearchLiveFragment target, Object source) {
        target.mHeaderGridView = (HeaderGridView) finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
    }

    public static void reset(tv.douyu.view.fragment.search.LiveSearchLiveFragment target) {
        target.mHeaderGridView = null;
    }
}
