package com.elmevik.tscenter.biz.rpc.vkeydfp.result;

/**
 * Answer about the app list: the list data, its version, and the call's outcome.
 */
public class AppListResult {
    public boolean success;
    public String resultCode;
    public String appListData;
    public String appListVer;
}
