/*
 * Binds the hot-video fragment's layout views to its fields and clears them again. inject looks up
 * each of the eleven views by resource id in the given source and assigns it to the matching field
 * on the fragment. reset sets those same eleven fields back to null, so the fragment holds no view
 * references once its view is gone.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class HotVideoFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails at injection time rather than later.
   * The quoted field description is used in the error message for that failure. The casts must
   * agree with the view types declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final HotVideoFragment target, Object source) {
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
   * Nulls every field that inject assigned, so the fragment no longer keeps its old views after
   * its view is torn down.
   */
  public static void reset(HotVideoFragment target) {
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
