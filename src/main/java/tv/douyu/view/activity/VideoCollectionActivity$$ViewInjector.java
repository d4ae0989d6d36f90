/*
 * ButterKnife binding for VideoCollectionActivity: inject finds R.id.video_collection_list in
 * source, fails when it is absent, and casts it into collectionListView; reset sets that field
 * back to null.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VideoCollectionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoCollectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_collection_list, "field 'collectionListView'");
    target.collectionListView = (PullToRefreshListView) view;
  }

  public static void reset(VideoCollectionActivity target) {
    target.collectionListView = null;
  }
}
