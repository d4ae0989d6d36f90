/*
 * Converts raw JSON bodies into model objects. It returns null when the body is not JSON or lacks
 * a required field, so the callbacks can report an error.
 */
package com.unicom.xiaowo.inner.ipflow.request;

import com.unicom.xiaowo.inner.ipflow.model.ApiResponse;
import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台响应数据解析
 */
public class ResponseParser {

    /**
     * 判断用户是否免单接口(chkUser.do)
     */
    public static CheckUserResult parseCheckUser(String data) {

        CheckUserResult checkUserResult = new CheckUserResult();
        try {
            JSONObject respJo = new JSONObject(data);
            // Both rescode and resmsg are required; if either is missing, getString throws and the
            // method returns null.
            checkUserResult.setCode(respJo.getString("rescode"));
            checkUserResult.setMessage(respJo.getString("resmsg"));
        } catch (JSONException e) {
            checkUserResult = null;
        }
        return checkUserResult;
    }

    /**
     * 用户流量信息查询
     */
    public static ApiResponse parseFlowInfo(String data) {

        ApiResponse apiResponse = new ApiResponse();
        try {
            JSONObject respJo = new JSONObject(data);
            String resCode = respJo.getString("rescode");
            apiResponse.setCode(resCode);
            apiResponse.setMessage(respJo.getString("resmsg"));

            if (resCode.equals("0000")) {
                // Only a "0000" response keeps its data array, stored as re-serialized JSON text.
                // If such a response has no data array, the whole result becomes null.
                String jsonBean = respJo.getJSONArray("data").toString();
                apiResponse.setData(jsonBean);
            }
        } catch (JSONException e) {
            apiResponse = null;
        }
        return apiResponse;
    }
}
