/*
 * Binds FreeFlowActivity's recycler view field from the layout by id in inject, and clears it
 * again in reset.
 */
package tv.douyu.view.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.evmeto.yuba.R;

public class FreeFlowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FreeFlowActivity target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
  }

  public static void reset(FreeFlowActivity target) {
    target.mRecyclerView = null;
  }
}
