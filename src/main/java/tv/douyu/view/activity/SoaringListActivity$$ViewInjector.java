/*
 * Binds the three title bar views of SoaringListActivity by resource id into its public fields,
 * and clears them again. Each lookup is required, so inject must run after the content view is
 * set.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SoaringListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SoaringListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_layout, "field 'titleBar'");
    target.titleBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_label_day, "field 'tvLabelDay'");
    target.tvLabelDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_label_hour, "field 'tvLabelHour'");
    target.tvLabelHour = (TextView) view;
  }

  /**
   * Nulls each injected field so the activity no longer holds these views after teardown.
   */
  public static void reset(tv.douyu.view.activity.SoaringListActivity target) {
    target.titleBar = null;
    target.tvLabelDay = null;
    target.tvLabelHour = null;
  }
}
