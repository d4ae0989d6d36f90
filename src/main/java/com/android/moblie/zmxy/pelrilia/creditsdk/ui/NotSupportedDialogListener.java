/*
 * Handles the button of the too-old-system dialog. It returns an intent carrying errorCode
 * "ZMCSP.device_not_support" as RESULT_OK and finishes the guide activity, which it reaches
 * through the start listener's field.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class NotSupportedDialogListener implements DialogInterface.OnClickListener {

    final FaceVerifyStartListener verifyListener;

    NotSupportedDialogListener(FaceVerifyStartListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        intent.putExtra("errorCode","ZMCSP.device_not_support");
        verifyListener.activity.setResult(Activity.RESULT_OK, intent);
        verifyListener.activity.finish();
    }
}
