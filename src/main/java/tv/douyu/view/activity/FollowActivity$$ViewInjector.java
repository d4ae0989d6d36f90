/*
 * Binds FollowActivity's annotated views to the inflated layout. inject looks up each required
 * view by id, stores it in the matching field, and attaches debounced click listeners that call
 * OnCancelClick and OnSelectAllClick. reset clears the stored fields again.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FollowActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowActivity target, Object source) {
    View view;
    target.follow_list_view = (PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'follow_list_view'");
    target.layout_cancel_follow = (RelativeLayout) finder.findRequiredView(source, R.id.layout_cancel_follow, "field 'layout_cancel_follow'");
    // The select-sum text view is stored as a field and also acts as the cancel-follow button, so
    // one lookup serves both roles.
    view = finder.findRequiredView(source, R.id.tv_select_sum, "field 'tv_select_sum' and method 'OnCancelClick'");
    target.tv_select_sum = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnCancelClick();
        }
      });
    // The select-all button is only wired to its handler. No field keeps it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_select_all, "method 'OnSelectAllClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnSelectAllClick();
        }
      });
  }

  public static void reset(FollowActivity target) {
    target.follow_list_view = null;
    target.layout_cancel_follow = null;
    target.tv_select_sum = null;
  }
}
