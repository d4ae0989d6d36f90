// Stand-in for the UnionPay SDK (com.unionpay.UPPayAssistEx). There is no UnionPay client: startPay starts
// nothing and answers that the payment plug-in is missing, so an order stays unpaid.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
    /** startPay's answer when no payment plug-in is installed. */
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
