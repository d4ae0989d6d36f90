/*
 * Binds a HostRankFragment's view fields to views looked up by resource id in a source object, and
 * later clears them again. inject casts each view found through the ButterKnife Finder into its
 * matching field. reset sets the same twelve fields to null, so the two methods must always list
 * the same fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HostRankFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose last argument names the field for the failure
   * message. A missing id makes the lookup fail instead of leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HostRankFragment target, Object source) {
    target.tvFirstText = (TextView) finder.findRequiredView(source, R.id.tv_first_text, "field 'tvFirstText'");
    target.tvLastText = (TextView) finder.findRequiredView(source, R.id.tv_last_text, "field 'tvLastText'");
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    // The field name and the layout id differ here: mListViewHost is bound from R.id.list, not
    // from an id matching its own name.
    target.mListViewHost = (PullToRefreshListView) finder.findRequiredView(source, R.id.list, "field 'mListViewHost'");
  }

  /**
   * Drops every view reference that inject set, so the fragment keeps none of the old views. Each
   * field stays null until inject runs again.
   */
  public static void reset(tv.douyu.view.fragment.HostRankFragment target) {
    target.tvFirstText = null;
    target.tvLastText = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.mListViewHost = null;
  }
}
