/*
 * Binds LiveFrameFragment after the TablayoutFragment bindings by sending debounced clicks on the
 * required retry view to retry(); reset only clears the parent's bindings, as this class binds no
 * field of its own.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Injector for tv.douyu.nf.fragment.LiveFrameFragment
public class LiveFrameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveFrameFragment target, Object source) {
    TablayoutFragment$$ViewInjector.inject(finder, target, source);
    View view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.retry();
        }
      });
  }

  public static void reset(LiveFrameFragment target) {
    TablayoutFragment$$ViewInjector.reset(target);
  }
}
