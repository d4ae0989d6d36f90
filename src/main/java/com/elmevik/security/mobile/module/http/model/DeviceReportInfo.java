/*
 * Model of a device-data report result, filled by ResultMapper.toReportResult; success and
 * resultCode come from BaseResult.
 */
package com.elmevik.security.mobile.module.http.model;

import com.elmevik.security.mobile.module.commonutils.StringUtils;

public class DeviceReportInfo
  extends BaseResult
{
  /**
   * True only when the backend reported success and returned a non-blank apdid.
   */
  public boolean isAvailable()
  {
    return !StringUtils.isBlank(this.apdid) ? this.success : false;
  }
  
  /**
   * Only the exact string "1" enables bug tracking; null or any other value disables it.
   */
  public boolean isBugTrackEnabled() { return "1".equals(this.bugTrackSwitch); }
  
  public String apdid;
  public String token;
  public String currentTime;
  public String version;
  public String vkeySwitch;
  public String bugTrackSwitch;
  public String appListVer;
  public String getApdid() { return this.apdid; }
  
  public String getToken() {
    return this.token;
  }
  
  public String getCurrentTime() {
    return this.currentTime;
  }
  
  public String getAppListVer() {
    return this.appListVer;
  }
}
