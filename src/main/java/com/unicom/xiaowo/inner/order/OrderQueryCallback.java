/*
 * Handles the order query that queryOrder starts. A zero status with the flag set and non-empty
 * data caches that data as the order and continues to startAuth. A zero status otherwise caches
 * "no_order_info" and reports 1004, and a non-zero status clears the cached order and reports
 * 1004. Every path then stamps the save time.
 */
package com.unicom.xiaowo.inner.order;

import org.json.JSONArray;

import com.unicom.xiaowo.inner.ipflow.callback.FlowListener;
import com.unicom.xiaowo.inner.ipflow.model.ApiResponse;
import com.unicom.xiaowo.inner.ipflow.model.LogInfo;

class OrderQueryCallback
  implements FlowListener
{
  final FlowOrderManager owner;

  OrderQueryCallback(FlowOrderManager owner)
  {
    this.owner = owner;
  }

  public void onOrderQueried(int paramInt, boolean paramBoolean, ApiResponse paramApiResponse)
  {
    JSONArray dataArray = new JSONArray();
    LogInfo localObject1 = new LogInfo();
    if (paramInt == 0) {
      if (paramBoolean) {
        if (paramApiResponse.getData().length() > 0) {
          localObject1.setFlag("0");
          localObject1.setEventId("woflow0022");
          localObject1.setFunctionName("WoFlowGetFlowOrder");
          this.owner.sendToHandler(localObject1);
          this.owner.notifyResult(9998, "查询到订购关系，并缓存：" + paramApiResponse.getData(), false);
          dataArray.put(paramApiResponse.getData());
          FlowOrderManager.cache.setFlowOrder(paramApiResponse.getData());
          this.owner.startAuth();
        } else {
          FlowOrderManager.cache.setFlowOrder("no_order_info");
          localObject1.setFlag("0");
          localObject1.setEventId("woflow0023");
          localObject1.setFunctionName("WoFlowNoOrder");
          this.owner.sendToHandler(localObject1);
          this.owner.notifyResult(1004, "无订购关系", true);
        }
      } else {
        FlowOrderManager.cache.setFlowOrder("no_order_info");
        localObject1.setFlag("0");
        localObject1.setEventId("woflow0023");
        localObject1.setFunctionName("WoFlowNoOrder");
        this.owner.sendToHandler(localObject1);
        this.owner.notifyResult(1004, "无订购关系", true);
      }
    } else {
      FlowOrderManager.cache.setFlowOrder("");
      localObject1.setFlag("2");
      localObject1.setEventId("woflow0023");
      localObject1.setFunctionName("WoFlowNoOrder");
      this.owner.sendToHandler(localObject1);
      this.owner.notifyResult(1004, "没有获取到订购关系", true);
    }
    // Stamping in every branch starts the one-day window in isOrderCacheValid, so a
    // "no_order_info" answer is reused for a day. The empty value from a failed query fails that
    // check anyway.
    FlowOrderManager.cache.setFlowOrderSaveTime(System.currentTimeMillis());
  }

  @Override
  public void onFlowResult(int paramInt, boolean paramBoolean, Object paramObject)
  {
    // Casts the payload to ApiResponse; any other type throws ClassCastException here.
    onOrderQueried(paramInt, paramBoolean, (ApiResponse) paramObject);
  }
}
