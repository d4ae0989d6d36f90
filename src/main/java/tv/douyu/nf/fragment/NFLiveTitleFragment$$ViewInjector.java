/*
 * Binds NFLiveTitleFragment's annotated view fields and click handlers to views found in source,
 * and clears them again. inject looks up each id through the ButterKnife Finder and casts it to
 * the field's type. It wraps the more, retry and menu clicks in debounced listeners that call
 * errorMore, retry and showPopWindow on the fragment. reset nulls the fields once the fragment's
 * view is gone, which ButterKnife.reset triggers from onDestroyView.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Injector for tv.douyu.nf.fragment.NFLiveTitleFragment
public class NFLiveTitleFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source and uses the quoted text to name the
   * field or method, so the inflated layout must contain every id looked up here.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.NFLiveTitleFragment target, Object source) {
    View view;
    target.contentContainer = (FrameLayout) finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.titleContainer = (RelativeLayout) finder.findRequiredView(source, R.id.third_title_container, "field 'titleContainer'");
    target.titleRecycleView = (RecyclerView) finder.findRequiredView(source, R.id.title_recycle_view, "field 'titleRecycleView'");
    target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    // One lookup serves both the more field and its click handler, so the view is kept in the
    // shared local before the cast and before the listener is attached.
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
    view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
    target.retry = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.retry();
        }
      });
    target.loadingView = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadFailedView = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailedView'");
    target.loadEmptyView = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmptyView'");
    target.dropView = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
    // The menu view only gets a listener and no field keeps it, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.menu, "method 'showPopWindow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showPopWindow();
        }
      });
  }

  public static void reset(tv.douyu.nf.fragment.NFLiveTitleFragment target) {
    target.contentContainer = null;
    target.titleContainer = null;
    target.titleRecycleView = null;
    target.errorMessage = null;
    target.more = null;
    target.retry = null;
    target.loadingView = null;
    target.loadFailedView = null;
    target.loadEmptyView = null;
    target.dropView = null;
  }
}
