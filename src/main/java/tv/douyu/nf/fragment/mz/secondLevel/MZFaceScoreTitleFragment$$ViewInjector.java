/*
 * Binds MZFaceScoreTitleFragment's views. The parent MZTitleFragment bindings are applied first.
 * Then dropView is looked up, and clicks on the menu view are routed to showPopWindow through a
 * debouncing listener. reset mirrors this order: it clears the parent bindings, then dropView.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZFaceScoreTitleFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MZFaceScoreTitleFragment fragment, Object source) {
        MZTitleFragment$$ViewInjector.inject(finder, fragment, source);
        fragment.dropView = finder.findRequiredView(source, air.tv.douyu.king.R.id.drop_view, "field 'dropView'");
        finder.<View>findRequiredView(source, air.tv.douyu.king.R.id.menu, "method 'showPopWindow'").setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View view) {
                        fragment.showPopWindow();
                    }
                });
    }

    public static void reset(MZFaceScoreTitleFragment fragment) {
        MZTitleFragment$$ViewInjector.reset(fragment);
        fragment.dropView = null;
    }
}
