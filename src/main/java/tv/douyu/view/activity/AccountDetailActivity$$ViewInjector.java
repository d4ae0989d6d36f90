/*
 * Binds the views of AccountDetailActivity's layout to its fields and clears them again. inject
 * looks up each view by resource id through the ButterKnife finder, casts it to the field's
 * declared type and stores it on the target. reset sets the same sixteen fields back to null.
 * inject can only succeed once the layout holding these ids exists in source, since every lookup
 * is a required one.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.customview.CustomLinearLayout;

public class AccountDetailActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails if the id is absent from source, and the quoted text names
     * the field in that failure message. Each cast must match the view type used in the layout, or
     * a ClassCastException is thrown at bind time. viewHeaderDivider is a plain View, so it needs
     * no cast.
     */
    public static void inject(ButterKnife.Finder finder, final AccountDetailActivity target, Object source) {
        target.llHeader = (LinearLayout) finder.findRequiredView(source, R.id.ll_account_header, "field 'llHeader'");
        target.ivYuchiRecharge = (ImageView) finder.findRequiredView(source, R.id.iv_account_yuchi_recharge, "field 'ivYuchiRecharge'");
        target.tvAccountYuchi = (TextView) finder.findRequiredView(source, R.id.tv_account_yuchi, "field 'tvAccountYuchi'");
        target.tvAccoutYuchiLabel = (TextView) finder.findRequiredView(source, R.id.tv_account_yuchi_label, "field 'tvAccoutYuchiLabel'");
        target.ivYuwanTask = (ImageView) finder.findRequiredView(source, R.id.iv_account_yuwan_task, "field 'ivYuwanTask'");
        target.tvAccountYuwan = (TextView) finder.findRequiredView(source, R.id.tv_account_yuwan, "field 'tvAccountYuwan'");
        target.tvAccountYuwanLabel = (TextView) finder.findRequiredView(source, R.id.tv_account_yuwan_label, "field 'tvAccountYuwanLabel'");
        target.viewHeaderDivider = finder.findRequiredView(source, R.id.view_account_header_divider, "field 'viewHeaderDivider'");
        target.rlAccountTips = (RelativeLayout) finder.findRequiredView(source, R.id.rl_account_tips, "field 'rlAccountTips'");
        target.tvNormalYuchi = (TextView) finder.findRequiredView(source, R.id.tv_normal_yuchi, "field 'tvNormalYuchi'");
        target.tvNobleYuchi = (TextView) finder.findRequiredView(source, R.id.tv_noble_yuchi, "field 'tvNobleYuchi'");
        target.ivNobleTips = (ImageView) finder.findRequiredView(source, R.id.iv_noble_tips, "field 'ivNobleTips'");
        target.tvNobleYuchiFreeze = (TextView) finder.findRequiredView(source, R.id.tv_noble_yuchi_freeze, "field 'tvNobleYuchiFreeze'");
        target.tvNobleYuchiTips = (TextView) finder.findRequiredView(source, R.id.tv_noble_yuchi_tips, "field 'tvNobleYuchiTips'");
        target.ivNobleIcon = (ImageView) finder.findRequiredView(source, R.id.iv_noble_icon, "field 'ivNobleIcon'");
        target.customLinearLayout = (CustomLinearLayout) finder.findRequiredView(source, R.id.custom_layout, "field 'customLinearLayout'");
    }

    /**
     * Nulls every field that inject set, in the same order, so the target stops holding references
     * to the views. Any field added to inject needs a matching line here.
     */
    public static void reset(AccountDetailActivity target) {
        target.llHeader = null;
        target.ivYuchiRecharge = null;
        target.tvAccountYuchi = null;
        target.tvAccoutYuchiLabel = null;
        target.ivYuwanTask = null;
        target.tvAccountYuwan = null;
        target.tvAccountYuwanLabel = null;
        target.viewHeaderDivider = null;
        target.rlAccountTips = null;
        target.tvNormalYuchi = null;
        target.tvNobleYuchi = null;
        target.ivNobleTips = null;
        target.tvNobleYuchiFreeze = null;
        target.tvNobleYuchiTips = null;
        target.ivNobleIcon = null;
        target.customLinearLayout = null;
    }
}
