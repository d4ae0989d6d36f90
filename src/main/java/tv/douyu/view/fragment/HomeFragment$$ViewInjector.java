/*
 * Wires HomeFragment's views after inflation. It stores the pager, tab strip, toolbar, logo,
 * search views and the loading and error layouts in the fragment's fields. It also attaches click
 * handlers that call gotoScanner, OnSearchClick and gotoPersonCenter on the fragment. Every lookup
 * is required, so a missing id throws from the finder with the quoted description. reset nulls the
 * fields only; the click listeners stay on the views.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.HomeFragment target, Object source) {
    target.home_vp = (ViewPager) finder.findRequiredView(source, R.id.home_vp, "field 'home_vp'");
    target.viewpager_strip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'");
    target.action_layout = (RelativeLayout) finder.findRequiredView(source, R.id.toolbar, "field 'action_layout'");
    target.logo_img = (ImageView) finder.findRequiredView(source, R.id.logo_img, "field 'logo_img'");
    // One local is reused for each view that also gets a click handler.
    View view;
    view = finder.findRequiredView(source, R.id.scanner_img, "field 'ivScanner' and method 'gotoScanner'");
    target.ivScanner = (ImageView) view;
    // DebouncingOnClickListener lets one click through and ignores further debounced clicks until
    // the main thread runs its posted reset, so a fast double tap calls gotoScanner once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.gotoScanner();
        }
      });
    target.ivSearch = (ImageView) finder.findRequiredView(source, R.id.iv_home_search, "field 'ivSearch'");
    target.tvSearchWord = (TextView) finder.findRequiredView(source, R.id.tv_home_search_word, "field 'tvSearchWord'");
    target.load_layout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'load_layout'");
    target.imageViewLoading = (ImageView) finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    // The textViewMessage field is bound to the textViewMessage_loading id, not to the
    // textViewMessage id.
    target.textViewMessage = (TextView) finder.findRequiredView(source, R.id.textViewMessage_loading, "field 'textViewMessage'");
    target.error_layout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'error_layout'");
    target.buttonError = (TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonMore = (TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    // The search row and the person-centre icon are bound only for their click methods and have no
    // field, which is why reset does not list them.
    view = finder.findRequiredView(source, R.id.ll_home_search_item, "method 'OnSearchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.OnSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_person_center, "method 'gotoPersonCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.gotoPersonCenter();
        }
      });
  }

  public static void reset(tv.douyu.view.fragment.HomeFragment target) {
    target.home_vp = null;
    target.viewpager_strip = null;
    target.action_layout = null;
    target.logo_img = null;
    target.ivScanner = null;
    target.ivSearch = null;
    target.tvSearchWord = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
  }
}
