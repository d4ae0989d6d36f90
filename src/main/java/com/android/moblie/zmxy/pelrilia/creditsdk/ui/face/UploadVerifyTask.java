/*
 * Uploads the collected frames on a worker thread once the sequence finishes. It pairs the first
 * two live and quality frames, Base64-encodes and then URL-encodes each cropped face image,
 * serialises the list to JSON and sends it with the token. A successful response that contains a
 * result key sets the activity result with the event id and the current time as status; any other
 * response or exception sets face_upload_fail and shows a toast. The progress view is dismissed
 * and the activity finished whatever the outcome.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import android.content.Intent;
import android.util.Base64;

import com.elmevik.jsoncodec.JsonCodec;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.FaceVerifyRequest;
import com.android.moblie.zmxy.pelrilia.creditsdk.api.model.FaceVerify;
import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.Logger;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.MessageResolver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UploadVerifyTask implements Runnable {
	final FaceDetectPresenter presenter;
	UploadVerifyTask(FaceDetectPresenter presenter){
		super();
		this.presenter = presenter;
	}
	@Override
	public void run() {
		try {
			List<Map<String, String>> images = new ArrayList();
			// Exactly two pairs are sent; hasEnoughFrames confirmed at least two frames in each
			// list before this task started.
			for (int i = 0; i < 2; i++) {
				Map<String, String> entry = new HashMap();
				entry.put("live", URLEncoder.encode(Base64.encodeToString(this.presenter.liveFrames.get(i)
						.getCroppedFaceImageData(), Base64.DEFAULT), "UTF-8"));
				entry.put("quality", URLEncoder.encode(Base64.encodeToString(this.presenter.qualityFrames.get(i)
						.getCroppedFaceImageData(), Base64.DEFAULT), "UTF-8"));
				images.add(entry);
			}
			Logger.get().i("facedev","image is  uploading." + JsonCodec.encode(images).length());
			FaceVerify verify = new FaceVerifyRequest(JsonCodec.encode(images), this.presenter.token, CreditSdkConfig.getFaceAuthName()).execute();
			// The response counts as success only when all three checks hold: the success flag, a
			// non-null value and a result key in that value.
			if ((verify.success) && (verify.value != null) && (verify.value.containsKey("result"))) {
				LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FDFINISH");
				Intent result = new Intent();
				result.putExtra("event_id", this.presenter.eventId);
				result.putExtra("status", String.valueOf(System.currentTimeMillis()));
				this.presenter.activity.setResult(-1, result);
			} else {
				this.presenter.setErrorResult("ZMCSP.face_upload_fail");
				LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FPICUF");
				this.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.face_upload_fail"));
			}
		} catch (Throwable throwable) {
			LogManager.get().i(CreditSdkConfig.getFaceDetectName(), "CD-N-FPICUF");
			Logger.get().i("facedev","face verify error: " + throwable.getMessage());
			this.presenter.setErrorResult("ZMCSP.face_upload_fail");
			this.presenter.view.showToast(MessageResolver.getMessage("ZMCSP.face_upload_fail"));
		} finally {
			// This runs after both outcomes and after any throwable, so the activity always closes
			// with whichever result was set last.
			this.presenter.view.dismissProgress();
			this.presenter.activity.finish();
		}
	}
}
