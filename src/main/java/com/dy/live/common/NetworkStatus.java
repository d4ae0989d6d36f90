/*
 * Three connection states: none, Wi-Fi or mobile data.
 */
package com.dy.live.common;

/**
 * 手机网络连接状态
 *
 */
public enum NetworkStatus {
    NETWORK_TYPE_NONE,
    NETWORK_TYPE_WIFI,
    NETWORK_TYPE_MOBILE;
}
