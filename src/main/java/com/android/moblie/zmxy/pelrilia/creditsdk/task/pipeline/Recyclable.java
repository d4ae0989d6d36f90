package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

/**
 * An object that can be cleared and handed out again by an ObjectPool.
 */
public interface Recyclable {
    void reset();
}
