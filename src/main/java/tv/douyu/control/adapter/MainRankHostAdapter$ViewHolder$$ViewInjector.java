/*
 * Binds the eight view fields of a MainRankHostAdapter row holder and can clear them again. inject
 * looks up each required view id in the source through the finder and casts it to the field's
 * type. reset sets every one of those fields back to null.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class MainRankHostAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so every one of these ids must exist in the row
   * layout. The quoted field name is passed with each id so the finder can report which binding is
   * missing.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.control.adapter.MainRankHostAdapter.ViewHolder target, Object source) {
    target.tv_rank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
    target.img_avatar = (CustomImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.tv_name = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_sort = (TextView) finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
    target.img_on_live = (ImageView) finder.findRequiredView(source, R.id.img_on_live, "field 'img_on_live'");
    target.img_updown = (ImageView) finder.findRequiredView(source, R.id.img_updown, "field 'img_updown'");
    target.tv_follow = (TextView) finder.findRequiredView(source, R.id.tv_follow, "field 'tv_follow'");
    target.tv_diff = (TextView) finder.findRequiredView(source, R.id.tv_diff, "field 'tv_diff'");
  }

  /**
   * Nulls exactly the fields that inject filled, so the holder no longer keeps references to the
   * row's views.
   */
  public static void reset(tv.douyu.control.adapter.MainRankHostAdapter.ViewHolder target) {
    target.tv_rank = null;
    target.img_avatar = null;
    target.tv_name = null;
    target.tv_sort = null;
    target.img_on_live = null;
    target.img_updown = null;
    target.tv_follow = null;
    target.tv_diff = null;
  }
}
