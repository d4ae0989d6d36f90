/*
 * Binds MySubscribeFragment's views by resource id and wires its click handlers. inject looks up
 * the list, the cancel bar and the selection-count label in source and stores them in the
 * fragment's fields. It also attaches debounced click listeners that call OnCancelClick and
 * OnSelectAllClick. reset nulls the stored fields again; it leaves the listeners on the views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MySubscribeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MySubscribeFragment target, Object source) {
        // The last argument is the description used in the error raised when the id is missing
        // from source, so a layout without this view fails here instead of later on a null field.
        target.follow_list_view = (PullToRefreshListView) finder.findRequiredView(source, R.id.follow_list_view, "field 'follow_list_view'");
        target.layout_cancel_follow = (RelativeLayout) finder.findRequiredView(source, R.id.layout_cancel_follow, "field 'layout_cancel_follow'");
        View view;
        // tv_select_sum is both a field and a click target, so it is looked up once and the same
        // view gets the listener.
        view = finder.findRequiredView(source, R.id.tv_select_sum, "field 'tv_select_sum' and method 'OnCancelClick'");
        target.tv_select_sum = (TextView) view;
        // DebouncingOnClickListener filters out rapid repeat clicks, so one tap cannot open two
        // cancel dialogs.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.OnCancelClick();
                    }
                });
        // The select-all button gets only a listener; the fragment keeps no field for it.
        view = finder.findRequiredView(source, R.id.btn_select_all, "method 'OnSelectAllClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View v
                    ) {
                        target.OnSelectAllClick();
                    }
                });
    }

    /**
     * Clears only the three fields set in inject.
     */
    public static void reset(MySubscribeFragment target) {
        target.follow_list_view = null;
        target.layout_cancel_follow = null;
        target.tv_select_sum = null;
    }
}
