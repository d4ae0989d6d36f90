/*
 * Static access point to the security RPC clients: each getter returns null for a null Context and
 * otherwise delegates to the getInstance singleton of SecurityRpcClient or SecurityRpcClientV2.
 */
package com.elmevik.security.mobile.module.http;

import android.content.Context;

import com.elmevik.security.mobile.module.http.v2.SecurityRpcApiV2;
import com.elmevik.security.mobile.module.http.v2.SecurityRpcClientV2;

public class RpcClientProvider
{
  public static SecurityRpcApi getRpcClient(Context context)
  {
    if (context == null) {
      return null;
    }
    return SecurityRpcClient.getInstance(context);
  }
  
  public static SecurityRpcApiV2 getRpcClientV2(Context context) {
    if (context == null) {
      return null;
    }
    return SecurityRpcClientV2.getInstance(context);
  }
  
}
