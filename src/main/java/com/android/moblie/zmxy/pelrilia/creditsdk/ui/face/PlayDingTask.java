/*
 * Plays the ding sound on its own thread when startDetect begins the action sequence, then logs a
 * statistic event marking that start.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

import com.android.moblie.zmxy.pelrilia.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.pelrilia.creditsdk.util.CreditSdkConfig;

class PlayDingTask implements Runnable{
	final FaceDetectPresenter presenter;
	PlayDingTask(FaceDetectPresenter presenter){
		super();
		this.presenter = presenter;
	}
	@Override
	public void run() {
		this.presenter.soundPlayer.playSound("raw/ding.mp3");
		LogManager.get().i(CreditSdkConfig.getFaceDetectName(),"CD-N-FDTS");
	}
}
