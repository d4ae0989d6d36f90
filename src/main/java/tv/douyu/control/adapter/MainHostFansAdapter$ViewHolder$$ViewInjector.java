/*
 * Fills and clears the nine view fields of MainHostFansAdapter.ViewHolder through ButterKnife's
 * Finder. inject must run before the holder's fields are read. reset releases them again.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class MainHostFansAdapter$ViewHolder$$ViewInjector {
  /**
   * Looks up each child of source by id and assigns it, cast to the field's type, to the matching
   * field. The quoted field name is what findRequiredView reports when a required view with that
   * id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.control.adapter.MainHostFansAdapter.ViewHolder target, Object source) {
    target.tv_rank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
    target.img_avatar = (CustomImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.tv_name = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_sort = (TextView) finder.findRequiredView(source, R.id.tv_sort, "field 'tv_sort'");
    target.img_on_live = (ImageView) finder.findRequiredView(source, R.id.img_on_live, "field 'img_on_live'");
    target.img_updown = (ImageView) finder.findRequiredView(source, R.id.img_updown, "field 'img_updown'");
    target.tvFansName = (TextView) finder.findRequiredView(source, R.id.tv_fans_name, "field 'tvFansName'");
    target.tvQinmi = (TextView) finder.findRequiredView(source, R.id.tv_qinmi, "field 'tvQinmi'");
    // The field tvFansNum is bound to the id tv_fans_conut, exactly as that id is named in the
    // layout resources.
    target.tvFansNum = (TextView) finder.findRequiredView(source, R.id.tv_fans_conut, "field 'tvFansNum'");
  }

  /**
   * Sets every field inject assigned back to null, so the holder no longer refers to the row's
   * views.
   */
  public static void reset(tv.douyu.control.adapter.MainHostFansAdapter.ViewHolder target) {
    target.tv_rank = null;
    target.img_avatar = null;
    target.tv_name = null;
    target.tv_sort = null;
    target.img_on_live = null;
    target.img_updown = null;
    target.tvFansName = null;
    target.tvQinmi = null;
    target.tvFansNum = null;
  }
}
