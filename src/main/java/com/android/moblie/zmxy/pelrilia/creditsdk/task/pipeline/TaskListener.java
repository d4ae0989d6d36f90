package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

/**
 * Told when a PipelineTask has run (also when it threw).
 */
public interface TaskListener {
    void onTaskFinished();
}
