/*
 * Binds the strategy fragment's pager, its two title images and its root layout from the inflated
 * view, and sends each title image's clicks to infoClick or videoClick; reset clears the same four
 * fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class GloryStrategyFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.GloryStrategyFragment target, Object source) {
    target.mViewPager = ((ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"));
    View view;
    // One lookup both fills mInfoTitleIv and receives the click listener, so the field and the
    // handler refer to the same view; the lookup throws if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.info_title_iv, "field 'mInfoTitleIv' and method 'infoClick'");
    target.mInfoTitleIv = ((ImageView) view);
    // The debouncing listener drops a repeat click that arrives before its posted re-enable runs,
    // so a double tap switches the page only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.infoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.video_title_iv, "field 'mVideoTitleIv' and method 'videoClick'");
    target.mVideoTitleIv = ((ImageView) view);
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.videoClick();
        }
      });
    target.mRootLayout = ((LinearLayout) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"));
  }

  /**
   * Nulls each field that inject set, so the fragment keeps no references to views after they are
   * torn down.
   */
  public static void reset(tv.douyu.nf.fragment.GloryStrategyFragment target) {
    target.mViewPager = null;
    target.mInfoTitleIv = null;
    target.mVideoTitleIv = null;
    target.mRootLayout = null;
  }
}
