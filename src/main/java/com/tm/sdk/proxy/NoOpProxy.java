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
import com.tm.sdk.job.BaseJob;
import com.tm.sdk.config2.NetworkSettings;
import com.tm.sdk.schedule.TaskScheduler;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

/**
 * Backend that does nothing: lifecycle calls are empty, queries return null, false, 0 or
 * "Unknown", and isInactive always reports true. Callers must handle the null results.
 */
public final class NoOpProxy
  implements ProxyBackend
{
  private Address address;
  
  @Override
  public final boolean isInactive()
  {
    return true;
  }
  
  @Override
  public final void release() {}
  
  @Override
  public final MTunnel.WebpSupport getWebpSupport(boolean enabled) throws IOException
  {
    return null;
  }
  
  @Override
  public final String resolveUrl(String url, Map<String, String> headers)
  {
    return null;
  }
  
  @Override
  public final Socket createSocket(String host, int port, int timeout)
  {
    return null;
  }
  
  @Override
  public final void setMode(int mode) {}
  
  @Override
  public final void applyWebViewProxy(final Context context)
  {
    // The WebView proxy is applied on the main looper, because the posted task touches WebView
    // settings.
    new Handler(Looper.getMainLooper()).post(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          // The address comes from Proxy, not from this backend, whose getAddress always returns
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
  public final void setIdentifier(String identifier) {}
  
  @Override
  public final void prepareSocket(Socket socket) throws IOException {}
  
  @Override
  public final boolean isRunning()
  {
    return false;
  }
  
  @Override
  public final void start() throws ErrorCodeException {}
  
  @Override
  public final void setEnabled(boolean enabled) {}
  
  @Override
  public final void stop() {}
  
  @Override
  public final int getStatus()
  {
    return 0;
  }
  
  @Override
  public final void pause() {}
  
  @Override
  public final Address getAddress()
  {
    return null;
  }
  
  @Override
  public final void resume() {}
  
  @Override
  public final boolean isConnected()
  {
    return false;
  }
  
  @Override
  public final void reset() {}
  
  @Override
  public final NetworkType getNetworkType()
  {
    return null;
  }
  
  @Override
  public final String getStatusText()
  {
    return "Unknown";
  }
  
  @Override
  public final NetworkSettings getSettings()
  {
    // A fresh default NetworkSettings is returned, unlike the other getters, so callers reading
    // settings never get null here.
    return new NetworkSettings();
  }
  
  @Override
  public final SavedStateStore getSavedState()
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
  public final TaskScheduler getTaskScheduler()
  {
    return null;
  }
  
  @Override
  public final BaseJob.AsyncTaskExecutor getTaskExecutor()
  {
    return null;
  }
  
  @Override
  public final DeviceState getDeviceState()
  {
    return null;
  }
  
  @Override
  public final void refresh() {}
  
  @Override
  public final String getSessionId()
  {
    return null;
  }
  
  @Override
  public final String getDeviceId()
  {
    return null;
  }
  
  @Override
  public final String getVersion()
  {
    return null;
  }
  
  @Override
  public final boolean isProxyEnabled()
  {
    return false;
  }
  
  @Override
  public final CoreService getCoreService()
  {
    return null;
  }
  
  @Override
  public final String getChannel()
  {
    return null;
  }
  
  @Override
  public final long[] getTrafficStats()
  {
    return null;
  }
}
