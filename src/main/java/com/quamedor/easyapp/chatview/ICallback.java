package com.quamedor.easyapp.chatview;

/**
 * Lets chat elements ask their host view to redraw, or to remeasure and then redraw.
 */
public interface ICallback {
    void onInvalidate();

    void onLayoutChanged();
}
