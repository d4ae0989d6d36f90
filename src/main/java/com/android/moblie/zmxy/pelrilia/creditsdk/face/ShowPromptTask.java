/*
 * Posted by FaceDetectView.replacePrompt to start the shared out-animation on the prompt text in a
 * later message.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

/**
 * 启动提示框文字的移出动画
 */
class ShowPromptTask implements Runnable {
    final FaceDetectView owner;

    ShowPromptTask(FaceDetectView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.promptText.startAnimation(owner.transOutAnim);
    }
}
