/*
 * Binds MyFollowFragment's three view fields from the inflated layout and sends taps on the
 * selection-count label and the select-all button to the fragment's handlers, while reset sets
 * those fields back to null after teardown.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * {@link MyFollowFragment} view injector.
 */
public class MyFollowFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyFollowFragment target, Object source) {
        View view;
        // findRequiredView receives a description of the binding, so a missing id fails with a
        // message naming the field or method that needed the view.
        view = finder.findRequiredView(source, R.id.follow_list_view, "field 'follow_list_view'");
        target.follow_list_view = (PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.layout_cancel_follow, "field 'layout_cancel_follow'");
        target.layout_cancel_follow = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_select_sum, "field 'tv_select_sum' and method 'OnCancelClick'");
        target.tv_select_sum = (TextView) view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable post has run
        // on the main thread, so a quick double tap calls OnCancelClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clicked) {
                        target.OnCancelClick();
                    }
                });
        // btn_select_all has no field in the fragment; it is looked up only to attach the
        // OnSelectAllClick listener.
        view = finder.findRequiredView(source, R.id.btn_select_all, "method 'OnSelectAllClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clicked) {
                        target.OnSelectAllClick();
                    }
                });
    }

    public static void reset(MyFollowFragment target) {
        target.follow_list_view = null;
        target.layout_cancel_follow = null;
        target.tv_select_sum = null;
    }
}
