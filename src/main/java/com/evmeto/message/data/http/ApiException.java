/*
 * Runtime exception for API failures, built either from a message or from a numeric code that is
 * mapped to a user-facing message.
 */
package com.evmeto.message.data.http;

public class ApiException extends RuntimeException {

    public ApiException(int code) {
        this(getApiExceptionMessage(code));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 根据错误码转换为显示给用户的错误信息
     */
    private static String getApiExceptionMessage(int code) {
        String message;
        // Codes 206 and 212 get their own messages; every other code falls back to a generic
        // unknown-error text.
        switch (code) {
            case AUTH_ERROR:
                message = "网络请求失败";
                break;
            case TOKEN_ERROR:
                message = "请重新登录";
                break;
            default:
                message = "未知错误";
        }
        return message;
    }

    public static final int AUTH_ERROR = 206;
    public static final int TOKEN_ERROR = 212;
}
