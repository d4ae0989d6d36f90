/*
 * Binds the fragment's widgets found under the source view to its fields, and routes clicks on six
 * of them to its methods, one for each InjectView and OnClick pairing that MZTitleFragment
 * declares. inject must run after the layout is inflated, and reset clears the field references
 * when the view goes away. Each lookup uses findRequiredView, so an id absent from the layout
 * fails at binding time, and the quoted field or method text names the culprit in that error.
 */
package tv.douyu.nf.fragment.mz.secondLevel;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZTitleFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment target, Object source) {
        View view;
        target.contentContainer = (FrameLayout) finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
        target.titleContainer = (RelativeLayout) finder.findRequiredView(source, R.id.third_title_container, "field 'titleContainer'");
        target.titleRecycleView = (RecyclerView) finder.findRequiredView(source, R.id.title_recycle_view, "field 'titleRecycleView'");
        target.rlHotNearContainer = (RelativeLayout) finder.findRequiredView(source, R.id.rl_title_hot_near_container, "field 'rlHotNearContainer'");
        // One found view serves as both the field value and the click target, so tvTitleHot and
        // its listener always refer to the same widget. DebouncingOnClickListener ignores rapid
        // repeat clicks before doClick runs.
        view = finder.findRequiredView(source, R.id.tv_title_hot, "field 'tvTitleHot' and method 'onClickHotTitle'");
        target.tvTitleHot = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHotTitle();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_near, "field 'tvTitleNear' and method 'onClickNearTitle'");
        target.tvTitleNear = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNearTitle();
            }
        });
        // The three state views and dropView are bound as plain View, because the fragment only
        // toggles their visibility or reads their position and context.
        target.loadingView = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
        target.loadFailedView = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailedView'");
        target.loadEmptyView = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmptyView'");
        target.dropView = finder.findRequiredView(source, R.id.drop_view, "field 'dropView'");
        // The menu, more and retry views get no field, only a listener, so reset has nothing to
        // clear for them.
        finder.<View>findRequiredView(source, R.id.menu, "method 'showPopWindow'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.showPopWindow();
                    }
                });
        finder.<View>findRequiredView(source, R.id.more, "method 'errorMore'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.errorMore();
                    }
                });
        finder.<View>findRequiredView(source, R.id.retry, "method 'retry'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.retry();
                    }
                });
    }

    /**
     * Drops the references to the old view hierarchy. Listeners already attached to those views
     * stay on them.
     */
    public static void reset(tv.douyu.nf.fragment.mz.secondLevel.MZTitleFragment target) {
        target.contentContainer = null;
        target.titleContainer = null;
        target.titleRecycleView = null;
        target.rlHotNearContainer = null;
        target.tvTitleHot = null;
        target.tvTitleNear = null;
        target.loadingView = null;
        target.loadFailedView = null;
        target.loadEmptyView = null;
        target.dropView = null;
    }
}
