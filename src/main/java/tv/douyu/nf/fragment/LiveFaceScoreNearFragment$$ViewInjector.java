/*
 * Binds LiveFaceScoreNearFragment to its layout. After the PullRefreshFragment bindings, inject
 * stores the recycler view and the permission view in the fragment and sends debounced clicks on
 * the retry view to retry(). reset clears the same two fields after the parent's.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Injector for tv.douyu.nf.fragment.LiveFaceScoreNearFragment
public class LiveFaceScoreNearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFaceScoreNearFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // Each findRequiredView lookup throws when the id is absent, so a layout without one of these
    // views fails at bind time rather than later with a null field.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    target.npPermission = finder.findRequiredView(source, R.id.np_permission, "field 'npPermission'");
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry();
        }
      });
  }

  public static void reset(LiveFaceScoreNearFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
    target.npPermission = null;
  }
}
