/*
 * Binds each view field of the live search fragment to the view with the matching resource id in
 * its layout, casting it to the field's type, and clears those same fields again on reset. Both
 * methods are static and take the fragment as target, and inject must run before the fragment
 * touches any of these fields.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.HeaderGridView;

public class LiveSearchFragment$$ViewInjector {
    /**
     * Looks up each id in source through the finder; findRequiredView fails when the view is
     * absent instead of returning null, and the quoted field name is what its error message
     * reports. A view of a different type than its field fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.LiveSearchFragment target, Object source) {
        target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.viewpager_search_live, "field 'mViewPager'");
        target.tvTabAll = (TextView) finder.findRequiredView(source, R.id.tv_search_live_tab_all, "field 'tvTabAll'");
        target.tvTabLive = (TextView) finder.findRequiredView(source, R.id.tv_search_live_tab_live, "field 'tvTabLive'");
        target.tvTabAuthor = (TextView) finder.findRequiredView(source, R.id.tv_search_live_tab_author, "field 'tvTabAuthor'");
        target.layoutLoading = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'layoutLoading'");
        target.layoutEmpty = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'layoutEmpty'");
        target.layoutError = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'layoutError'");
        target.ivEmpty = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'ivEmpty'");
        // Ids and field names need not match: buttonEmpty fills tvEmpty, and textViewMessage fills
        // tvEmptyMsg below.
        target.tvEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'tvEmpty'");
        target.tvEmptyMsg = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'tvEmptyMsg'");
        target.ivLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'ivLoading'");
        target.tvError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'tvError'");
        target.tvOrder = (TextView) finder.findRequiredView(source, R.id.txt_order, "field 'tvOrder'");
        target.llSearchResult = (LinearLayout) finder.findRequiredView(source, R.id.ll_search_content, "field 'llSearchResult'");
        target.gvSearchReco = (HeaderGridView) finder.findRequiredView(source, R.id.gv_search_reco, "field 'gvSearchReco'");
    }

    /**
     * Sets each of the fifteen fields that inject fills back to null, so the fragment stops
     * holding references into that view tree; using them afterwards needs another inject first.
     */
    public static void reset(tv.douyu.view.fragment.search.LiveSearchFragment target) {
        target.mViewPager = null;
        target.tvTabAll = null;
        target.tvTabLive = null;
        target.tvTabAuthor = null;
        target.layoutLoading = null;
        target.layoutEmpty = null;
        target.layoutError = null;
        target.ivEmpty = null;
        target.tvEmpty = null;
        target.tvEmptyMsg = null;
        target.ivLoading = null;
        target.tvError = null;
        target.tvOrder = null;
        target.llSearchResult = null;
        target.gvSearchReco = null;
    }
}
