/*
 * Binds a LiveColumnFragment's views after its parent's bindings. It stores the menu, column
 * selector and tab frame in the fragment's fields and routes debounced clicks on menu and retry to
 * the fragment's methods. reset clears those fields after the parent reset.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveColumnFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveColumnFragment target, Object source) {
    // Parent views are bound first, and findRequiredView fails if an id is absent from source.
    TablayoutFragment$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'menu'");
    target.menu = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.menu();
        }
      });
    target.selectColumn = finder.findRequiredView(source, R.id.select_column, "field 'selectColumn'");
    target.tabFrame = finder.findRequiredView(source, R.id.tabframe, "field 'tabFrame'");
    // Retry is only wired to a click and never kept in a field.
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.retry();
        }
      });
  }

  public static void reset(LiveColumnFragment target) {
    TablayoutFragment$$ViewInjector.reset(target);
    target.menu = null;
    target.selectColumn = null;
    target.tabFrame = null;
  }
}
