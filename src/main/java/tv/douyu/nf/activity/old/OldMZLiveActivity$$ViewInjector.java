/*
 * Binds the live activity's menu button, drop anchor and tab container to its fields, and sets
 * debounced click handlers on the menu, more and retry views. Each handler calls the matching
 * activity method. inject runs the base activity's bindings first and reset clears the base fields
 * first, so inherited views are in place before these are bound.
 */
package tv.douyu.nf.activity.old;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OldMZLiveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OldMZLiveActivity target, Object source) {
    OldMZBaseAdapterActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // The quoted text names the field and method bound to this id, for ButterKnife's message when
    // a required view cannot be found.
    view = finder.findRequiredView(source, R.id.menu, "field 'menu' and method 'menu'");
    target.menu = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.menu();
        }
      });
    target.dropView = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
    target.tableLayoutContainer = (RelativeLayout) finder.findRequiredView(source, R.id.table_layout_container, "field 'tableLayoutContainer'");
    // The more and retry views are only given click handlers and are not stored in fields, so
    // reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.more, "method 'errorMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.errorMore();
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.retry();
        }
      });
  }

  /**
   * Nulls only the three stored fields; the listeners stay on the views themselves.
   */
  public static void reset(OldMZLiveActivity target) {
    OldMZBaseAdapterActivity$$ViewInjector.reset(target);
    target.menu = null;
    target.dropView = null;
    target.tableLayoutContainer = null;
  }
}
