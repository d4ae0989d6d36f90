/*
 * Wires the views of GameOneLevelFragment after its layout is inflated. inject looks up each
 * layout id in the source through the ButterKnife finder, casts the result to the declared widget
 * type and stores it in the matching fragment field. reset sets those same fields back to null.
 * inject must run before the fragment touches any of these fields, and reset drops the view
 * references once the views are gone.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.BtViewPager;

public class GameOneLevelFragment$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of these ids makes ButterKnife
   * throw with the quoted field description instead of leaving a null field. A view of the wrong
   * class fails at the cast with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.GameOneLevelFragment target, Object source) {
    target.mHorizontalScrollView = (HorizontalScrollView) finder.findRequiredView(source, R.id.hsv_view, "field 'mHorizontalScrollView'");
    target.mLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.hsv_content, "field 'mLinearLayout'");
    target.mImageView = (ImageView) finder.findRequiredView(source, R.id.img_tab, "field 'mImageView'");
    // The pager field is bound to the btpager_live_two_level id, so the layout must give that id
    // to a BtViewPager.
    target.pager = (BtViewPager) finder.findRequiredView(source, R.id.btpager_live_two_level, "field 'pager'");
    target.hsv_text_hint = (TextView) finder.findRequiredView(source, R.id.hsv_text_hint, "field 'hsv_text_hint'");
    target.open_menu_layout = (RelativeLayout) finder.findRequiredView(source, R.id.open_menu_layout, "field 'open_menu_layout'");
    target.top_layout = (RelativeLayout) finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.empty_layout = (RelativeLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
    target.empty_icon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.buttonEmpty = (TextView) finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.iv_open_checktype = (ImageView) finder.findRequiredView(source, R.id.iv_open_checktype, "field 'iv_open_checktype'");
  }

  /**
   * Clears the fields set by inject one for one, so a field added to inject has to be added here
   * too.
   */
  public static void reset(tv.douyu.view.fragment.GameOneLevelFragment target) {
    target.mHorizontalScrollView = null;
    target.mLinearLayout = null;
    target.mImageView = null;
    target.pager = null;
    target.hsv_text_hint = null;
    target.open_menu_layout = null;
    target.top_layout = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.iv_open_checktype = null;
  }
}
