package com.elmevik.tscenter.biz.rpc.vkeydfp.request;

/**
 * Request of the app list command.
 */
public class AppListCmdRequest {
    public String os;
    public String apdid;
    public String userId;
    public String token;
}
