/*
 * ButterKnife binding for VideoGameCateActivity: inject finds R.id.main in source, fails when it
 * is absent, and casts it into pullToRefreshGridView; reset sets that field back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class VideoGameCateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoGameCateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'pullToRefreshGridView'");
    target.pullToRefreshGridView = (PullToRefreshGridView) view;
  }

  public static void reset(VideoGameCateActivity target) {
    target.pullToRefreshGridView = null;
  }
}
