/*
 * Handles a click on the guide's start button. It logs a statistics event, then on API 11 or newer
 * it starts FaceDetectActivity with the guide's own intent extras and request code 8002, whose
 * result the guide's onActivityResult receives. On older systems it shows a dialog whose button
 * ends the guide with a device-not-supported error.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.ui.face.FaceDetectActivity;

class FaceVerifyStartListener implements View.OnClickListener {

    /**
     * Also read by NotSupportedDialogListener to set the result and finish the guide.
     */
    final FaceVerifyGuideActivity activity;

    FaceVerifyStartListener(FaceVerifyGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	LogManager.get().i("FaceDectect", "CD-N-FDST"); //开始验证
        if (Build.VERSION.SDK_INT >= 11) {
            Intent intent = new Intent(activity, FaceDetectActivity.class);
            intent.putExtras(activity.getIntent().getExtras());
            activity.startActivityForResult(intent, 8002);
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage("当前系统版本过低，无法启动活体验证");
            dialog.setPositiveButton("好的", new NotSupportedDialogListener(this));
            dialog.show();
        }
    }
}
