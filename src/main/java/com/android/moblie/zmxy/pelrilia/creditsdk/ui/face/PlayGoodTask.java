/*
 * Plays the success sound on a worker thread when processFrame sees that the sequence finished in
 * time.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class PlayGoodTask implements Runnable {
	final FaceDetectPresenter presenter;
	PlayGoodTask(FaceDetectPresenter presenter){
		super();
		this.presenter = presenter;
	}
	@Override
	public void run() {
		this.presenter.soundPlayer.playSound("raw/very_good.mp3");
	}
}
