/*
 * Binds the views of VideoTabRecommendFragment by resource id into its package-private fields, and
 * clears them again. inject must run before the fragment touches any of these views, and reset
 * drops the references afterwards.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class VideoTabRecommendFragment$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's findRequiredView, which fails with the quoted field
   * description when the id is not in the source view. The result is then cast to the field's
   * declared widget type.
   */
  public static void inject(ButterKnife.Finder finder, final VideoTabRecommendFragment target, Object source) {
    target.mPullRefreshListView = (PullToRefreshListView) finder.findRequiredView(source, R.id.lv_video_recommend_live, "field 'mPullRefreshListView'");
    target.loadLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'loadLayout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.emptyLayout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyIcon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.errorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  /**
   * Sets every injected field back to null so the fragment no longer holds the old view tree. The
   * fields are then unusable until inject runs again.
   */
  public static void reset(VideoTabRecommendFragment target) {
    target.mPullRefreshListView = null;
    target.loadLayout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.emptyLayout = null;
    target.emptyIcon = null;
    target.buttonEmpty = null;
    target.errorLayout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
