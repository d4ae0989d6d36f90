/*
 * Three definition levels declared from highest to lowest, so a larger ordinal means a lower
 * definition.
 */
package com.dy.live.common;

/**
 * 管理清晰度，清晰度依次递减
 */

public enum LiveDefinition {
    SUPER,
    HIGH,
    NORMAL;
}
