/*
 * Binds FollowVideoFragment's recycler view and login views. The PullRefreshFragment fields are
 * bound first by delegating to its binder, and reset clears both sets.
 */
package tv.douyu.nf.fragment.belowHomeFollow;

import air.tv.douyu.king.R;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FollowVideoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.nf.fragment.belowHomeFollow.FollowVideoFragment target, Object source) {
    // Parent bindings come first, so inherited views such as the pull-refresh frame are set before
    // this class's fields.
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.inject(finder, target, source);
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.follow_video_rv, "field 'mRecyclerView'");
    target.mLoginLayout = (LinearLayout) finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginTv = (TextView) finder.findRequiredView(source, R.id.login_tv, "field 'mLoginTv'");
  }

  public static void reset(tv.douyu.nf.fragment.belowHomeFollow.FollowVideoFragment target) {
    tv.douyu.nf.fragment.PullRefreshFragment$$ViewInjector.reset(target);
    target.mRecyclerView = null;
    target.mLoginLayout = null;
    target.mLoginTv = null;
  }
}
