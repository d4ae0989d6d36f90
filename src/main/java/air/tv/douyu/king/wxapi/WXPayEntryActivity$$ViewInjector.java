/*
 * Binds and unbinds the view fields of WXPayEntryActivity. inject looks up each view by resource
 * id through the given ButterKnife Finder and casts it to the field's type, and reset sets the
 * same eight fields back to null. The fields and ids match the activity's @InjectView annotations
 * one for one.
 */
package air.tv.douyu.king.wxapi;

import air.tv.douyu.king.R;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WXPayEntryActivity$$ViewInjector {

    /**
     * findRequiredView fails when an id is missing from source, and the quoted field name labels
     * which binding was absent.
     */
    public static void inject(ButterKnife.Finder finder, final WXPayEntryActivity target, Object source) {
        // If the layout's view type differs from the field type, this cast throws
        // ClassCastException.
        target.tv_order_num = (TextView) finder.findRequiredView(source, R.id.tv_order_num, "field 'tv_order_num'");
        target.tv_pay_time = (TextView) finder.findRequiredView(source, R.id.tv_pay_time, "field 'tv_pay_time'");
        target.mLlyOrderNum = (LinearLayout) finder.findRequiredView(source, R.id.lly_order_num, "field 'mLlyOrderNum'");
        target.mLlyOrderTime = (LinearLayout) finder.findRequiredView(source, R.id.lly_order_time, "field 'mLlyOrderTime'");
        target.tv_recharge_account = (TextView) finder.findRequiredView(source, R.id.tv_recharge_account, "field 'tv_recharge_account'");
        target.tv_order_name = (TextView) finder.findRequiredView(source, R.id.tv_order_name, "field 'tv_order_name'");
        target.tv_order_price = (TextView) finder.findRequiredView(source, R.id.tv_order_price, "field 'tv_order_price'");
        target.main_view = (ScrollView) finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
    }

    /**
     * Clears exactly the fields that inject assigned, so the activity no longer holds these view
     * references.
     */
    public static void reset(WXPayEntryActivity target) {
        target.tv_order_num = null;
        target.tv_pay_time = null;
        target.mLlyOrderNum = null;
        target.mLlyOrderTime = null;
        target.tv_recharge_account = null;
        target.tv_order_name = null;
        target.tv_order_price = null;
        target.main_view = null;
    }
}
