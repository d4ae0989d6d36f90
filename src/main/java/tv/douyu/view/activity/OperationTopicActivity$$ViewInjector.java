/*
 * Binds the topic screen's views and click handlers to an OperationTopicActivity, and later clears
 * those bindings. inject looks up each required view in source through the finder, casts it to the
 * field's type and stores it on the target. Five views also get a debouncing click listener that
 * forwards to a method on the target. reset nulls the fifteen view fields that inject assigned, so
 * it is meant to run after inject once the views are no longer wanted.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class OperationTopicActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here rather than
   * leaving a null field. The quoted text names the field or method for that failure. target is
   * final because the anonymous listeners call back into it.
   */
  public static void inject(ButterKnife.Finder finder, final OperationTopicActivity target, Object source) {
    target.mAppBarLayout = (AppBarLayout) finder.findRequiredView(source, R.id.appbar_layout, "field 'mAppBarLayout'");
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mMaskIv = (ImageView) finder.findRequiredView(source, R.id.iv_mask, "field 'mMaskIv'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrameLayout'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mLoadingLayout = (RelativeLayout) finder.findRequiredView(source, R.id.load_layout, "field 'mLoadingLayout'");
    target.mLoadingContentLayout = (LinearLayout) finder.findRequiredView(source, R.id.loading_content_layout, "field 'mLoadingContentLayout'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mErrorLayout = (RelativeLayout) finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorContentLayout = (LinearLayout) finder.findRequiredView(source, R.id.error_content_layout, "field 'mErrorContentLayout'");
    // view is reused for every id that needs both a field and a listener, so the cast and
    // setOnClickListener act on the same lookup.
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackBtn' and method 'clickBackBtn'");
    target.mBackBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickBackBtn();
        }
      });
    target.mTitleTv = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mShareBtn' and method 'clickShareBtn'");
    target.mShareBtn = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickShareBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_banner, "field 'mBannerIv' and method 'clickBanner'");
    target.mBannerIv = (SimpleDraweeView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickBanner();
        }
      });
    target.mTopicDescTv = (TextView) finder.findRequiredView(source, R.id.tv_topic_desc, "field 'mTopicDescTv'");
    // The retry and shooting buttons only get listeners and no field holds them, which is why
    // reset does not touch them.
    view = finder.findRequiredView(source, R.id.buttonError, "method 'clickRetryBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickRetryBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_shooting, "method 'clickShootingBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickShootingBtn();
        }
      });
  }

  /**
   * Only the fields are cleared; listeners already set on the views stay attached to them.
   */
  public static void reset(OperationTopicActivity target) {
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mMaskIv = null;
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mLoadingLayout = null;
    target.mLoadingContentLayout = null;
    target.mEmptyLayout = null;
    target.mErrorLayout = null;
    target.mErrorContentLayout = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mShareBtn = null;
    target.mBannerIv = null;
    target.mTopicDescTv = null;
  }
}
