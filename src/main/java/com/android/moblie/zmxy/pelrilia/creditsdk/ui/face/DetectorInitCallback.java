/*
 * Receives the outcome of initialising the liveness detector, which GenAuthTask starts once it has
 * an auth value. Any result other than INIT_OK records face_init_fail as the activity result,
 * shows a toast, finishes the activity and logs a statistic event; success is only logged.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.MessageResolver;
import com.megvii.livenessdetection.DetectorInitListener;

class DetectorInitCallback implements DetectorInitListener {
	/**
	 * Held only to reach the presenter, its view and its activity when a failure is reported.
	 */
	final GenAuthTask genAuthTask;

	DetectorInitCallback(GenAuthTask genAuthTask) {
		super();
		this.genAuthTask = genAuthTask;
	}

	@Override
	public void result(DetectorInitListener.InitResult result) {
        if (result != DetectorInitListener.InitResult.INIT_OK) {
            Logger.get().i("facedev","detector init error: " + result);
            // The error code is set before finish so that the finishing activity hands it back to
            // its caller.
            this.genAuthTask.presenter.setErrorResult("ZMCSP.face_init_fail");
            this.genAuthTask.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.face_init_fail"));
            this.genAuthTask.presenter.activity.finish();
            LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FDIFD");
        } else {
        	Logger.get().i("facedev","detector success");
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FDISD");
        }
	}
}
