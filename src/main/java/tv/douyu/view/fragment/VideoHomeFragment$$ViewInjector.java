/*
 * Looks up the five container views of VideoHomeFragment from the given source and stores them in
 * its fields, then wires the retry button to clickRetryBtn. The reset method clears the same five
 * fields again; the click listener is left on the button.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoHomeFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids fails here
   * rather than leaving a null field. The recycler view id comes from the com.evmeto.yuba R class
   * and the others from the app's own R class.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoHomeFragment target, Object source) {
    target.mPtrFrameLayout = (in.srain.cube.views.ptr.PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, com.evmeto.yuba.R.id.recycler_view, "field 'mRecyclerView'");
    target.mLoadingLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
    target.mEmptyLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mErrorLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    View view;
    // The retry button is not kept in a field; it is only used to attach a debouncing listener
    // that calls the fragment's clickRetryBtn.
    view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickRetryBtn();
        }
      });
  }

  /**
   * Clears only the view fields; the listener set on the retry button stays attached to that view.
   */
  public static void reset(tv.douyu.view.fragment.VideoHomeFragment target) {
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mEmptyLayout = null;
    target.mErrorLayout = null;
  }
}
