/*
 * Replays the current action's voice prompt on a worker thread after onDetectionFailed restarts
 * that action.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class StepSwitchTask implements Runnable{
	final FaceDetectPresenter presenter;
	StepSwitchTask(FaceDetectPresenter presenter){
		super();
		this.presenter = presenter;
	}
	@Override
	public void run() {
		this.presenter.soundPlayer.playDetectionSound(this.presenter.sequence.getCurrent());
	}
}
