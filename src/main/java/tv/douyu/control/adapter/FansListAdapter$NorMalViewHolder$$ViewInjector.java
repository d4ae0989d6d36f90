/*
 * Binds and releases the seven views of a normal (non-top) fans-list row. inject looks each view
 * up by its resource id in the given source and stores it in the matching holder field, and reset
 * sets those same fields back to null. The holder's constructor calls ButterKnife.inject, which
 * reaches this inject, so every field is filled before the adapter binds any data.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class FansListAdapter$NorMalViewHolder$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids fails here instead of
   * leaving a null field. The text argument names the field for that error.
   */
  public static void inject(ButterKnife.Finder finder, final FansListAdapter.NorMalViewHolder target, Object source) {
    target.tvRank = (TextView) finder.findRequiredView(source, R.id.rank_txt, "field 'tvRank'");
    target.ivAvatar = (CustomImageView) finder.findRequiredView(source, R.id.live_rank_avatar_iv, "field 'ivAvatar'");
    target.ivInvisibleAvatarBg = (CustomImageView) finder.findRequiredView(source, R.id.img_noble_cover, "field 'ivInvisibleAvatarBg'");
    target.tvName = (TextView) finder.findRequiredView(source, R.id.name_txt, "field 'tvName'");
    target.ivInvisibleIcon = (ImageView) finder.findRequiredView(source, R.id.img_invisible, "field 'ivInvisibleIcon'");
    target.llBackground = (LinearLayout) finder.findRequiredView(source, R.id.lin_name, "field 'llBackground'");
    target.ivLevel = (ImageView) finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
  }

  /**
   * After this runs, the holder must not be bound again until inject has run once more.
   */
  public static void reset(FansListAdapter.NorMalViewHolder target) {
    target.tvRank = null;
    target.ivAvatar = null;
    target.ivInvisibleAvatarBg = null;
    target.tvName = null;
    target.ivInvisibleIcon = null;
    target.llBackground = null;
    target.ivLevel = null;
  }
}
