/*
 * Reads the reply to the one_key_reg request. A non-empty user_acct becomes the phone number: it
 * is cached with the order cleared, and checkOrderStatus follows. A missing object, a non-empty
 * err_cd, an empty account, a parse error or an HTTP failure each fall back to
 * FlowRequest.requestPhoneNumber, whose answer goes to PhoneNumberCallback.
 */
package com.unicom.xiaowo.inner.order;

import android.text.TextUtils;
import android.util.Log;

import com.unicom.xiaowo.inner.ipflow.http.ResponseHandler;
import com.unicom.xiaowo.inner.ipflow.request.FlowRequest;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneNumberResponseHandler extends ResponseHandler
{
  final FlowOrderManager owner;

  PhoneNumberResponseHandler(FlowOrderManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString).optJSONObject("one_key_reg");
      if ((localJSONObject == null) || (!TextUtils.isEmpty(localJSONObject.optString("err_cd"))))
      {
        FlowRequest.requestPhoneNumber(this.owner.context, this.owner.phoneNumberCallback);
      }
      else if (TextUtils.isEmpty(localJSONObject.getString("user_acct")))
      {
        FlowRequest.requestPhoneNumber(this.owner.context, this.owner.phoneNumberCallback);
      }
      else
      {
        this.owner.phoneNumber = localJSONObject.getString("user_acct");
        this.owner.notifyResult(9998, "获取手机号码成功，并缓存手机号码：" + this.owner.phoneNumber, false);
        FlowOrderManager.cache.setPhoneNumNotEncry(this.owner.phoneNumber);
        FlowOrderManager.cache.setPhoneNumEncry(this.owner.encryptPhoneNumber(this.owner.context, this.owner.phoneNumber));
        // Emptying the cached order makes isOrderCacheValid fail, so the order is queried for this
        // number.
        FlowOrderManager.cache.setFlowOrder("");
        this.owner.checkOrderStatus();
      }
    }
    catch (JSONException localJSONException)
    {
      Log.e("SdkInit", "getPhoneNumber catch JSONException e:" + localJSONException.getMessage());
      FlowRequest.requestPhoneNumber(this.owner.context, this.owner.phoneNumberCallback);
    }
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable)
  {
    FlowRequest.requestPhoneNumber(this.owner.context, this.owner.phoneNumberCallback);
  }
}
