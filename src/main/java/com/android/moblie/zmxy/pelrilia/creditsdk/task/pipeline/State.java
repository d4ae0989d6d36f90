package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

/**
 * Fill state of a CircularDeque, needed because head == tail means either empty or full.
 */
enum State {
    Empty,
    Normal,
    Full
}
