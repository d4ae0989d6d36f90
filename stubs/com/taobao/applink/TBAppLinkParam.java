// Stand-in for Taobao AppLink (com.taobao.applink.TBAppLinkParam).
package com.taobao.applink;

public class TBAppLinkParam {
    public final String appKey;
    public final String appName;
    public final String pid;
    public final String tag;

    public TBAppLinkParam(String appKey, String appName, String pid, String tag) {
        this.appKey = appKey;
        this.appName = appName;
        this.pid = pid;
        this.tag = tag;
    }
}
