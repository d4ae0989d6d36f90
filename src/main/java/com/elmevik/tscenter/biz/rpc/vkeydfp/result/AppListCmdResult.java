package com.elmevik.tscenter.biz.rpc.vkeydfp.result;

/**
 * Answer of the app list command.
 */
public class AppListCmdResult extends AppListResult {
}
