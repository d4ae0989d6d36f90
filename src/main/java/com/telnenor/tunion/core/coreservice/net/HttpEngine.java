package com.telnenor.tunion.core.coreservice.net;

import android.content.Context;

import com.telnenor.tunion.core.coreservice.net.queue.Request2;

/**
 * The SDK's HTTP client: built once with a context, then runs requests asynchronously.
 */
public interface HttpEngine {

    HttpEngine build(Context context);

    <T> Request2<T> execute(Request2<T> request);
}
