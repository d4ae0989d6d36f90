/*
 * Connects VideoAuthorCenterActivity's fields and click handlers to the views of its layout,
 * drawing ids from the app's own R class and from the com.evmeto.yuba and com.evmeto.bridge
 * resource classes. inject assigns thirteen fields and attaches five debounced listeners that call
 * the activity's follow, navigation and back methods. reset nulls those thirteen fields. The ids
 * here match the activity's @InjectView and @OnClick annotations one for one.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.gif.GifImageView;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.scroll.NestScrollFrameLayout;

public class VideoAuthorCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoAuthorCenterActivity target, Object source) {
    target.main_layout = (NestScrollFrameLayout) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.top_bg_layout = (RelativeLayout) finder.findRequiredView(source, R.id.top_bg_layout, "field 'top_bg_layout'");
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.title_txt = (TextView) finder.findRequiredView(source, R.id.title_txt, "field 'title_txt'");
    // One local view is reused for each lookup that both fills a field and gets a listener, so the
    // field is set before its listener is attached.
    View view;
    // avatar_image is both a field and a click target: a tap runs gotoPersonalCenter on the
    // activity.
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatar_image' and method 'gotoPersonalCenter'");
    target.avatar_image = (CustomImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.gotoPersonalCenter();
        }
      });
    target.author_name_txt = (TextView) finder.findRequiredView(source, R.id.author_name_txt, "field 'author_name_txt'");
    target.video_count_txt = (TextView) finder.findRequiredView(source, R.id.video_count_txt, "field 'video_count_txt'");
    target.subscribe_count_txt = (TextView) finder.findRequiredView(source, R.id.subscribe_count_txt, "field 'subscribe_count_txt'");
    view = finder.findRequiredView(source, R.id.live_txt, "field 'live_txt' and method 'gotoRoom'");
    target.live_txt = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.gotoRoom();
        }
      });
    target.mLiveImageView = (GifImageView) finder.findRequiredView(source, R.id.iv_live, "field 'mLiveImageView'");
    target.mLiveLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_live, "field 'mLiveLayout'");
    // The follow button's id comes from com.evmeto.yuba.R, not the app's R, so the layout must use
    // the id declared in that package's resources.
    view = finder.findRequiredView(source, com.evmeto.yuba.R.id.btn_follow, "field 'mFollowBtn' and method 'follow'");
    target.mFollowBtn = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.follow();
        }
      });
    // back_btn and btn_back are bound only for clicks, not to fields, and both lead to the
    // activity's onBackPressed; with no field behind them, reset has nothing to clear for these
    // two.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, com.evmeto.bridge.R.id.btn_back, "method 'goBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goBack();
        }
      });
  }

  /**
   * Clears only field references; the five click listeners stay attached to their views and keep
   * their captured target.
   */
  public static void reset(VideoAuthorCenterActivity target) {
    target.main_layout = null;
    target.pager = null;
    target.top_bg_layout = null;
    target.toolbar = null;
    target.title_txt = null;
    target.avatar_image = null;
    target.author_name_txt = null;
    target.video_count_txt = null;
    target.subscribe_count_txt = null;
    target.live_txt = null;
    target.mLiveImageView = null;
    target.mLiveLayout = null;
    target.mFollowBtn = null;
  }
}
