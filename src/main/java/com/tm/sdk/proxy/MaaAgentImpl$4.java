/*
 * Error-check callback for a contact cache peer job. Unless it was built with autoClose, it clears
 * the agent's error-check-running flag on success and on any nonzero failure code. Failure code 0
 * is handled differently: it writes a timestamped line to the recorder and leaves the flag alone.
 */
package com.tm.sdk.proxy;

import com.tm.sdk.job.ContactCachePeerErrorCheckJob;

final class MaaAgentImpl$4 implements ContactCachePeerErrorCheckJob.ContactErrorCheckCallback
{
  private MaaAgentImpl agent;
  private boolean autoClose;
  
  MaaAgentImpl$4(MaaAgentImpl agent, boolean autoClose)
  {
    this.agent = agent;
    this.autoClose = autoClose;
  }
  
  @Override
  public final void onFailure(int errorCode)
  {
    if (errorCode == 0)
    {
      if (this.agent.recorder != null) {
        // The line is the current time in whole seconds since the epoch followed by " 4 " and a
        // newline. Integer division by 1000 drops the milliseconds.
        this.agent.recorder.record(System.currentTimeMillis() / 1000L + " 4 \n");
      }
      return;
    }
    // Success and any nonzero error code both call setErrorCheckRunning(false), but only when
    // autoClose is off.
    if (!this.autoClose) {
      this.agent.setErrorCheckRunning(false);
    }
  }
  
  @Override
  public final void onSuccess()
  {
    if (!this.autoClose) {
      this.agent.setErrorCheckRunning(false);
    }
  }
}
