/*
 * Looks up the list, empty and error layouts and two text buttons of VideoNoReleaseFragment from
 * the source and stores them in its fields. Every lookup must succeed. No click handlers are bound
 * here, and reset clears all five fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class VideoNoReleaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoNoReleaseFragment target, Object source) {
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.video_list, "field 'mRecyclerView'");
    target.empty_layout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.error_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    // Both buttons are only stored here; any click handling for them is attached by the fragment
    // itself.
    target.buttonError = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  public static void reset(tv.douyu.view.fragment.VideoNoReleaseFragment target) {
    target.mRecyclerView = null;
    target.empty_layout = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
