/*
 * Binds the views of VideoSearchFragment by id and clears them again. inject looks up each view in
 * source through the ButterKnife finder and casts it into the matching fragment field; reset sets
 * the same eleven fields to null.
 */
package tv.douyu.view.fragment.search;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.HeaderGridView;

public class VideoSearchFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout without any one of these ids fails here rather than
   * leaving a null field; the quoted text names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.search.VideoSearchFragment target, Object source) {
    target.llSearchContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_video_search_content, "field 'llSearchContent'");
    target.mHeaderGridView = (HeaderGridView) finder.findRequiredView(source, R.id.gridview_result, "field 'mHeaderGridView'");
    target.layoutLoading = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'layoutLoading'");
    target.layoutEmpty = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'layoutEmpty'");
    target.layoutError = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'layoutError'");
    target.ivEmpty = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'ivEmpty'");
    target.tvEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'tvEmpty'");
    target.tvEmptyMsg = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'tvEmptyMsg'");
    target.ivLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'ivLoading'");
    target.tvError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'tvError'");
    target.tvOrder = (TextView) finder.findRequiredView(source, R.id.txt_order, "field 'tvOrder'");
  }

  /**
   * Releases the fragment's references to its views; the fields cleared here must stay in step
   * with those set in inject.
   */
  public static void reset(tv.douyu.view.fragment.search.VideoSearchFragment target) {
    target.llSearchContent = null;
    target.mHeaderGridView = null;
    target.layoutLoading = null;
    target.layoutEmpty = null;
    target.layoutError = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.tvEmptyMsg = null;
    target.ivLoading = null;
    target.tvError = null;
    target.tvOrder = null;
  }
}
