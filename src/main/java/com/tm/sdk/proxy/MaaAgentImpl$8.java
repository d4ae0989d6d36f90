package com.tm.sdk.proxy;

import com.tm.core.base.Logger2;
import com.tm.sdk.job.AuthJob;

final class MaaAgentImpl$8 implements AuthJob.AuthCallback
{
  private MaaAgentImpl agent;
  
  MaaAgentImpl$8(MaaAgentImpl agent)
  {
    this.agent = agent;
  }
  
  @Override
  public final void onFailure(String message)
  {
    Logger2.info("MaaAgentImpl", "auth failture: " + message);
    // Retries happen only while authRetryCount is below 3, so failures from then on are just
    // logged.
    if (this.agent.authRetryCount < 3) {
      this.agent.retryAuth();
    }
  }
  
  @Override
  public final void onSuccess()
  {
    Logger2.info("MaaAgentImpl", "auth success");
    // onAuthSuccess runs before startService, so that step sees the agent already marked
    // as authenticated.
    this.agent.onAuthSuccess();
    this.agent.startService();
  }
}
