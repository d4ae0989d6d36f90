package com.tm.sdk.config;

/**
 * The network the device is on: its type as reported to the servers ("wifi", "4g", ...), its
 * name (the APN or "wifi") and its class, which picks the settings profile (1 wifi, 2, 3 and 4
 * for 2G, 3G and 4G).
 */
public final class NetworkType {
    private final int networkClass;
    private final String networkType;
    private final String name;

    public NetworkType(int networkClass, String networkType, String name) {
        this.networkClass = networkClass;
        this.networkType = networkType;
        this.name = name;
    }

    public final int getNetworkClass() {
        return networkClass;
    }

    public final String getNetworkType() {
        return networkType;
    }

    public final String getName() {
        return name;
    }
}
