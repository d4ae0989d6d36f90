/*
 * Callback for a contact cache peer job that, on success, flushes the agent's recorder when one is
 * set; a failure does nothing.
 */
package com.tm.sdk.proxy;

import com.tm.sdk.job.ContactCachePeerJob;

final class MaaAgentImpl$2 implements ContactCachePeerJob.ContactCachePeerCallback
{
  private MaaAgentImpl agent;
  
  MaaAgentImpl$2(MaaAgentImpl agent)
  {
    this.agent = agent;
  }
  
  @Override
  public final void onFailure()
  {
  }
  
  @Override
  public final void onSuccess()
  {
    if (this.agent.recorder != null) {
      this.agent.recorder.flush();
    }
  }
}
