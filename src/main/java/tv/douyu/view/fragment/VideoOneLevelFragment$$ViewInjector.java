/*
 * Binds the views of a VideoOneLevelFragment layout to its package-visible fields, and clears them
 * again. inject looks up each of seventeen ids through the ButterKnife Finder and casts each
 * result to the field's declared type. reset sets the same seventeen fields back to null. inject
 * has to run before the fragment uses any of these fields, and after reset they must not be used
 * until inject runs again.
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

public class VideoOneLevelFragment$$ViewInjector {
    /**
     * findRequiredView gets a description such as "field 'mDividerView'" for the error it raises
     * when an id cannot be found under source. A view whose class does not match the cast makes
     * that line throw ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, VideoOneLevelFragment target, Object source) {
        target.mDividerView = finder.findRequiredView(source, R.id.divider_view, "field 'mDividerView'");
        target.viewTopLine = finder.findRequiredView(source, R.id.view_top_line, "field 'viewTopLine'");
        target.mDrowDownView = finder.findRequiredView(source, R.id.drop_down_view, "field 'mDrowDownView'");
        target.mTopView = finder.findRequiredView(source, R.id.top_view, "field 'mTopView'");
        target.mLinearLayout = (LinearLayout) finder.findRequiredView(source, R.id.hsv_content, "field 'mLinearLayout'");
        target.mImageView = (ImageView) finder.findRequiredView(source, R.id.img_tab, "field 'mImageView'");
        target.mScrollView = (HorizontalScrollView) finder.findRequiredView(source, R.id.hsv_view, "field 'mScrollView'");
        target.mViewPager = (BtViewPager) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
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
     * Drops every reference that inject set, in the same field order as inject. A field added to
     * one method has to be added to the other too.
     */
    public static void reset(VideoOneLevelFragment target) {
        target.mDividerView = null;
        target.viewTopLine = null;
        target.mDrowDownView = null;
        target.mTopView = null;
        target.mLinearLayout = null;
        target.mImageView = null;
        target.mScrollView = null;
        target.mViewPager = null;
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
