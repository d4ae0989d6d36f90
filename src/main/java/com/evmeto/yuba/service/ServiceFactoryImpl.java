package com.evmeto.yuba.service;

import android.content.Context;

import com.evmeto.yuba.service.settingservice.Setting;
import com.evmeto.yuba.service.settingservice.SettingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The ServiceFactory of the community module: it holds the Setting service.
 */
public class ServiceFactoryImpl implements ServiceFactory {

    private Context mContext;
    private final List<ServiceProvider> mProviders = new ArrayList<>();

    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public synchronized void create() {
        mProviders.clear();
        Setting setting = new SettingImpl();
        setting.setServiceFactory(this);
        mProviders.add(setting);
        for (ServiceProvider provider : mProviders) {
            provider.setContext(mContext);
            provider.onCreate();
        }
    }

    @Override
    public synchronized void save() {
        for (ServiceProvider provider : mProviders) {
            provider.onSave();
        }
    }

    @Override
    public synchronized void destroy() {
        for (ServiceProvider provider : mProviders) {
            provider.onDestroy();
            provider.setContext(null);
        }
        mProviders.clear();
    }
}
