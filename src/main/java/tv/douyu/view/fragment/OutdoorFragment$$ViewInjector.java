/*
 * Binds the PullToRefreshListView with id main into OutdoorFragment.list on inject, failing when
 * that view is absent, and clears the field again on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class OutdoorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.OutdoorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'list'");
    target.list = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.OutdoorFragment target) {
    target.list = null;
  }
}
