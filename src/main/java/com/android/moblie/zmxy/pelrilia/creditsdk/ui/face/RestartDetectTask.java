/*
 * Posted 500 ms after startDetect, it clears finished, reshuffles two actions into the sequencer,
 * resets the face view and starts the first action with a detector reset.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class RestartDetectTask implements Runnable {
	final FaceDetectPresenter presenter;
	RestartDetectTask(FaceDetectPresenter presenter){
		this.presenter = presenter;
	}
	@Override
	public void run() {
		this.presenter.finished = false;
		this.presenter.sequence.markTimedOut();
		this.presenter.shuffleSteps();
		this.presenter.sequence.setSequence(this.presenter.steps);
		this.presenter.activity.getFaceView().reset();
		this.presenter.advanceStep(this.presenter.sequence.next(), true);
	}
}
