/*
 * Runnable that shows the given message as a short toast, built from the application context
 * rather than the activity itself.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.widget.Toast;

class ShowToastRunnable implements Runnable{
    final String message;
    final FaceDetectActivity activity;
    ShowToastRunnable(FaceDetectActivity activity , String message){
          this.activity=activity;
        this.message=message;
    }
    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
