/*
 * Binds StartZmCertActivity's views for Butter Knife. inject first runs the base class binder,
 * then looks up the required cert layout field. It gives both the recommended and other-way views
 * debounced click listeners that call onViewClicked. reset undoes the base binding and clears
 * mCertLayout.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class StartZmCertActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.StartZmCertActivity target, Object source) {
    BaseCertificationActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is absent from the layout, and the string names the
    // target in that error.
    view = finder.findRequiredView(source, R.id.cert_layout, "field 'mCertLayout'");
    target.mCertLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.cert_rec_way_btn, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cert_other_way_tv, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(tv.douyu.view.activity.StartZmCertActivity target) {
    BaseCertificationActivity$$ViewInjector.reset(target);
    target.mCertLayout = null;
  }
}
