/*
 * Posted by DetectionSequencer.startTimer; when it runs on the sequencer's handler, it sets the
 * sequencer's timeout flag.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.face;

/**
 * 超时后标记动作序列已超时的任务
 */
class DetectionTimeoutTask implements Runnable {
    final DetectionSequencer owner;

    DetectionTimeoutTask(DetectionSequencer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.markTimedOut();
    }
}
