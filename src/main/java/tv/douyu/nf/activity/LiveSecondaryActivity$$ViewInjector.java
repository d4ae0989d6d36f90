/*
 * Wires the activity's click handlers. It first runs the base activity's injection so inherited
 * views are bound. It then looks up five required views in source and gives each a debouncing
 * listener that calls one method on target. reset only undoes the base binding, since nothing here
 * is kept in fields.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveSecondaryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LiveSecondaryActivity target, Object source) {
    // Runs first so the views and handlers of the parent class are bound before this subclass adds
    // its own listeners.
    LiveBaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent from source, so each
    // of these five ids has to exist in the layout.
    view = finder.findRequiredView(source, R.id.back_bt, "method 'goBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.goBack();
        }
      });
    view = finder.findRequiredView(source, R.id.search_bt, "method 'goSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.goSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "method 'onClickTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          // Only this handler is given the clicked view; the other four take no arguments.
          target.onClickTitle(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.icon_start_live, "method 'onClickStartLive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.onClickStartLive();
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'retry'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View clickedView
        ) {
          target.retry();
        }
      });
  }

  public static void reset(LiveSecondaryActivity target) {
    LiveBaseActivity$$ViewInjector.reset(target);

  }
}
