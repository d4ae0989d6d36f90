/*
 * inject looks up the required view with id dy_vod_player_view in source through the finder and
 * stores it, cast, in the target's playerView; reset sets that field back to null.
 */
package tv.douyu.vod;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import tv.douyu.player.vod.DYVodPlayerView;

/**
 * Binds the video page's player view by id.
 */
public class DYVodActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DYVodActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dy_vod_player_view, "field 'playerView'");
    target.playerView = (DYVodPlayerView) view;
  }

  public static void reset(DYVodActivity target) {
    target.playerView = null;
  }
}
