/*
 * Binds the three views of the channel recommendation layout into ChannelRecoFragment's injected
 * fields by resource id, casting each to its field's widget type; reset clears those fields again.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ChannelRecoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChannelRecoFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing, so the
    // inflated layout must contain all three ids before any field is set.
    view = finder.findRequiredView(source, R.id.ptr_listview, "field 'mPtrListView'");
    target.mPtrListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buttonEmpty, "field 'mEmptyButton'");
    target.mEmptyButton = (TextView) view;
  }

  public static void reset(ChannelRecoFragment target) {
    target.mPtrListView = null;
    target.mEmptyLayout = null;
    target.mEmptyButton = null;
  }
}
