/*
 * Binds the fragment's views after the PullRefreshFragment bindings: it looks up the recycler
 * view, the retry and hot-recommendation buttons and the permission view by id, stores them in the
 * fragment's fields, and wires the two buttons to retry() and emptyRetry(). reset undoes this in
 * the same parent-first order and nulls the fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveColumnNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.LiveColumnNearFragment target, Object source) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so each of
    // these ids must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap runs retry()
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.retry();
        }
      });
    view = finder.findRequiredView(source, R.id.hot_reco_btn, "field 'empty_retry' and method 'emptyRetry'");
    target.empty_retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.emptyRetry();
        }
      });
    view = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    target.npPermission = view;
  }

  public static void reset(tv.douyu.nf.fragment.LiveColumnNearFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.retry = null;
    target.empty_retry = null;
    target.npPermission = null;
  }
}
