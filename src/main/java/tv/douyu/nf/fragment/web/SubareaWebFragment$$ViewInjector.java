/*
 * Binds SubareaWebFragment's views. It runs the WebFragment binding first, then routes clicks on
 * the retry view to retry().
 */
package tv.douyu.nf.fragment.web;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SubareaWebFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubareaWebFragment target, Object source) {
    WebFragment$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    // ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.retry();
        }
      });
  }

  public static void reset(SubareaWebFragment target) {
    // The click listener is kept in no field, so only the parent fields need clearing.
    WebFragment$$ViewInjector.reset(target);
  }
}
