/*
 * Binds LiveCategoryFragment's container and title views and sends debounced clicks on the title
 * layout to onClickTitle. reset only nulls the two fields. Unlike the other injectors here, it
 * calls no superclass injector.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LiveCategoryFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveCategoryFragment target, Object source) {
        // findRequiredView fails the injection when an id is missing from the inflated layout. The
        // quoted text names the field or method in the error.
        target.rootView = (LinearLayout) finder.findRequiredView(source, R.id.live_category_layout, "field 'rootView'");
        target.titleView = (TextView) finder.findRequiredView(source, R.id.live_category_title, "field 'titleView'");
        View view;
        view = finder.findRequiredView(source, R.id.live_category_title_layout, "method 'onClickTitle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClickTitle();
                    }
                });
    }

    public static void reset(LiveCategoryFragment target) {
        target.rootView = null;
        target.titleView = null;
    }
}
