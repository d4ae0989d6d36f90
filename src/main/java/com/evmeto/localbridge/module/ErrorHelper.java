/*
 * Holds shared error texts and status codes for the bridge's login, token, stranger and friend
 * checks, plus a lazily built singleton that logs failed HttpResult values. Both message methods
 * return at once on a null result; otherwise they log the status code and message to logcat before
 * branching on the code.
 */
package com.evmeto.localbridge.module;

import android.text.TextUtils;
import android.util.Log;

import com.evmeto.localbridge.bean.HttpResult;

public class ErrorHelper {

    public static final String NOKNOW_ERROR = "未知错误";
    public static final String LOGIN_AGAIN = "请重新登录";
    public static final String LOGIN_ERROR = "登录失败";
    public static final String CONNECT_ERROR = "网络连接异常";
    public static final int LONG_TOKEN_EXPIRED = 4203;
    public static final int SHORT_TOKEN_EXPIRED = 4206;
    public static final int AUTH = 206;
    public static final int TOKEN = 212;
    public static final int LOGIN = 217;

    public static final int STRANGER_MSG_COUNT_LIMIT = 5007; //陌生人消息达上限
    public static final int STRANGER_TIP = 5006;
    public static final int STRANGER_LEVEL_LIMMIT = 5009;
    public static final int STRANGER_LIMIT = 5008;
    public static final int STRANGER_SHIELD = 6001;


    public static final int AGAIN_FRIEND = 6003; //重复加好友
    public static final int NOT_FRIEND = 6004; // 不是好友


    // 网络错误
    public static final int NETWORK_CONNECT_ERROR = -1000;

    public static final int NULL_TOKEN_EXPIRED = -1001;
    private static final String TAG = ErrorHelper.class.getName();
    private static ErrorHelper mInstance;

    private ErrorHelper() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static ErrorHelper getInstance() {
        if (mInstance == null) {
            synchronized (ErrorHelper.class) {
                if (mInstance == null) {
                    mInstance = new ErrorHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * A null result is ignored. The two token-expiry codes get their own case, which does nothing
     * beyond the log line. Every other code only has its message checked for emptiness, so for now
     * the logged line is the only visible effect.
     */
    public void showMessage(HttpResult result) {
        if (null == result)
            return;
        Log.d(TAG, "~~~~~~~~错误码：" + result.statusCode + "  错误日志：" + result.message + "~~~~~~~~~");
        switch (result.statusCode) {
            case ErrorHelper.LONG_TOKEN_EXPIRED:
            case ErrorHelper.SHORT_TOKEN_EXPIRED:
                break;
            default:
                if (!TextUtils.isEmpty(result.message)) {
                }
                break;
        }

    }


    /**
     * Same logging and null rule as showMessage, but no code path looks at the message text.
     */
    public void showMessageNoToast(HttpResult result) {
        if (null == result)
            return;
        Log.d(TAG, "~~~~~~~~错误码：" + result.statusCode + "  错误日志：" + result.message + "~~~~~~~~~");
        switch (result.statusCode) {
            case ErrorHelper.LONG_TOKEN_EXPIRED:
            case ErrorHelper.SHORT_TOKEN_EXPIRED:
                break;
            default:
                break;
        }
    }

}
