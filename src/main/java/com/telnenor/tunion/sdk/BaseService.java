package com.telnenor.tunion.sdk;

import android.content.Context;

/**
 * Every service the registry hands out; init is called with the caller's context.
 */
public interface BaseService {

    void init(Context context);
}
