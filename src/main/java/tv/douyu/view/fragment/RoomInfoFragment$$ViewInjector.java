/*
 * Binds the view with id main_layout from the source into the fragment's mMainLayout as a required
 * view, and sets that field back to null on reset.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

public class RoomInfoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.RoomInfoFragment target, Object source) {
    target.mMainLayout = (FrameLayout) finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
  }

  public static void reset(tv.douyu.view.fragment.RoomInfoFragment target) {
    target.mMainLayout = null;
  }
}
