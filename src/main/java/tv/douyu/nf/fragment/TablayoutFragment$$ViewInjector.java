/*
 * Binds the TablayoutFragment's view fields from a root source through ButterKnife's Finder.
 * inject looks up each required view by id and casts it into the matching field. It also attaches
 * a click handler on the "more" view that calls errorMore. reset nulls the same fields, so the
 * fragment's null checks see no views once they are released.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TablayoutFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.TablayoutFragment target, Object source) {
    target.tabLayout = (TabLayout) finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    // The ViewPager id comes from a different R class than the other views.
    target.viewPager = (ViewPager) finder.findRequiredView(source, com.evmeto.bridge.R.id.viewpager, "field 'viewPager'");
    target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    View view;
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
    target.more = (TextView) view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
    // errorMore is not run twice for a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.errorMore();
        }
      });
    target.retry = (TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
  }

  public static void reset(tv.douyu.nf.fragment.TablayoutFragment target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.errorMessage = null;
    target.more = null;
    target.retry = null;
    target.loading = null;
    target.loadFailed = null;
  }
}
