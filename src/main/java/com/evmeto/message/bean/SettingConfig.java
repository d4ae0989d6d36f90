/*
 * Two integer settings whose field names are their JSON keys.
 */
package com.evmeto.message.bean;

public class SettingConfig {
    public int msg_accept_level;
    public int anti_harassment;
}
