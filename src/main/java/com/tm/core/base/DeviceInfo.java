package com.tm.core.base;

/**
 * Listener a report job may be given; the jobs keep it but call nothing on it.
 */
public interface DeviceInfo {
}
