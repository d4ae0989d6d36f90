/*
 * Binds the fragment's view fields to views found by id under the given source and routes clicks
 * on the close button to the fragment's onClick. inject must run after the layout is inflated and
 * before any field is read; reset nulls the same sixteen fields once the views are gone. The
 * fragment calls inject from onCreateView and reset from onDestroyView, through ButterKnife's
 * static entry points.
 */
package com.dy.live.fragment.anchorinfo;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.progressbar.ProgressBarWithPercent;

public class AnchorInfoCardFragment$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, so a layout that lacks any listed id fails here instead
     * of leaving a null field. The casts assume each id belongs to a view of the declared type.
     */
    public static void inject(ButterKnife.Finder finder, final com.dy.live.fragment.anchorinfo.AnchorInfoCardFragment target, Object source) {
        View view;
        // The quoted description names the target field or method and is used only in the error
        // raised when the view is missing.
        view = finder.findRequiredView(source, R.id.img_Avatar, "field 'mImgAvatar'");
        target.mImgAvatar = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.dialog_tip_iv, "field 'mDialogTipIv'");
        target.mDialogTipIv = (CustomImageView) view;
        view = finder.findRequiredView(source, R.id.txt_avatar_check, "field 'mTxtAvatarCheck'");
        target.mTxtAvatarCheck = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_anchorName, "field 'mTxtAnchorName'");
        target.mTxtAnchorName = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_roomID, "field 'mTxtRoomID'");
        target.mTxtRoomID = (TextView) view;
        view = finder.findRequiredView(source, R.id.location_textview, "field 'mLocationTextview'");
        target.mLocationTextview = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_fishWeight, "field 'mTxtFishWeight'");
        target.mTxtFishWeight = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_FansNumber, "field 'mTxtFansNumber'");
        target.mTxtFansNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.txt_exp, "field 'mTxtExp'");
        target.mTxtExp = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_current_lev, "field 'mTvCurrentLev'");
        target.mTvCurrentLev = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_next_lev, "field 'mTvNextLev'");
        target.mTvNextLev = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_need_exp, "field 'mTvNeedExp'");
        target.mTvNeedExp = (TextView) view;
        view = finder.findRequiredView(source, R.id.progress_exp, "field 'mProgressExp'");
        target.mProgressExp = (ProgressBarWithPercent) view;
        view = finder.findRequiredView(source, R.id.tv_exp_task, "field 'mTvExpTask'");
        target.mTvExpTask = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_exp_task_date, "field 'mTvExpTaskDate'");
        target.mTvExpTaskDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_anchor_level, "field 'mIvLevel'");
        target.mIvLevel = (CustomImageView) view;
        // The close button is bound to a method, not a field, so reset has nothing to clear for
        // it.
        view = finder.findRequiredView(source, R.id.dialog_btn_close, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View v
                    ) {
                        target.onClick();
                    }
                }
        );
    }

    /**
     * Nulls all sixteen bound fields so the fragment holds no views after its view is destroyed;
     * the close button's listener is left on the button.
     */
    public static void reset(com.dy.live.fragment.anchorinfo.AnchorInfoCardFragment target) {
        target.mImgAvatar = null;
        target.mDialogTipIv = null;
        target.mTxtAvatarCheck = null;
        target.mTxtAnchorName = null;
        target.mTxtRoomID = null;
        target.mLocationTextview = null;
        target.mTxtFishWeight = null;
        target.mTxtFansNumber = null;
        target.mTxtExp = null;
        target.mTvCurrentLev = null;
        target.mTvNextLev = null;
        target.mTvNeedExp = null;
        target.mProgressExp = null;
        target.mTvExpTask = null;
        target.mTvExpTaskDate = null;
        target.mIvLevel = null;
    }
}
