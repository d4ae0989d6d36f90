package com.evmeto.yuba.service;

import android.content.Context;

/**
 * A service the ServiceFactory creates and drives through its life cycle.
 */
public interface ServiceProvider {

    void setContext(Context context);

    void onCreate();

    void onSave();

    void onDestroy();
}
