/*
 * Posted by FaceDetectView.showTip to run after the tip time plus one second; it stops the
 * actionIcon blink and hides the whole tip box.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

import android.view.View;

/**
 * 提示框闪烁动画结束后，隐藏提示框
 */
class HidePromptTask implements Runnable {
    final FaceDetectView owner;

    HidePromptTask(FaceDetectView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.actionIcon.clearAnimation();
        owner.tipsLayout.setVisibility(View.GONE);
    }
}
