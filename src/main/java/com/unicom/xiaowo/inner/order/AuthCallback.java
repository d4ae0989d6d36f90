/*
 * Turns the status code from the user check that startAuth begins into a final result for the
 * owner. 0 reports success. 1, 2 and 9999 queue a log event and report 1004, no order. 3 reports
 * 1010, traffic used up. 4 queues a log event and reports 1005, asking for activation. Any other
 * code produces no result.
 */
package com.unicom.xiaowo.inner.order;

import com.unicom.xiaowo.inner.ipflow.callback.CheckUserListener;
import com.unicom.xiaowo.inner.ipflow.model.CheckUserResult;
import com.unicom.xiaowo.inner.ipflow.model.LogInfo;

class AuthCallback
  implements CheckUserListener
{
  final FlowOrderManager owner;

  AuthCallback(FlowOrderManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void onCheckUserResult(int paramInt, CheckUserResult paramCheckUserResult)
  {
    // Cancels the pending timeout first, so TimeoutTask cannot report a timeout after this result.
    this.owner.handler.removeCallbacks(this.owner.timeoutTask);
    switch (paramInt)
    {
    case 0: 
      this.owner.notifyResult(0, "鉴权成功", true);
      break;
    case 1: 
    case 2: 
    case 9999: 
    {
      LogInfo logInfo = new LogInfo();
      logInfo.setEventId("woflow0023");
      logInfo.setFlag("2");
      logInfo.setFunctionName("WoFlowNoOrder");
      this.owner.sendToHandler(logInfo);
      this.owner.notifyResult(1004, "无订购关系", true);
      break;
    }
    case 3: 
      this.owner.notifyResult(1010, "订购套餐流量已用完", true);
      break;
    case 4: 
    {
      LogInfo logInfo = new LogInfo();
      logInfo.setEventId("woflow0025");
      logInfo.setFlag("0");
      logInfo.setFunctionName("WoFlowNeedActive");
      this.owner.sendToHandler(logInfo);
      this.owner.notifyResult(1005, "IDKEY不一致，请激活", true);
      break;
    }
    }
  }
}
