/*
 * Binds the nine loading, empty and error views that PersonalLetterInfoActivity declares with
 * @InjectView, and clears them again. inject looks up each id in source through the ButterKnife
 * finder, casts the view to the field's type and stores it on target. reset sets the same nine
 * fields back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PersonalLetterInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.PersonalLetterInfoActivity target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is absent from source, so
    // every id here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.load_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.imageViewLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.empty_icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.buttonEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.error_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonError = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.buttonMore = (TextView) view;
  }

  /**
   * After reset the activity holds no reference to these views, and any read sees null until
   * inject runs again.
   */
  public static void reset(tv.douyu.view.activity.PersonalLetterInfoActivity target) {
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
