/*
 * Binds CategoryChooseFragment's seven view fields by id and wires the more and retry views to
 * errorMore and retry. reset nulls every field, and the fragment's null checks on loading and
 * loadFailed rely on that.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CategoryChooseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoryChooseFragment fragment, Object source)
  {
    fragment.tabLayout = ((TabLayout)finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'"));
    // The view pager id comes from the com.evmeto.bridge R class, not the app's own, so the layout
    // must use that id.
    fragment.viewPager = ((ViewPager)finder.findRequiredView(source, com.evmeto.bridge.R.id.viewpager, "field 'viewPager'"));
    fragment.errorMessage = ((TextView)finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'"));
    View moreView = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
    fragment.more = ((TextView)moreView);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // errorMore or retry only once.
    moreView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        fragment.errorMore();
      }
    });
    View retryView = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    fragment.retry = ((TextView)retryView);
    retryView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        fragment.retry();
      }
    });
    // loading and loadFailed keep the plain View type, so any view class may carry these ids.
    fragment.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    fragment.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
  }

  public static void reset(CategoryChooseFragment fragment)
  {
    fragment.tabLayout = null;
    fragment.viewPager = null;
    fragment.errorMessage = null;
    fragment.more = null;
    fragment.retry = null;
    fragment.loading = null;
    fragment.loadFailed = null;
  }
}
