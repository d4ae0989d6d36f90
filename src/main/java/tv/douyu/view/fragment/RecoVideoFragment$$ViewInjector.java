/*
 * Binds the fragment's list field to the required view with id main when inject runs, and sets
 * that field back to null in reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RecoVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.RecoVideoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'list'");
    target.list = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.RecoVideoFragment target) {
    target.list = null;
  }
}
