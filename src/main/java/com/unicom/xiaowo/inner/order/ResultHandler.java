/*
 * Sends queued log events on the handler's looper. For what 0 it points HttpPoster at the owner's
 * HTTP client, creates the LogReporter on first use and sends the LogInfo with its message. Other
 * codes are ignored, and a null payload sends nothing.
 */
package com.unicom.xiaowo.inner.order;

import android.os.Handler;
import android.os.Message;

import com.unicom.xiaowo.inner.ipflow.http.HttpPoster;
import com.unicom.xiaowo.inner.ipflow.model.LogInfo;
import com.unicom.xiaowo.inner.ipflow.log.LogReporter;

class ResultHandler extends Handler
{
  final FlowOrderManager owner;

  ResultHandler(FlowOrderManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 0: 
      HttpPoster.setAsyncClient(this.owner.httpClient);
      LogInfo loginfo = (LogInfo)paramMessage.obj;
      if (this.owner.requestSender == null) {
        this.owner.requestSender = new LogReporter(this.owner.context);
      }
      if (loginfo != null) {
        this.owner.requestSender.sendLog(this.owner.context, loginfo, loginfo.getLogMessage());
      }
      break;
    }
  }
}
