/*
 * Wires a PayResultActivity to its layout by finding each required view by id in the given source,
 * storing eight of them in the activity's fields and attaching a click handler to one more. reset
 * clears those same eight fields, so it is the counterpart to inject and should run once the views
 * are no longer needed.
 */
package tv.douyu.view.activity;

import air.tv.douyu.king.R;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PayResultActivity$$ViewInjector
{
    /**
     * Every lookup is a required one, so a missing id makes ButterKnife fail at once with a
     * message naming the field or method, rather than leaving a null field.
     */
    public static void inject(ButterKnife.Finder finder, final PayResultActivity target, Object source)
    {
        target.tv_order_num = (TextView)finder.findRequiredView(source, R.id.tv_order_num, "field \'tv_order_num\'");
        target.tv_pay_time = (TextView)finder.findRequiredView(source, R.id.tv_pay_time, "field \'tv_pay_time\'");
        target.tv_recharge_account = (TextView)finder.findRequiredView(source, R.id.tv_recharge_account, "field \'tv_recharge_account\'");
        target.tv_order_name = (TextView)finder.findRequiredView(source, R.id.tv_order_name, "field \'tv_order_name\'");
        target.tv_order_price = (TextView)finder.findRequiredView(source, R.id.tv_order_price, "field \'tv_order_price\'");
        target.mLlyOrderNum = (LinearLayout)finder.findRequiredView(source, R.id.lly_order_num, "field \'mLlyOrderNum\'");
        target.mLlyOrderTime = (LinearLayout)finder.findRequiredView(source, R.id.lly_order_time, "field \'mLlyOrderTime\'");
        target.main_view = (ScrollView)finder.findRequiredView(source, R.id.main_view, "field \'main_view\'");
        // This view is not kept in a field; only its listener is set, and the debouncing listener
        // drops a second click that lands before the first has been handled.
        finder.<View>findRequiredView(source, R.id.tv_contact_qq, "method \'onClickContactService\'").setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onClickContactService(view);
            }
        });
    }

    /**
     * Only the stored fields are nulled; the click listener stays on its view.
     */
    public static void reset(PayResultActivity target)
    {
        target.tv_order_num = null;
        target.tv_pay_time = null;
        target.tv_recharge_account = null;
        target.tv_order_name = null;
        target.tv_order_price = null;
        target.mLlyOrderNum = null;
        target.mLlyOrderTime = null;
        target.main_view = null;
    }
}
