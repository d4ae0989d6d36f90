/*
 * Extracts a phone number from a getPhoneNumByNetInfo response and reports it to
 * PhoneNumberListener. On a rescode of "0000", it reads data, parses it again as a JSON object and
 * takes its phone field. Other codes, empty bodies, null streams and JSON errors all report an
 * empty string.
 */
package com.unicom.xiaowo.inner.ipflow.request;

import com.unicom.xiaowo.inner.ipflow.http.ResponseCallback;
import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;
import com.unicom.xiaowo.inner.ipflow.support.SdkLogger;
import com.unicom.xiaowo.inner.ipflow.util.StreamUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneNumberCallback implements ResponseCallback {

    final PhoneNumberListener listener;

    PhoneNumberCallback(PhoneNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(InputStream inputStream) {

        if (inputStream != null) {
            String txt = StreamUtil.readString(inputStream);
            if (!txt.equals("")) {
                try {
                    JSONObject respJo = new JSONObject(txt);
                    String resCode = respJo.getString("rescode");

                    if (resCode.equals("0000")) {
                        // data is read as a string and then parsed as its own JSON object, so a
                        // missing phone key lands in the catch block and reports an empty string.
                        String jsonBean = respJo.getString("data");
                        JSONObject json = new JSONObject(jsonBean);
                        String phoneNumberStr = json.getString("phone");
                        listener.onPhoneNumber(phoneNumberStr);
                    } else {
                        listener.onPhoneNumber("");
                    }
                } catch (JSONException e) {
                    listener.onPhoneNumber("");
                    SdkLogger.debug("get phone number response FAILED");
                }
            } else {
                listener.onPhoneNumber("");
                SdkLogger.debug("get phone number response FAILED");
            }

        } else {
            listener.onPhoneNumber("");
            SdkLogger.debug("get phone number response FAILED");
        }
    }

    /**
     * A transport failure is logged and produces no listener call.
     */
    @Override
    public final void onFailure(Exception e) {
        SdkLogger.error("get phone number by net info response on error");
    }
}
