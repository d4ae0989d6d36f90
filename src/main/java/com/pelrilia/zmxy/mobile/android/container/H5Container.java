package com.pelrilia.zmxy.mobile.android.container;

import com.pelrilia.zmxy.mobile.android.container.api.H5BridgeContext;
import com.pelrilia.zmxy.mobile.android.container.api.H5Event;
import com.pelrilia.zmxy.mobile.android.container.api.H5EventFilter;
import com.pelrilia.zmxy.mobile.android.container.api.H5Page;
import com.pelrilia.zmxy.mobile.android.container.api.H5Plugin;
import com.pelrilia.zmxy.mobile.android.container.api.SharedDataStore;
import com.pelrilia.zmxy.mobile.android.container.utils.H5Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry to the web container's shared parts: the event dispatcher that routes bridge events to
 * the registered plugins, and the service provider holding the data shared between pages.
 */
public final class H5Container {

    private static final EventDispatcher DISPATCHER = new EventDispatcher();
    private static final ServiceProvider PROVIDER = new ServiceProvider();

    private H5Container() {
    }

    public static EventDispatcher getEventDispatcher() {
        return DISPATCHER;
    }

    public static ServiceProvider getServiceProvider() {
        return PROVIDER;
    }

    /**
     * Routes each event to the plugins that named its action: every interceptEvent first (one
     * true stops the event), then handleEvent until a plugin handles it.
     */
    public static final class EventDispatcher {

        private final List<H5Plugin> plugins = new ArrayList<>();
        private final Map<H5Plugin, Set<String>> actions = new HashMap<>();
        private final Map<H5Plugin, H5Page> owners = new HashMap<>();

        /**
         * A plugin with an owner page only gets events for that page (or without a target); one
         * without an owner gets every event with its actions.
         */
        public synchronized void register(H5Plugin plugin, H5Page owner) {
            final Set<String> names = new HashSet<>();
            plugin.onPrepare(new H5EventFilter() {
                @Override
                public void addAction(String action) {
                    names.add(action);
                }
            });
            plugins.add(plugin);
            actions.put(plugin, names);
            owners.put(plugin, owner);
        }

        public synchronized void unregister(H5Plugin plugin) {
            if (plugins.remove(plugin)) {
                actions.remove(plugin);
                owners.remove(plugin);
                plugin.onRelease();
            }
        }

        public boolean dispatch(H5BridgeContext context, H5Event event) {
            List<H5Plugin> targets = new ArrayList<>();
            synchronized (this) {
                for (H5Plugin plugin : plugins) {
                    H5Page owner = owners.get(plugin);
                    boolean forPage = owner == null || event.getTarget() == null || owner == event.getTarget();
                    if (forPage && actions.get(plugin).contains(event.getAction())) {
                        targets.add(plugin);
                    }
                }
            }
            for (H5Plugin plugin : targets) {
                if (plugin.interceptEvent(event, context)) {
                    return true;
                }
            }
            for (H5Plugin plugin : targets) {
                if (plugin.handleEvent(event, context)) {
                    return true;
                }
            }
            H5Log.debug("no plugin handled " + event.getAction());
            return false;
        }
    }

    /** Services the pages share. */
    public static final class ServiceProvider {

        private final SharedDataStore sharedData = new SharedDataStore() {
            private final Map<String, String> values = new HashMap<>();

            @Override
            public synchronized String get(String key) {
                return values.get(key);
            }

            @Override
            public synchronized void set(String key, String value) {
                values.put(key, value);
            }

            @Override
            public synchronized void remove(String key) {
                values.remove(key);
            }
        };

        public SharedDataStore getSharedData() {
            return sharedData;
        }
    }
}
