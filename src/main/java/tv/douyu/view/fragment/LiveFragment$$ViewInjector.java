/*
 * Binds each view field of LiveFragment by resource id from the given source and casts it to that
 * field's declared type, and reset clears the same fields back to null. inject needs a source
 * whose layout already holds every listed id. reset releases the views once they are no longer
 * needed.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import butterknife.ButterKnife;

public class LiveFragment$$ViewInjector {
  /**
   * findRequiredView is expected to throw when an id is absent, and the quoted "field '...'" text
   * names the field in that error. A view whose class does not match the field's type fails the
   * cast with ClassCastException before any later field is assigned.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.LiveFragment target, Object source) {
    target.btpager_live_one_level = (tv.douyu.view.view.LiveOneLevelViewPage) finder.findRequiredView(source, R.id.btpager_live_one_level, "field 'btpager_live_one_level'");
    target.layout_title_content = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.layout_title_content, "field 'layout_title_content'");
    target.hsv_title = (android.widget.HorizontalScrollView) finder.findRequiredView(source, R.id.hsv_title, "field 'hsv_title'");
    target.notify_live_main = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.notify_live_main, "field 'notify_live_main'");
    target.load_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (android.widget.ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (android.widget.TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (android.widget.ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
  }

  /**
   * Nulls exactly the thirteen fields that inject assigns, so the fragment keeps no reference to
   * views after they are torn down and must be injected again before use.
   */
  public static void reset(tv.douyu.view.fragment.LiveFragment target) {
    target.btpager_live_one_level = null;
    target.layout_title_content = null;
    target.hsv_title = null;
    target.notify_live_main = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
