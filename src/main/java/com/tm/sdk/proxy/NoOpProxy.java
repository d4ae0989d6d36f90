/*
 * Supplies an inert ProxyBackend. The methods ignore their arguments and return fixed values, so a
 * caller holding this backend gets no tunnel, socket, port, token store, config or device data.
 * The one method that does work is initialize. It posts a task to the main thread's looper, and
 * that task reads the shared address from Proxy and, if one is set, applies it as the WebView
 * proxy for the given context. No state is read or written between methods.
 */
package com.tm.sdk.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mato.android.matoid.service.mtunnel.MTunnel;
import com.tm.sdk.config.AppConfig2;
import com.tm.sdk.config.DeviceInfo;
import com.tm.sdk.config.DeviceState;
import com.tm.sdk.config.ErrorCodeException;
import com.tm.sdk.config.NetworkType;
import com.tm.sdk.job.AsyncTaskExecutor;
import com.tm.sdk.config2.NetworkSettings;
import com.tm.sdk.schedule.TaskScheduler;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

/**
 * Backend that does nothing: lifecycle calls are empty, queries return null, false, 0 or
 * "Unknown", and isRunning always reports true. Callers must handle the null results.
 */
public final class NoOpProxy
  implements ProxyBackend
{
  private Address address;
  
  @Override
  public final boolean isRunning()
  {
    // isEnabled and isWorking both return false while this returns true, so code that checks all
    // three sees a backend that is running but neither enabled nor working.
    return true;
  }
  
  @Override
  public final void reset() {}
  
  @Override
  public final MTunnel.WebpSupport checkWebpSupport(boolean enabled) throws IOException
  {
    // Returns null without throwing the declared IOException, so callers get no WebP support
    // result rather than an error.
    return null;
  }
  
  @Override
  public final String request(String url, Map<String, String> headers)
  {
    return null;
  }
  
  @Override
  public final Socket connect(String host, int port, int timeout)
  {
    // No connection is attempted: host, port and timeout are ignored and null comes back instead
    // of a socket.
    return null;
  }
  
  @Override
  public final void setMode(int mode) {}
  
  @Override
  public final void initialize(final Context context)
  {
    // Posting to the main looper runs the WebView change on the UI thread, and always after
    // initialize has returned, even when initialize is itself called on the main thread.
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          // The address comes from Proxy, not from this backend, whose getProxyAddress always returns
          // null.
          Address proxyAddress = Proxy.getAddress();
          if (proxyAddress != null) {
            Proxy.WebViewProxySettings.setWebviewProxy(context, proxyAddress.getHost(), proxyAddress.getPort());
          }
        }
        catch (Exception ignored) {}
      }
    });
  }
  
  @Override
  public final void setAppId(String identifier) {}
  
  @Override
  public final void attachSocket(Socket socket) throws IOException {}
  
  @Override
  public final boolean isEnabled()
  {
    return false;
  }
  
  @Override
  public final void startService() throws ErrorCodeException {}
  
  @Override
  public final void setVideoViaProxy(boolean enabled) {}
  
  @Override
  public final void stop() {}
  
  @Override
  public final int getPort()
  {
    // The fixed port is 0, which a caller cannot connect to as a real proxy port.
    return 0;
  }
  
  @Override
  public final void refreshConfig() {}
  
  @Override
  public final Address getProxyAddress()
  {
    return null;
  }
  
  @Override
  public final void onNetworkChanged() {}
  
  @Override
  public final boolean isWorking()
  {
    return false;
  }
  
  @Override
  public final void onSettingsChanged() {}
  
  @Override
  public final NetworkType getSettings()
  {
    return null;
  }
  
  @Override
  public final String getClientInfo()
  {
    // Returns "Unknown" rather than null, so string handling of the client info needs no null
    // check.
    return "Unknown";
  }
  
  @Override
  public final NetworkSettings getNetworkSettings()
  {
    // This getter builds a fresh default NetworkSettings on every call, so changes a caller makes
    // to the returned object are not seen by the next call.
    return new NetworkSettings();
  }
  
  @Override
  public final SavedStateStore getTokenInfo()
  {
    return null;
  }
  
  @Override
  public final AppConfig2 getAppConfig()
  {
    return null;
  }
  
  @Override
  public final DeviceInfo getDeviceInfo()
  {
    return null;
  }
  
  @Override
  public final TaskScheduler getMonitor()
  {
    return null;
  }
  
  @Override
  public final AsyncTaskExecutor getStatus()
  {
    return null;
  }
  
  @Override
  public final DeviceState getSimInfo()
  {
    return null;
  }
  
  @Override
  public final void clearCache() {}
  
  @Override
  public final String getAppName()
  {
    return null;
  }
  
  @Override
  public final String getDeviceId()
  {
    return null;
  }
  
  @Override
  public final String getUuid()
  {
    return null;
  }
  
  @Override
  public final boolean isDebugEnabled()
  {
    return false;
  }
  
  @Override
  public final CoreService getCoreService()
  {
    return null;
  }
  
  @Override
  public final String getLocalAddress()
  {
    return null;
  }
  
  @Override
  public final long[] getTrafficCounters()
  {
    return null;
  }
}
