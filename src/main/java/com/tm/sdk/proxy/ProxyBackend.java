/*
 * Contract for the swappable engine behind the ProxyManager facade: ProxyManager forwards each of
 * its calls to one implementation, which is a no-op one by default. It groups lifecycle calls
 * (initialize, startService, stop, reset), network events, direct requests and sockets, and
 * getters for the shared configuration and device state that CoreService reads while building
 * settings.
 */
package com.tm.sdk.proxy;

import android.content.Context;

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

public interface ProxyBackend {
    boolean isRunning();

    void reset();

    /**
     * May throw IOException; CoreService catches it and leaves the WebP fields unset.
     */
    MTunnel.WebpSupport checkWebpSupport(boolean forceWebpSupport) throws IOException;

    String request(String url, Map<String, String> headers);

    Socket connect(String host, int port, int timeout);

    void setMode(int mode);

    void initialize(Context context);

    void setAppId(String appId);

    void attachSocket(Socket socket) throws IOException;

    boolean isEnabled();

    void startService() throws ErrorCodeException;

    void setVideoViaProxy(boolean enabled);

    void stop();

    int getPort();

    void refreshConfig();

    Address getProxyAddress();

    void onNetworkChanged();

    boolean isWorking();

    void onSettingsChanged();

    NetworkType getSettings();

    String getClientInfo();

    NetworkSettings getNetworkSettings();

    SavedStateStore getTokenInfo();

    AppConfig2 getAppConfig();

    DeviceState getSimInfo();

    TaskScheduler getMonitor();

    AsyncTaskExecutor getStatus();

    DeviceInfo getDeviceInfo();

    void clearCache();

    String getAppName();

    String getDeviceId();

    String getUuid();

    boolean isDebugEnabled();

    CoreService getCoreService();

    String getLocalAddress();

    long[] getTrafficCounters();
}
