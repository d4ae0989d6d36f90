/*
 * Binds a RechargeActivity to its layout. inject finds each view by id in the given source, casts
 * it to the field's type and stores it in the activity's fields; reset sets each of those fields
 * back to null. No click listeners are attached here, so handling of these views is left to the
 * activity.
 */
package tv.douyu.view.activity;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.library.SliderLayout;
import com.evmeto.yuba.R;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ScaleRelativeLayout;

public class RechargeActivity$$ViewInjector {
  /**
   * Every view is required, so a layout missing an id fails here, and the text argument names the
   * field in that message. A view whose type doesn't match the field's cast throws
   * ClassCastException at this point.
   */
  public static void inject(ButterKnife.Finder finder, RechargeActivity target, Object source) {
    // mScrollView and mTvTip take their ids from com.evmeto.yuba.R while the rest use
    // air.tv.douyu.king.R, so the inflated layout must carry the ids from both resource classes.
    target.mScrollView = (ScrollView) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mMainLayout = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.main_layout, "field 'mMainLayout'");
    target.mYcGridView = (GridView) finder.findRequiredView(source, air.tv.douyu.king.R.id.yu_chi_gridView, "field 'mYcGridView'");
    target.mTvTip = (TextView) finder.findRequiredView(source, R.id.tv_tip_text, "field 'mTvTip'");
    target.mTvBalance = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.tv_balance, "field 'mTvBalance'");
    target.mScaleRlyAd = (ScaleRelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.scale_rly_ad, "field 'mScaleRlyAd'");
    target.mSliderLayout = (SliderLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.slider_ad, "field 'mSliderLayout'");
    target.mRlySelfLayout = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.rly_recharge_to_me, "field 'mRlySelfLayout'");
    target.mRlyOtherLayout = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.rly_recharge_to_other, "field 'mRlyOtherLayout'");
    target.mTvMyNickName = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.tv_my_account, "field 'mTvMyNickName'");
    target.mEditOtherAccount = (EditText) finder.findRequiredView(source, air.tv.douyu.king.R.id.edit_other_account, "field 'mEditOtherAccount'");
    target.mRlyPayAli = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.rly_pay_ali, "field 'mRlyPayAli'");
    target.mRlyPayWX = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.rly_pay_wx, "field 'mRlyPayWX'");
    target.mRlyPayYL = (RelativeLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.rly_pay_yl, "field 'mRlyPayYL'");
    target.mTvCuurPayType = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.tv_pay_type, "field 'mTvCuurPayType'");
    target.mTvYCNumHint = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.tv_yc_no, "field 'mTvYCNumHint'");
    target.mTvPay = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.recharge_btn, "field 'mTvPay'");
    target.mImgvFirstRechargeAd = (ImageView) finder.findRequiredView(source, air.tv.douyu.king.R.id.imgv_first_recharge_ad, "field 'mImgvFirstRechargeAd'");
    target.mTvPayNotify = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.tv_pay_notify, "field 'mTvPayNotify'");
    target.mImgvOtherUserIcon = (CustomImageView) finder.findRequiredView(source, air.tv.douyu.king.R.id.imgv_other_user_icon, "field 'mImgvOtherUserIcon'");
    target.mLlyShowError = (LinearLayout) finder.findRequiredView(source, air.tv.douyu.king.R.id.lly_show_error, "field 'mLlyShowError'");
    target.mTvRechargeNotify = (TextView) finder.findRequiredView(source, air.tv.douyu.king.R.id.tv_recharge_notify, "field 'mTvRechargeNotify'");
  }

  /**
   * Nulls each field that inject set, so the activity holds no references to the old views and
   * must not use them until inject runs again.
   */
  public static void reset(RechargeActivity target) {
    target.mScrollView = null;
    target.mMainLayout = null;
    target.mYcGridView = null;
    target.mTvTip = null;
    target.mTvBalance = null;
    target.mScaleRlyAd = null;
    target.mSliderLayout = null;
    target.mRlySelfLayout = null;
    target.mRlyOtherLayout = null;
    target.mTvMyNickName = null;
    target.mEditOtherAccount = null;
    target.mRlyPayAli = null;
    target.mRlyPayWX = null;
    target.mRlyPayYL = null;
    target.mTvCuurPayType = null;
    target.mTvYCNumHint = null;
    target.mTvPay = null;
    target.mImgvFirstRechargeAd = null;
    target.mTvPayNotify = null;
    target.mImgvOtherUserIcon = null;
    target.mLlyShowError = null;
    target.mTvRechargeNotify = null;
  }
}
