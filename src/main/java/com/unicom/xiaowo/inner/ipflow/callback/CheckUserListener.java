/*
 * Receives the asynchronous chkUser outcome: an error code plus the parsed result, or null.
 */
package com.unicom.xiaowo.inner.ipflow.callback;

import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;

/**
 * 检查用户是否免单回调接口
 */
public interface CheckUserListener {

    void onCheckUserResult(int errorCode, CheckUserResult result);

}
