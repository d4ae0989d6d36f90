/*
 * Binds HotLiveOnLevelFragment's view pager, tab strip and the views of its loading, empty and
 * error panels to views looked up by id. reset clears the same eleven fields. Each lookup passes
 * the field name for the failure message, so every id must exist in the layout given as the
 * source.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class HotLiveOnLevelFragment$$ViewInjector {
  /**
   * The panel views bound here are the ones HotLiveOnLevelFragment passes to its LoadViewHelper.
   * They must therefore be set before onViewInflated builds that helper.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HotLiveOnLevelFragment target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewpagerStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpagerStrip'");
    target.loadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.emptyLayout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyIcon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.errorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  /**
   * Nulls every field that inject set. After this call, the fragment must not touch these views
   * until inject runs again.
   */
  public static void reset(tv.douyu.view.fragment.HotLiveOnLevelFragment target) {
    target.viewPager = null;
    target.viewpagerStrip = null;
    target.loadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.emptyLayout = null;
    target.emptyIcon = null;
    target.buttonEmpty = null;
    target.errorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
