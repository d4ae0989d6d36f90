package com.elmevik.tscenter.biz.rpc.vkeydfp;

import com.elmevik.mobile.framework.service.annotation.OperationType;
import com.elmevik.tscenter.biz.rpc.vkeydfp.request.AppListCmdRequest;
import com.elmevik.tscenter.biz.rpc.vkeydfp.result.AppListCmdResult;

/**
 * Server service that tells which app list the device should collect.
 */
public interface AppListCmdService {
    @OperationType("tscenter.biz.rpc.vkeydfp.AppListCmdService.getAppListCmd")
    AppListCmdResult getAppListCmd(AppListCmdRequest request);
}
