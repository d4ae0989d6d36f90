package com.evmeto.yuba.service;

import android.content.Context;

/**
 * Creates and owns the community's application-level services (see ServiceWrapper, which drives
 * its life cycle).
 */
public interface ServiceFactory {

    void setContext(Context context);

    /**
     * Builds every service; may run off the main thread.
     */
    void create();

    /**
     * Lets every service persist its state.
     */
    void save();

    void destroy();
}
