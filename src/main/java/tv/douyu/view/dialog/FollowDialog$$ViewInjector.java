/*
 * Binds FollowDialog's two buttons. inject looks up btn_follow and btn_cancel in the source and
 * fails if either is missing. It routes their clicks through debouncing listeners to
 * clickFollowBtn, which gets the clicked view, and to clickCancelBtn. reset clears nothing.
 */
package tv.douyu.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evmeto.yuba.R;

public class FollowDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FollowDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_follow, "method 'clickFollowBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clickFollowBtn(clicked);
        }
      });
    view = finder.findRequiredView(source, air.tv.douyu.king.R.id.btn_cancel, "method 'clickCancelBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.clickCancelBtn();
        }
      });
  }

  public static void reset(FollowDialog target) {
  }
}
