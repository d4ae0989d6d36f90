/*
 * Turns a failed HttpResult into feedback for the user: token-expiry codes go to
 * Yuba.tokenExpiredCallback, and codes in the 1000s and 3000s show the server message as a short
 * toast. All other codes are only logged through a DYLog tagged with the class's simple name.
 */
package com.evmeto.yuba.network;

import android.content.Context;
import android.widget.Toast;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.ToastUtil;

/**
 * === Description:错误异常处理
 */
public class ErrorModule {
    private Context mContext;

    public ErrorModule(Context context) {
        this.mContext = context;
    }

    /**
     * The tag comes from getClass(), so a subclass logs under its own name, not "ErrorModule".
     */
    private DYLog logger = new DYLog(getClass().getSimpleName());

    public static final int NETWORK_ERROR = -1;//网络错误
    public static final int NULL_TOKEN_EXPIRED = -1001;

    private static final int LONG_TOKEN_EXPIRED = 4203;//长token过期
    private static final int SHORT_TOKEN_EXPIRED = 4206;//短token过期
    private static final int AUTH_ERROR = 206;//认证错误
    private static final int TOKEN_ERROR = 212;//token错误
    private static final int TIME_SMALL = 416;

    /**
     * A null result shows a generic unknown-error toast instead of reading status_code. Example:
     * 1203 toasts its message, 2500 and 206 are only logged, and 4206 triggers the token callback
     * with 4206.
     */
    public void showMessage(HttpResult result) {
        if (result == null) {
            showToast("未知错误");
            return;
        } else {
            if (result.status_code == LONG_TOKEN_EXPIRED || result.status_code == SHORT_TOKEN_EXPIRED) {
                Yuba.tokenExpiredCallback(result.status_code);
            } else if (result.status_code >= 1000 && result.status_code < 2000) {
                showToast(result.message);
            } else if (result.status_code >= 2000 && result.status_code < 3000) {
                logger.e("error: " + "code = " + result.status_code + ", msg = " + result.message);
            } else if (result.status_code >= 3000 && result.status_code < 4000) {
                showToast(result.message);
            } else {
                logger.e("error: " + "code = " + result.status_code + ", msg = " + result.message);
            }
        }
    }

    public void showToast(String string) {
        ToastUtil.showMessage(mContext,string,Toast.LENGTH_SHORT);
    }
}
