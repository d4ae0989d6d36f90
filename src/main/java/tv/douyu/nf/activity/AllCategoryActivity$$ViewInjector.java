/*
 * Wires AllCategoryActivity to its layout through ButterKnife: inject looks up each required view
 * by id and stores it on the activity's fields. It also attaches click listeners that forward to
 * back, retry and more, and reset clears the stored fields again.
 */
package tv.douyu.nf.activity;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class AllCategoryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.activity.AllCategoryActivity target, Object source) {
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error. The RecyclerView result is cast because the field is typed narrower
        // than View.
        target.allCategoryView = (RecyclerView) finder.findRequiredView(source, R.id.all_category_recycler_view, "field 'allCategoryView'");
        target.loading = finder.findRequiredView(source, R.id.loading, "field 'loading'");
        target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
        target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
        // Click-only bindings keep no field, and DebouncingOnClickListener collapses rapid
        // repeated taps into one call.
        finder.<View>findRequiredView(source, R.id.back_bt, "method 'back'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        finder.<View>findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        finder.<View>findRequiredView(source, R.id.more, "method 'more'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.more();
            }
        });
    }

    /**
     * Only the four view fields are nulled; the click listeners stay attached to their views.
     */
    public static void reset(tv.douyu.nf.activity.AllCategoryActivity target) {
        target.allCategoryView = null;
        target.loading = null;
        target.loadFailed = null;
        target.loadEmpty = null;
    }
}
