/*
 * Receives the number from FlowRequest.requestPhoneNumber. An empty or null number reports 1003
 * and clears both cached forms. Otherwise it keeps the number, caches its plain and encrypted
 * forms, and empties the cached order so that checkOrderStatus queries afresh.
 */
package com.unicom.xiaowo.inner.order;

import android.text.TextUtils;

import com.unicom.xiaowo.inner.ipflow.interfaces.PhoneNumberListener;

class PhoneNumberCallback
  implements PhoneNumberListener
{
  final FlowOrderManager owner;

  PhoneNumberCallback(FlowOrderManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void onPhoneNumber(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      this.owner.notifyResult(1003, "获取手机号码失败", true);
      FlowOrderManager.cache.setPhoneNumEncry("");
      FlowOrderManager.cache.setPhoneNumNotEncry("");
    }
    else
    {
      this.owner.phoneNumber = paramString;
      this.owner.notifyResult(9998, "获取手机号码成功，并缓存手机号码：" + this.owner.phoneNumber, false);
      FlowOrderManager.cache.setPhoneNumNotEncry(this.owner.phoneNumber);
      FlowOrderManager.cache.setPhoneNumEncry(this.owner.encryptPhoneNumber(this.owner.context, this.owner.phoneNumber));
      FlowOrderManager.cache.setFlowOrder("");
      this.owner.checkOrderStatus();
    }
  }
}
