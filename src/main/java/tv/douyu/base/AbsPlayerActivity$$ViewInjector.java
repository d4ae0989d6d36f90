/*
 * Binds the player activity's video view for ButterKnife and fails if the videoview id is absent;
 * reset clears the field. The landscape activity's injector calls both methods before handling its
 * own fields.
 */
package tv.douyu.base;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

import com.evmeto.player.widget.DYVideoView;

public class AbsPlayerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.base.AbsPlayerActivity target, Object source) {
        target.mVideoView = (DYVideoView) finder.findRequiredView(source, R.id.videoview, "field 'mVideoView'");
    }

    public static void reset(tv.douyu.base.AbsPlayerActivity target) {
        target.mVideoView = null;
    }
}
