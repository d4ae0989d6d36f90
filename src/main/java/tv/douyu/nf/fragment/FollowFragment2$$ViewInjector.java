/*
 * Binds FollowFragment2's views by id: inject first runs the PullRefreshFragment binding, then
 * fills the login bar, login text and follow list fields and routes clicks on the retry view to
 * target.retry. reset clears the parent binding and then the same three fields.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FollowFragment2$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FollowFragment2 target, Object source) {
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        target.llLogin = (LinearLayout) finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
        target.tvLogin = (TextView) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_follow_list, "field 'recyclerView'");
        // The retry view is not kept in a field; only its debounced click listener is set, so
        // repeated quick clicks call retry once.
        finder.<View>findRequiredView(source, R.id.retry, "method 'retry'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.retry();
                    }
                });
    }

    /**
     * Only the fields are nulled; the retry view's listener is left in place.
     */
    public static void reset(FollowFragment2 target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.llLogin = null;
        target.tvLogin = null;
        target.recyclerView = null;
    }
}
