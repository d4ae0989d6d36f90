/*
 * Binds views from OldMZSecondLevelAllFragment's layout into that fragment's fields and wires the
 * retry click, then clears those fields in reset. inject first runs PullRefreshFragment's injector
 * so the inherited fields are bound, then looks up each id in source. Every lookup uses
 * findRequiredView, so inject fails when one of these ids is absent. reset clears the inherited
 * fields the same way before nulling the fields set here.
 */
package tv.douyu.nf.fragment.old;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OldMZSecondLevelAllFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.old.OldMZSecondLevelAllFragment target, Object source) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    // The retry view is both stored in a field and given a click listener that calls
    // target.retry(). ButterKnife's debouncing listener drops further clicks that arrive while one
    // is being handled.
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
    target.empty_message = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    target.empty_retry = (TextView) view;
    view = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    target.npPermission = view;
    // Here the hot and near ids bind to fields named hot and near. The sibling injector binds the
    // same ids to hotEmpty and nearEmpty. The casts require both views to be LinearLayouts in the
    // layout.
    view = finder.findRequiredView(source, R.id.hot, "field 'hot'");
    target.hot = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.near, "field 'near'");
    target.near = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'hot_reco_btn'");
    target.hot_reco_btn = (TextView) view;
  }

  /**
   * Only field references are cleared. The retry view keeps its listener for as long as the view
   * itself exists.
   */
  public static void reset(tv.douyu.nf.fragment.old.OldMZSecondLevelAllFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_message = null;
    target.empty_retry = null;
    target.npPermission = null;
    target.hot = null;
    target.near = null;
    target.hot_reco_btn = null;
  }
}
