/*
 * Turns server responses and exceptions into code/message pairs and reports failures.
 * parseResponse reads the body and returns the JSON when the status field is "0"; otherwise it
 * throws typed exceptions. fromException maps those exceptions back to codes, including splitting
 * the "status|data" message that parseResponse builds for DataFailException. fromCallException
 * combines both reporting paths: it uploads the mapped code through LogUploadManager.writeLog and
 * reports the PHP error through reportPhpError. Local failures use negative code strings; server
 * statuses such as "903" arrive unchanged.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.utils.PHPServiceException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.DataFailException;
import tv.douyu.control.exception.JsonException;
import tv.douyu.control.exception.NullDataException;
import tv.douyu.control.exception.TokenExpireException;
import tv.douyu.control.manager.LogUploadManager;
import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.LogUploadBean;

public class ErrorCode {
    String code;
    String msg;
    String detail;

    public static final String UNKNOWN_ERROR_CODE = "-12343";
    public static final String NETWORK_ERROR_MSG = "网络异常 稍后请重新尝试";

    public static final String CANCELED_CODE = "-12345";
    public static final String CANCELED_MSG = "取消调用";


    public static final String NULL_DATA_CODE = "-12346";
    public static final String NULL_DATA_MSG = "数据为空";

    public static final String JSON_ERROR_CODE = "-12347";
    public static final String JSON_ERROR_MSG = "数据解析异常";

    public static final String TOKEN_EXPIRE_CODE = "-12348";
    public static final String TOKEN_EXPIRE_MSG = "token过期";


    public static final String NETWORK_IO_CODE = "-12349";
    public static final String NETWORK_IO_MSG = NETWORK_ERROR_MSG;


    public static final String SERVER_ERROR_CODE = "-12350";
    public static final String SERVER_ERROR_MSG = "后台服务异常";

    // auth 验证失败
    public static final String TOKEN_INVALID_903 = "903";
    public static final String CODE_902 = "902";
    public static final String CODE_901 = "901";
    public static final String CODE_110008 = "110008";
    public static final String CODE_120012 = "120012";
    public static final String CODE_120013 = "120013";

    public static final String CODE_3="3";
    public static final String CODE_1003="1003";
    public static final String CODE_111 = "111";
    public static final String CODE_114 = "114";
    public static final String CODE_202 = "202";
    public static final String CODE_206 = "206";
    public static final String CODE_204 = "204";
    public static final String CODE_205 = "205";

    public static final String CODE_101 = "101";
    public static final String CODE_102= "102";
    public static final String CODE_200 = "200";
    public static final String CODE_201 = "201";

    @Override
    public String toString() {
        return "ErrorCode{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public ErrorCode() {

    }

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode2() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * 根据异常捕获错误反馈码，上报错误日志
     *
     * @param call     okHttp请求结果
     * @param e        异常
     * @return 错误反馈码
     */
    public static ErrorCode fromCallException(Call call, Exception e) {

        // The exception is mapped once and that code is uploaded; logError then maps the same
        // exception again for its own report.
        ErrorCode code = fromException(e);
        uploadErrorLog(call, code);
        logError(call, e);
        return code;
    }

    /**
     * 根据异常转换成反馈码
     */
    public static ErrorCode fromException(Exception e) {
        // A null exception is treated like an unknown failure and gets no detail.
        ErrorCode result = new ErrorCode();
        if (e == null) {
            result.setCode(UNKNOWN_ERROR_CODE);
            result.setMsg(NETWORK_ERROR_MSG);
        } else if (e instanceof NullDataException) {
            result.setCode(NULL_DATA_CODE);
            result.setMsg(NULL_DATA_MSG);
        } else if (e instanceof JsonException) {
            result.setCode(JSON_ERROR_CODE);
            result.setMsg(JSON_ERROR_MSG);
        } else if (e instanceof TokenExpireException) {
            result.setCode(TOKEN_EXPIRE_CODE);
            result.setMsg(TOKEN_EXPIRE_MSG);
        } else if (e instanceof DataFailException) {
            // Example: "1003|room busy" gives code "1003" and msg "room busy". A message without
            // "|" gives the whole message as both code and msg, because indexOf returns -1 and
            // substring(0) keeps everything.
            String errorMsg = e.getMessage();
            result.setCode(errorMsg.split("\\|")[0]);
            result.setMsg(errorMsg.substring(errorMsg.indexOf("|") + 1));
        } else if (e instanceof IOException) {
            //网络异常
            if (TextUtils.equals("Canceled", e.getMessage())) {
                result.setCode(CANCELED_CODE);
                result.setMsg(CANCELED_MSG);
            } else {
                result.setCode(NETWORK_IO_CODE);
                result.setMsg(NETWORK_IO_MSG);
            }
            result.setDetail(e.getMessage());
        } else if (e instanceof PHPServiceException) {
            //后台服务异常
            result.setCode(SERVER_ERROR_CODE);
            // The message is prefixed with the service exception's code, so code 500 gives
            // "500:后台服务异常".
            result.setMsg(((PHPServiceException) e).getCode() + ":" + SERVER_ERROR_MSG);
            result.setDetail(e.getMessage());
        } else {
            //未知错误
            result.setCode(UNKNOWN_ERROR_CODE);
            result.setMsg(NETWORK_ERROR_MSG);

            result.setDetail(e.getMessage());
        }

        MasterLog.f("error code", "error code: " + result.toString());
        MasterLog.f("error msg", "error msg: " + (e == null ? "" : e.getStackTrace()));
        return result;
    }

    public static JSONObject parseResponse(Response response) throws Exception {
        // These overloads default the status key to "error" and leave token handling on.
        return parseResponse("", response);
    }

    public static JSONObject parseResponse(String key, Response response) throws Exception {
        return parseResponse(key, response, false);
    }

    public static JSONObject parseResponse(Response response, boolean ignoreToken) throws Exception {
        return parseResponse("", response, ignoreToken);
    }

    /**
     * 解析服务器返回的Response
     *
     * @param response response
     * @return 解析后的JSONObject
     * @throws Exception 异常会包括：数据为空、数据解析异常、token过期、接口错误
     */
    public static JSONObject parseResponse(String checkKey, Response response, boolean ignoreToken) throws Exception {
        // checkKey names the JSON field that holds the status; a null or empty key falls back to
        // "error".
        String errKey = "error";
        if (!TextUtils.isEmpty(checkKey)) {
            errKey = checkKey;
        }
        JSONObject result;
        // An OkHttp body can be read only once, so callers must not read this response body again.
        String body = response.body().string();
        if (body != null) {
            try {
                result = JSON.parseObject(body);
                logResponse(response, result);
                if (result != null) {
                    // A status of "0" means success, and the whole JSON object is returned.
                    if (TextUtils.equals(result.getString(errKey), "0")) {
                        if (TextUtils.equals(result.getString(errKey), "0")) {
                            return result;
                        }
                        return null;
                    } else if (TextUtils.equals(result.getString(errKey), TOKEN_INVALID_903)
                            || TextUtils.equals(result.getString(errKey), CODE_902)
                            || TextUtils.equals(result.getString(errKey), CODE_901)
                            || TextUtils.equals(result.getString(errKey), CODE_110008)) {
                        // Statuses 903, 902, 901 and 110008 mean auth failure. Unless ignoreToken
                        // is set, a refresh is started with the long token and
                        // TokenExpireException is thrown; with ignoreToken the JSON is returned
                        // for the caller to inspect.
                        if (!ignoreToken) {
                            // auth过期
                            new TokenManager().refreshToken(1, UserInfoManger.getInstance().getLongToken(), null);
                            throw new TokenExpireException();
                        }
                        return result;
                    }
                    // Any other status becomes "status|data". For example,
                    // {"error":"1003","data":"busy"} yields "1003|busy", which fromException
                    // splits back apart.
                    throw new DataFailException(result.getString(errKey) + "|" + result.getString("data"));
                } else {
                    throw new NullDataException(NULL_DATA_MSG);
                }
            } catch (JSONException e) {
                // Malformed JSON is rethrown as JsonException, which fromException maps to
                // JSON_ERROR_CODE.
                throw new JsonException("json 解析异常");
            }
        } else {
            logResponse(response, null);
            throw new NullDataException(NULL_DATA_MSG);
        }
    }

    /**
     * 根据反馈码，记录错误日志
     *
     * @param call OkHttp请求结果，会从里面取出请求的url
     * @param e    异常
     */
    private static void logError(Call call, Exception e) {
        // The code is derived again here rather than passed in, and it is reported together with
        // the request URL and the exception.
        ErrorCode errorCode = ErrorCode.fromException(e);
        String codemsg = "-->" + errorCode.toString();
        String reqUrl = call.request().url().toString();
        String errorCode2 = errorCode.getCode2();
        String errorMsg = errorCode.getMsg();
        LogUploadManager.getInstance().reportPhpError(codemsg,
                reqUrl,
                errorCode2,
                errorMsg,
                e);
    }

    private static void logResponse(Response response, JSONObject result) {
        // Returns early when request details are missing, or unless MasterLog.a() is true.
        if (response == null || response.request() == null || response.request().url() == null) {
            return;
        }
        if (MasterLog.a() != true) {
            return;
        }
        try {
            // The duration in milliseconds comes from OkHttp's sent and received timestamps.
            long time = response.receivedResponseAtMillis() - response.sentRequestAtMillis();

            // JSONObject(true) keeps insertion order, so the log shows the request block before
            // the response.
            JSONObject root = new JSONObject(true);

            JSONObject request_info = new JSONObject(true);
            request_info.put("url", response.request().url().toString());
            request_info.put("method", response.request().method());
            request_info.put("code", response.code());
            request_info.put("message", response.message());
            request_info.put("time", time);
            root.put("request", request_info);
            root.put("response", result == null ? "数据为空" : result);

            MasterLog.a("PHP-RESP", root.toString());

        } catch (Exception e) {
            MasterLog.a(e);
        }

    }

    /**
     * php错误日志投递
     *
     * @param call OkHttp请求结果，会从里面取出请求的url
     * @param code 错误码
     */
    private static void uploadErrorLog(Call call, ErrorCode code) {
        // Nothing is uploaded without a URL or code; null code fields are sent as empty strings.
        if (call == null || call.request() == null || call.request().url() == null || code == null) {
            return;
        }

        LogUploadBean.PhpLogBuilder builder = new LogUploadBean.PhpLogBuilder()
                .setUrl(call.request().url().toString())
                .setErrorCode(code.getCode2() == null ? "" : code.getCode2())
                .setErrorMsg(code.getMsg() == null ? "" : code.getMsg())
                .setErrorDetail(code.getDetail() == null ? "" : code.getDetail());

        LogUploadManager.getInstance().writeLog(builder);
    }
}
