/*
 * Coder that sets no method or version; encode and decode both return null.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

public class FaceDetectCoder extends BaseCoder
{
  @Override
  public Bundle encode(Bundle paramsMap)
  {
    return null;
  }

  @Override
  public String decode(String resViewModel)
  {
    return null;
  }
}
