package com.elmevik.security.mobile.module.http.model;

/**
 * The app list command as SDK callers see it: the list data and its version.
 */
public class AppListInfo extends BaseResult {
    public final String appListData;
    public final String appListVer;

    public AppListInfo(String appListData, String appListVer) {
        this.appListData = appListData;
        this.appListVer = appListVer;
    }
}
