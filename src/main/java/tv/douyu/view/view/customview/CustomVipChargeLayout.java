/*
 * LinearLayout that inflates one fixed layout resource into itself from every constructor, so its
 * content comes entirely from that resource.
 */
package tv.douyu.view.view.customview;

import air.tv.douyu.king.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class CustomVipChargeLayout extends LinearLayout {
    private LayoutInflater inflater;

    public CustomVipChargeLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomVipChargeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVipChargeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(getContext());
        // Passing this as the root also attaches the inflated views as children of this layout.
        inflater.inflate(R.layout.usercenter_vip_charge_enter,this);

    }
}
