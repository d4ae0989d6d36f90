package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

/**
 * Copies the img_level and tv_name views of a NobleListAdapter row into its ViewHolder, and reset
 * sets them back to null.
 */
public class NobleListAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when either id is missing from the row, and names the field in its
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final NobleListAdapter.ViewHolder target, Object source) {
    target.img_level = (CustomImageView) finder.findRequiredView(source, R.id.img_level, "field 'img_level'");
    target.tv_name = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
  }

  public static void reset(NobleListAdapter.ViewHolder target) {
    target.img_level = null;
    target.tv_name = null;
  }
}
