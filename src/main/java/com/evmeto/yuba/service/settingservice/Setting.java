/*
 * Application-level settings service: reports no-photo mode and network state and stores the theme
 * name. It is both a service consumer and a service provider.
 */
package com.evmeto.yuba.service.settingservice;

import com.evmeto.yuba.service.ServiceConsumer;
import com.evmeto.yuba.service.ServiceProvider;

/**
 * Setting的核心层, 应用级 Service(开启无图模式等)
 */
public interface Setting extends ServiceConsumer, ServiceProvider {
    boolean isNoPhotoModeOpen();

    boolean isWifiConnected();

    boolean isNetworkConnected();

    /**
     * @param theme 皮肤
     */
    void setTheme(String theme);

    /**
     * 获取当前皮肤
     */
    String getTheme();
}
