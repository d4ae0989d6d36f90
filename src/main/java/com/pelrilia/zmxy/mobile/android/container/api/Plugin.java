package com.pelrilia.zmxy.mobile.android.container.api;

/**
 * A handler of bridge requests added by the SDK (face detect start and result): onPrepare names
 * its actions; interceptEvent runs first, then handleEvent (true means handled).
 */
public interface Plugin {
    void onRelease();

    void onPrepare(EventFilter filter);

    boolean interceptEvent(PluginEvent event, BridgeCallback callback);

    boolean handleEvent(PluginEvent event, BridgeCallback callback);
}
