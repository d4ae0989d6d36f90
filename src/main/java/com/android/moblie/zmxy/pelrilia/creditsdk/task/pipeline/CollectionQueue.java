package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

import java.util.Queue;

/**
 * A queue that is also a collection; implemented by CircularDeque.
 */
public interface CollectionQueue<E> extends Queue<E> {
}
