package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

/**
 * Binds each field of the user ViewHolder; a missing id in the layout makes findRequiredView fail.
 */
public class MainRankUserAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.control.adapter.MainRankUserAdapter.ViewHolder target, Object source) {
    target.tv_rank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
    target.img_avatar = (CustomImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
    target.img_level = (CustomImageView) finder.findRequiredView(source, R.id.img_level, "field 'img_level'");
    target.tv_name = (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_gold = (TextView) finder.findRequiredView(source, R.id.tv_gold, "field 'tv_gold'");
    target.tv_gold_name = (TextView) finder.findRequiredView(source, R.id.tv_gold_name, "field 'tv_gold_name'");
    target.img_updown = (ImageView) finder.findRequiredView(source, R.id.img_updown, "field 'img_updown'");
    target.img_level_noble = (CustomImageView) finder.findRequiredView(source, R.id.img_level_noble, "field 'img_level_noble'");
  }

  /**
   * Clears all bound fields so the holder holds no view references; call inject again before use.
   */
  public static void reset(tv.douyu.control.adapter.MainRankUserAdapter.ViewHolder target) {
    target.tv_rank = null;
    target.img_avatar = null;
    target.img_level = null;
    target.tv_name = null;
    target.tv_gold = null;
    target.tv_gold_name = null;
    target.img_updown = null;
    target.img_level_noble = null;
  }
}
