/*
 * Runnable that plays the next-step sound through the presenter's soundPlayer, which it reads only
 * when it runs.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.ui.face;

class PlayNextStepSoundRunnable implements Runnable{
     final FaceDetectPresenter presenter;
    PlayNextStepSoundRunnable(FaceDetectPresenter presenter){
        this.presenter=presenter;
    }
    @Override
    public void run() {
        presenter.soundPlayer.playSound("raw/next_step.mp3");
    }
}
