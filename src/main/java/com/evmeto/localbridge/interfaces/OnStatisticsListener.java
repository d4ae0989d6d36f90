/*
 * Receives a statistics event id and its string key-value attributes.
 */
package com.evmeto.localbridge.interfaces;

import java.util.Map;

/**
 * Description 个人SDK的统计监听
 */

public interface OnStatisticsListener {
    void onStatistics(String eventId, Map<String, String> event);
}
