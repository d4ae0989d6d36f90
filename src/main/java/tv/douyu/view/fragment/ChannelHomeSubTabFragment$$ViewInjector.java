/*
 * Binds and unbinds the three views of ChannelHomeSubTabFragment. inject looks up each view by
 * resource id in source through the finder and stores it in the target's package-visible field.
 * reset nulls the same fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChannelHomeSubTabFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.ChannelHomeSubTabFragment target, Object source) {
    target.mPtrListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.ptr_listview, "field 'mPtrListView'");
    target.mEmptyLayout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyButton = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'mEmptyButton'");
  }

  /**
   * Clears every field inject set, so the fragment holds no views after its layout is gone.
   */
  public static void reset(tv.douyu.view.fragment.ChannelHomeSubTabFragment target) {
    target.mPtrListView = null;
    target.mEmptyLayout = null;
    target.mEmptyButton = null;
  }
}
