package com.tm.core.common;

/**
 * The device as the speed tests see it: its id in the proxy network, sent with each probe.
 */
public interface DeviceInfo {
    String getMatoId();
}
