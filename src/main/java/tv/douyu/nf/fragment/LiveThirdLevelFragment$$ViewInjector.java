/*
 * Binds LiveThirdLevelFragment after the PullRefreshFragment bindings. inject stores the required
 * recycler view and routes debounced retry-view clicks to retry(), and reset clears the recycler
 * view after the parent's fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Injector for tv.douyu.nf.fragment.LiveThirdLevelFragment
public class LiveThirdLevelFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveThirdLevelFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView throws when the id is missing, so a layout lacking it fails at bind time.
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry();
        }
      });
  }

  public static void reset(LiveThirdLevelFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);
    target.recyclerView = null;
  }
}
