package com.pelrilia.zmxy.mobile.android.container.api;

/**
 * A handler of bridge events. onPrepare names its actions; for each such event interceptEvent
 * runs first (true stops the event), then handleEvent (true means handled).
 */
public interface H5Plugin {
    void onRelease();

    void onPrepare(H5EventFilter filter);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);
}
