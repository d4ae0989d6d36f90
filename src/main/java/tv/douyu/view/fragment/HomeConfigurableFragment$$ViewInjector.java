/*
 * Binds HomeConfigurableFragment's list field to the pull-to-refresh list with id main.
 * findRequiredView makes a missing view an error at inject time, and reset clears the field.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HomeConfigurableFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HomeConfigurableFragment target, Object source) {
    target.list = (PullToRefreshListView) finder.findRequiredView(source, R.id.main, "field 'list'");
  }

  public static void reset(tv.douyu.view.fragment.HomeConfigurableFragment target) {
    target.list = null;
  }
}
