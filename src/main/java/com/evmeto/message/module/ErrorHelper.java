/*
 * Reacts to failed server responses. It holds the numeric status codes and fixed failure texts
 * used across the messaging module, plus a lazily created singleton with two methods. Both methods
 * log a response's code and message and send either token-expiry code to
 * Message.tokenExpiredCallback. They differ only in whether other codes show the server message as
 * a toast.
 */
package com.evmeto.message.module;

import android.text.TextUtils;

import com.evmeto.message.Message;
import com.evmeto.message.bean.HttpResult;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.utils.ToastUtil;

public class ErrorHelper {

    /**
     * These are server and IM status codes compared with HttpResult.statusCode, and only 4203 and
     * 4206 are acted on in this class.
     */
    public static final int AUTH = 206;
    public static final int LOGIN = 217;
    public static final int TOKEN = 212;// token过期
    public static final int LONG_TOKEN_EXPIRED = 4203;// token过期 跳转到登录页面错误码
    public static final int SHORT_TOKEN_EXPIRED = 4206;// token过期 跳转到登录页面错误码
    public static final int TIM_NETWORK_CONNECT_ERROR = 6200;// TIM连接异常
    public static final int STRANGER_SHIELD = 6001;// 不是好友，居然被屏蔽
    public static final int NOT_FRIEND = 6004;// 不是好友,不能发消息
    public static final int AGAIN_FRIEND = 6003;// 重复加好友
    public static final int NETWORK_CONNECT_ERROR = -1000;// 网络连接异常
    public static final int NULL_TOKEN_EXPIRED = -1001;// Token为空
    public static final int IM_NOT_LOGIN = 6004;// IM未登录
    public static final int IM_ID_NULL = 120001;// IM ID为空
    public static final int IM_NOT_SEND_VOICE = 120002;// IM不允许发语音
    public static final int IM_NOT_SEND_IMAGE = 120003;// IM Tag不允许发图片消息
    public static final int IM_GET_LEVEL_ERROR = 120004;// IM 获取自己等级错误
    public static final int IM_STRANGER_LEVEL_LIMIT = 120005;// IM 要发送的陌生人等级限制
    public static final int IM_FRIEND_COUNT_OVER = 30630;// 好友数量超出上限
    public static final int IM_TO_BLACK = 20007;// 黑名单人无法添加好友
    public static final int STRANGER_TIP = 5006;// 游客不允许发送消息提示
    public static final int STRANGER_MSG_COUNT_LIMIT = 5007;// 游客最多条数限制
    public static final int STRANGER_LIMIT = 5008;
    public static final int STRANGER_LEVEL_LIMMIT = 5009;// 游客等级限制

    private static final String TAG = ErrorHelper.class.getName();
    // 统一失败提示
    public static final String NOKNOW_ERROR = "未知错误";
    public static final String CONNECT_ERROR = "网络连接异常";
    public static final String LOGIN_ERROR = "登录失败";
    public static final String LOGIN_AGAIN = "请重新登录";

    private static ErrorHelper mInstance;

    private ErrorHelper() {
    }

    /**
     * The instance is created with a double check under the class lock. It holds no state, so it
     * only groups the two handlers.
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
     * A null response is ignored. For example, statusCode 4206 triggers the expiry callback and no
     * toast. statusCode 500 with a non-empty message toasts that message, and with an empty
     * message shows nothing.
     */
    public void showMessage(HttpResult response) {
        if (response != null) {
            DYLog.d(TAG, "~~~~~~~~错误码：" + response.statusCode + "  错误日志："
                    + response.message + "~~~~~~~~~");
            switch (response.statusCode) {
                case SHORT_TOKEN_EXPIRED:
                case LONG_TOKEN_EXPIRED:
                    Message.tokenExpiredCallback(response.statusCode);
                    break;

                default:
                    if (!TextUtils.isEmpty(response.message)) {
                        ToastUtil.showMessage(response.message);
                    }
                    break;
            }
        }
    }

    /**
     * Gives the same logging and expiry handling as showMessage, but every other code is only
     * logged (outside release builds), for calls that must stay silent to the user.
     */
    public void showNoMessage(HttpResult response) {
        if (response != null) {
            DYLog.d(TAG, "~~~~~~~~错误码：" + response.statusCode + "  错误日志："
                    + response.message + "~~~~~~~~~");
            switch (response.statusCode) {
                case SHORT_TOKEN_EXPIRED:
                case LONG_TOKEN_EXPIRED:
                    Message.tokenExpiredCallback(response.statusCode);
                    break;
            }
        }
    }
}
