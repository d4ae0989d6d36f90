/*
 * Runs on the worker thread that initDetector starts, to authorise the liveness detector. It
 * builds an auth message from the package name and a random UUID, URL-encodes it into a
 * FaceGenRequest with the presenter's token and, on success, initialises the presenter's detector
 * with the returned value and the model asset. Failures up to the request set face_no_auth_code,
 * and a throwing init sets unknown_error; each failure shows a toast and finishes the activity.
 * The outcome of init arrives in DetectorInitCallback.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import com.android.moblie.zmxy.pelrilia.creditsdk.api.FaceGenRequest;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.model.FaceGen;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.MessageResolver;
import com.megvii.livenessdetection.Detector;

import java.net.URLEncoder;
import java.util.UUID;

class GenAuthTask implements Runnable {
	final FaceDetectPresenter presenter;
	GenAuthTask(FaceDetectPresenter presenter){
		super();
		this.presenter = presenter;
	}
	@Override
	public void run() {
		String genMsg;
		Logger.get().i("facedev","bundle id is: " + this.presenter.activity.getPackageName());
		try {
			Logger.get().i("facedev","获取gen auth");
			genMsg = Detector.genAuthMsg(this.presenter.activity, this.presenter.activity.getPackageName(), UUID.randomUUID().toString());
		} catch (Throwable t) {
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FGAF");
			this.presenter.setErrorResult("ZMCSP.face_no_auth_code");
			this.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.face_no_auth_code"));
			this.presenter.activity.finish();
			return;
		}
		Logger.get().i("facedev","auth msg is: " + genMsg);
		FaceGenRequest request;
		try {
			// genMsg is URL-encoded as UTF-8 before it is sent; an encoding failure takes the same
			// error path as a failed message.
			request = new FaceGenRequest(this.presenter.token, URLEncoder.encode(genMsg, "UTF-8"), "12345555", CreditSdkConfig.getFaceAuthName());
		} catch (Throwable t) {
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FGAF");
			this.presenter.setErrorResult("ZMCSP.face_no_auth_code");
			this.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.face_no_auth_code"));
			this.presenter.activity.finish();
			return;
		}
		FaceGen gen = request.execute();
		// A request that completes but reports no success ends the activity just like an
		// exception.
		if (!gen.success) {
			Logger.get().i("facedev","gen auth failed");
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FGAF");
			this.presenter.setErrorResult("ZMCSP.face_no_auth_code");
			this.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.face_no_auth_code"));
			this.presenter.activity.finish();
		} else {
			Logger.get().i("facedev","gen auth value received");
			try {
				// The callback receives this task so that it can reach the presenter when it
				// reports the init result.
				this.presenter.detector.init(this.presenter.activity, CreditSdkConfig.loadModelAsset(this.presenter.activity), "", gen.value, new DetectorInitCallback(GenAuthTask.this));
			} catch (Throwable t) {
				this.presenter.setErrorResult("ZMCSP.unknown_error");
				this.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.unknown_error"));
				this.presenter.activity.finish();
			}
		}
	}
}
