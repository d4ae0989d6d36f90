package com.elmevik.tscenter.biz.rpc.deviceFp;

import com.elmevik.mobile.framework.service.annotation.OperationType;

/**
 * Server service that collects the security SDK's log lines; answers JSON with a "success" field.
 */
public interface BugTrackMessageService {
    @OperationType("tscenter.biz.rpc.deviceFp.BugTrackMessageService.logCollect")
    String logCollect(String payload);
}
