/*
 * Binds PullRefreshFragment's pull-to-refresh frame, error texts and state views to views found in
 * source, and nulls them again in reset. Only more gets a click handler, a debounced listener that
 * calls errorMore; retry is bound as a plain field here.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.srain.cube.views.ptr.PtrFrameLayout;

// Injector for tv.douyu.nf.fragment.PullRefreshFragment
public class PullRefreshFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.PullRefreshFragment target, Object source) {
    View view;
    // Every lookup throws when its id is missing and names the field, so the layout passed as
    // source must contain all seven ids.
    target.ptrframe = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrframe'");
    target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
    target.more = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.errorMore();
        }
      });
    target.retry = (TextView) finder.findRequiredView(source, R.id.retry, "field 'retry'");
    target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
    target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
  }

  public static void reset(tv.douyu.nf.fragment.PullRefreshFragment target) {
    target.ptrframe = null;
    target.errorMessage = null;
    target.more = null;
    target.retry = null;
    target.loading = null;
    target.loadFailed = null;
    target.loadEmpty = null;
  }
}
