/*
 * Binds and unbinds the view fields of HostFansFragment. inject looks up each layout id in the
 * given source and stores the view in the matching field, and reset clears those same fields so
 * the fragment stops holding views. Because reset undoes inject, the two methods must always cover
 * the same set of fields.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Generated code from Butter Knife. Do not modify!
public class HostFansFragment$$ViewInjector {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails here, and the error
   * message carries the quoted field name. Each result is cast straight to the field's type, so an
   * id that belongs to another view class throws ClassCastException. The list field takes the
   * generic list id.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HostFansFragment target, Object source) {
    target.tvFirstText = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_first_text, "field 'tvFirstText'");
    target.tvLastText = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_last_text, "field 'tvLastText'");
    target.load_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.mListViewHost = (com.handmark.pulltorefresh.library.PullToRefreshListView) finder.findRequiredView(source, R.id.list, "field 'mListViewHost'");
  }

  /**
   * Setting each field to null drops the fragment's references to the old view tree. The fields
   * must not be read again until inject has run once more.
   */
  public static void reset(tv.douyu.view.fragment.HostFansFragment target) {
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
