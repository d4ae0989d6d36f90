/*
 * Binds the views of a NoblePayActivity layout to the activity's fields and routes clicks on three
 * of them to the activity's one onClick method, using ButterKnife's Finder to search the given
 * source. inject must run once the layout exists, because every lookup is required and fails when
 * its id is absent. reset later drops the bound references. inject sets seventeen fields and reset
 * clears the same seventeen.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;

public class NoblePayActivity$$ViewInjector {
    /**
     * Each lookup passes a description naming the field, which the finder puts into its error when
     * the id is missing. A layout that drops one of these ids therefore fails here, not later with
     * a null field.
     */
    public static void inject(ButterKnife.Finder finder, final NoblePayActivity target, Object source) {
        View view;
        target.mNobleTipsTextView = (TextView) finder.findRequiredView(source, R.id.noble_tips, "field 'mNobleTipsTextView'");
        target.mUserNickNameTextView = (TextView) finder.findRequiredView(source, R.id.nickname, "field 'mUserNickNameTextView'");
        target.mAnchorInfoTextView = (TextView) finder.findRequiredView(source, R.id.anchor_info, "field 'mAnchorInfoTextView'");
        target.mPayLimitTextView = (TextView) finder.findRequiredView(source, R.id.pay_limit, "field 'mPayLimitTextView'");
        target.mYuchiPayButton = (RadioButton) finder.findRequiredView(source, R.id.pay_yuchi, "field 'mYuchiPayButton'");
        target.mAliPayButton = (RadioButton) finder.findRequiredView(source, R.id.pay_ali, "field 'mAliPayButton'");
        target.mWxPayButton = (RadioButton) finder.findRequiredView(source, R.id.pay_wx, "field 'mWxPayButton'");
        target.mYLPayButton = (RadioButton) finder.findRequiredView(source, R.id.pay_yl, "field 'mYLPayButton'");
        // The pay, switch and confirm views are both stored and given a listener. The lookup
        // result is held in view so the id is searched once, and the TextView cast applies only to
        // the field.
        view = finder.findRequiredView(source, R.id.pay, "field 'mPayButton' and method 'onClick'");
        target.mPayButton = (TextView) view;
        // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
        // quick double tap on pay reaches onClick once. All three listeners pass the clicked view
        // to the same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPayModeGroup = (RadioGroup) finder.findRequiredView(source, R.id.pay_mode, "field 'mPayModeGroup'");
        target.mUserAvatar = (CustomImageView) finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar'");
        view = finder.findRequiredView(source, R.id.tv_switch_other_recharge, "field 'mSwitchButton' and method 'onClick'");
        target.mSwitchButton = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGridView = (GridView) finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
        target.mEditText = (EditText) finder.findRequiredView(source, R.id.edittext_name, "field 'mEditText'");
        // Stored as a plain View with no cast, so any view type under this id satisfies the
        // binding.
        target.mChooseNobleView = finder.findRequiredView(source, R.id.choose_noble, "field 'mChooseNobleView'");
        view = finder.findRequiredView(source, R.id.sure_btn, "field 'mMakeSureButton' and method 'onClick'");
        target.mMakeSureButton = (TextView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mUserNobleIcon = (CustomImageView) finder.findRequiredView(source, R.id.user_noble_icon, "field 'mUserNobleIcon'");
    }

    /**
     * Nulls every field inject set. The click listeners are not removed; they stay attached to the
     * views themselves.
     */
    public static void reset(NoblePayActivity target) {
        target.mNobleTipsTextView = null;
        target.mUserNickNameTextView = null;
        target.mAnchorInfoTextView = null;
        target.mPayLimitTextView = null;
        target.mYuchiPayButton = null;
        target.mAliPayButton = null;
        target.mWxPayButton = null;
        target.mYLPayButton = null;
        target.mPayButton = null;
        target.mPayModeGroup = null;
        target.mUserAvatar = null;
        target.mSwitchButton = null;
        target.mGridView = null;
        target.mEditText = null;
        target.mChooseNobleView = null;
        target.mMakeSureButton = null;
        target.mUserNobleIcon = null;
    }
}
