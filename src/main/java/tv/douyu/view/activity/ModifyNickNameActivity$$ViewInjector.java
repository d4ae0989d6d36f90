/*
 * Wires the nickname activity's thirteen view fields to views in its layout and clears them again.
 * inject looks up each id through the ButterKnife finder in the given source and casts the result
 * to the field's widget type. reset nulls the same thirteen fields, so both methods must be kept
 * in step with the activity's @InjectView annotations.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifyNickNameActivity$$ViewInjector {

	/**
	 * findRequiredView fails instead of returning null when an id is absent from source, and the
	 * quoted field name only serves that error message. A cast fails if the layout holds a
	 * different widget type under an id, for example a TextView at btn_commit.
	 */
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.ModifyNickNameActivity target, Object source) {
		target.tvNickName = (TextView) finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickName'");
		target.tvBalance = (TextView) finder.findRequiredView(source, R.id.tv_balance, "field 'tvBalance'");
		target.tvInsufficientBalance = (TextView) finder.findRequiredView(source, R.id.tv_insufficient_balance, "field 'tvInsufficientBalance'");
		target.tvReCharge = (TextView) finder.findRequiredView(source, R.id.tv_recharge, "field 'tvReCharge'");
		target.etNickName = (EditText) finder.findRequiredView(source, R.id.et_nickname, "field 'etNickName'");
		target.llAuthCode = (LinearLayout) finder.findRequiredView(source, R.id.ll_auth_code, "field 'llAuthCode'");
		target.etAuthCode = (EditText) finder.findRequiredView(source, R.id.et_auth_code, "field 'etAuthCode'");
		target.btnAuthCode = (Button) finder.findRequiredView(source, R.id.btn_get_auth_code, "field 'btnAuthCode'");
		target.btnCommit = (Button) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
		target.tvYuchiCountTips1 = (TextView) finder.findRequiredView(source, R.id.tv_yuchi_count_tips_1, "field 'tvYuchiCountTips1'");
		target.tvYuchiCountTips2 = (TextView) finder.findRequiredView(source, R.id.tv_yuchi_count_tips_2, "field 'tvYuchiCountTips2'");
		target.tvYuchiCountTips3 = (TextView) finder.findRequiredView(source, R.id.tv_yuchi_count_tips_3, "field 'tvYuchiCountTips3'");
		target.tvYuchiCountTips4 = (TextView) finder.findRequiredView(source, R.id.tv_yuchi_count_tips_4, "field 'tvYuchiCountTips4'");
	}

	/**
	 * Drops every view reference set in inject, so the activity no longer holds its views once
	 * they are torn down.
	 */
	public static void reset(tv.douyu.view.activity.ModifyNickNameActivity target) {
		target.tvNickName = null;
		target.tvBalance = null;
		target.tvInsufficientBalance = null;
		target.tvReCharge = null;
		target.etNickName = null;
		target.llAuthCode = null;
		target.etAuthCode = null;
		target.btnAuthCode = null;
		target.btnCommit = null;
		target.tvYuchiCountTips1 = null;
		target.tvYuchiCountTips2 = null;
		target.tvYuchiCountTips3 = null;
		target.tvYuchiCountTips4 = null;
	}
}
