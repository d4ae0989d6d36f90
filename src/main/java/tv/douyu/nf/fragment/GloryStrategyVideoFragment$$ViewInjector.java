/*
 * Runs the PullRefreshFragment binder first for the superclass's views, then binds the video
 * list's recycler view and empty-message text and wires the retry view to retry. The recycler id
 * comes from the com.evmeto.yuba resource class, while the other two ids come from the app's own
 * R.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.yuba.R;

// Generated code from Butter Knife. Do not modify!
public class GloryStrategyVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.GloryStrategyVideoFragment target, Object source) {
    PullRefreshFragment$$ViewInjector.inject(finder, target, source);

    target.mRecyclerView = ((RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"));
    target.mEmptyTv = ((TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.empty_message, "field 'mEmptyTv'"));
    finder.<View>findRequiredView(source, air.tv.douyu.king.R.id.retry, "method 'retry'").setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.retry();
        }
      });
  }

  /**
   * Clears the superclass bindings first, then the two fields that inject set.
   */
  public static void reset(tv.douyu.nf.fragment.GloryStrategyVideoFragment target) {
    PullRefreshFragment$$ViewInjector.reset(target);

    target.mRecyclerView = null;
    target.mEmptyTv = null;
  }
}
