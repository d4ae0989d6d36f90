/*
 * Binds and unbinds the landscape player activity's views for ButterKnife. inject first runs the
 * parent activity's injector for the inherited video view, then looks up the video content
 * container and the surface frame, and fails if either id is missing. reset calls the parent reset
 * and then nulls the two fields.
 */
package tv.douyu.base;

import air.tv.douyu.king.R;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class AbsLandPlayerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final tv.douyu.base.AbsLandPlayerActivity target, Object source) {
        AbsPlayerActivity$$ViewInjector.inject(finder, (AbsPlayerActivity) target, source);
        target.mVideocontent = (RelativeLayout) finder.findRequiredView(source, R.id.videocontent, "field 'mVideocontent'");
        target.mUPlaySurfaceFrame = (FrameLayout) finder.findRequiredView(source, R.id.uplayer_surface_frame, "field 'mUPlaySurfaceFrame'");
    }

    public static void reset(tv.douyu.base.AbsLandPlayerActivity target) {
        AbsPlayerActivity$$ViewInjector.reset((AbsPlayerActivity) target);
        target.mVideocontent = null;
        target.mUPlaySurfaceFrame = null;
    }
}
