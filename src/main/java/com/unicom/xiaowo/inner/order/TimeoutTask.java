/*
 * Fires 3 seconds after the phone-number request unless AuthCallback cancels it. It reports the
 * code of the pending stage, then sets timedOut so notifyResult drops every later result.
 */
package com.unicom.xiaowo.inner.order;

class TimeoutTask
  implements Runnable
{
  final FlowOrderManager owner;

  TimeoutTask(FlowOrderManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    switch (this.owner.stage)
    {
    default: 
      break;
    case 1003: 
      this.owner.notifyResult(1003, "获取手机号码失败", true);
      break;
    case 1011: 
      this.owner.notifyResult(1011, "系统超时", true);
      break;
    case 1012: 
      this.owner.notifyResult(1012, "系统超时", true);
    }
    this.owner.timedOut = true;
  }
}
