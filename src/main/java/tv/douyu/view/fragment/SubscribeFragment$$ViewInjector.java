/*
 * Looks up the four views SubscribeFragment uses, by id in source: the subscription list, the
 * login panel, its tips text and its login button. Each view is cast to its field's type. reset
 * nulls the same four fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SubscribeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.SubscribeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_subscribe, "field 'mPullToRefreshListView'");
    target.mPullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'");
    target.llLogin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_login_tips, "field 'tvTips'");
    target.tvTips = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = (TextView) view;
  }

  /**
   * Clears every field inject set, after which inject must run again before the fragment touches
   * any of them.
   */
  public static void reset(tv.douyu.view.fragment.SubscribeFragment target) {
    target.mPullToRefreshListView = null;
    target.llLogin = null;
    target.tvTips = null;
    target.tvLogin = null;
  }
}
