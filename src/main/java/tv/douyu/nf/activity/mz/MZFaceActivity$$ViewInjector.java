/*
 * Binds MZFaceActivity's three tab labels and their three underline views, and attaches click
 * handlers to the labels and the back image. Each label click goes through a debouncing listener
 * to the activity's matching tab method. reset nulls the six view fields.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MZFaceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MZFaceActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_yz_hot, "field 'tvHot' and method 'onHotClick'");
        target.tvHot = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHotClick();
            }
        });
        // The underline is kept as a plain View because the activity only changes its visibility.
        view = finder.findRequiredView(source, R.id.line_hot, "field 'lineHot'");
        target.lineHot = view;
        view = finder.findRequiredView(source, R.id.tv_yz_near, "field 'tvNear' and method 'onNearClick'");
        target.tvNear = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNearClick();
            }
        });
        view = finder.findRequiredView(source, R.id.line_near, "field 'lineNear'");
        target.lineNear = view;
        view = finder.findRequiredView(source, R.id.tv_yz_star, "field 'tvStar' and method 'onStarClick'");
        target.tvStar = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStarClick();
            }
        });
        view = finder.findRequiredView(source, R.id.line_star, "field 'lineStar'");
        target.lineStar = view;

        // The back image has no field; it is looked up only to attach the click that calls back.
        view = finder.findRequiredView(source, R.id.back_img, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    /**
     * Only the six fields are cleared; the listeners stay on the views.
     */
    public static void reset(MZFaceActivity target) {
        target.tvHot = null;
        target.lineHot = null;
        target.tvNear = null;
        target.lineNear = null;
        target.tvStar = null;
        target.lineStar = null;
    }
}
