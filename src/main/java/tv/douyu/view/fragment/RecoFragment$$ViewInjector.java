/*
 * Binds the RecoFragment list field to the view with id main in the given source, failing if that
 * view is absent; reset clears the field back to null.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class RecoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.RecoFragment target, Object source) {
    target.reco_list = (PullToRefreshListView) finder.findRequiredView(source, R.id.main, "field 'reco_list'");
  }

  public static void reset(tv.douyu.view.fragment.RecoFragment target) {
    target.reco_list = null;
  }
}
