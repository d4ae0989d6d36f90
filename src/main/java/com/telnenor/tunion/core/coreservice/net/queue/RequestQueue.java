/*
 * Each add hands the request to a fixed thread pool. There, process checks for cancellation,
 * answers a cacheable request from a fresh cache entry, or else runs BasicNetwork and stores any
 * cache entry the parse produced, and deliver then posts the outcome to the main looper. start
 * must run before add; start and stop replace the executor, and all three lock the queue. Any
 * exception thrown while fetching or parsing becomes an error response instead of escaping the
 * worker.
 */
package com.telnenor.tunion.core.coreservice.net.queue;

import android.os.Handler;
import android.os.Looper;

import com.telnenor.tunion.core.coreservice.net.http.Cache;
import com.telnenor.tunion.core.coreservice.net.http.NetworkResponse;
import com.telnenor.tunion.core.coreservice.net.http.Response;
import com.telnenor.tunion.core.coreservice.net.http.VolleyError;
import com.telnenor.tunion.core.coreservice.net.queue.toolbox.BasicNetwork;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs added requests on a fixed number of network threads and delivers each outcome on the main
 * thread. A GET whose cached response is still fresh is answered from the cache.
 */
public class RequestQueue {

    private final Cache cache;
    private final BasicNetwork network;
    private final int threadPoolSize;
    /**
     * Bound to the main looper, so listeners run on the main thread whichever pool thread finished
     * the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public RequestQueue(Cache cache, BasicNetwork network, int threadPoolSize) {
        this.cache = cache;
        this.network = network;
        this.threadPoolSize = threadPoolSize;
    }

    /**
     * Starts the network threads, stopping any that were running.
     */
    public synchronized void start() {
        // Stopping first keeps a second start from leaving the old pool running.
        stop();
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * Requests still waiting are dropped; one already on the wire is not delivered.
     */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized <T> Request2<T> add(final Request2<T> request) {
        // Fails before start and after stop.
        if (executor == null) {
            throw new IllegalStateException("RequestQueue is not started");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                process(request);
            }
        });
        return request;
    }

    private <T> void process(Request2<T> request) {
        // A request canceled before a thread picks it up never reaches the cache or the network.
        if (request.isCanceled()) {
            return;
        }
        Response<T> response;
        try {
            Cache.Entry entry = request.shouldCache() && cache != null ? cache.get(request.getCacheKey()) : null;
            // A fresh hit is parsed as a synthetic 200 response built from the cached bytes and
            // headers; an expired entry falls through to the network and may be replaced.
            if (entry != null && !entry.isExpired()) {
                response = request.parseNetworkResponse(new NetworkResponse(200, entry.data, entry.responseHeaders));
            } else {
                NetworkResponse networkResponse = network.performRequest(request);
                response = request.parseNetworkResponse(networkResponse);
                // Only successful parses that produced an entry are stored.
                if (response.isSuccess() && response.cacheEntry != null && request.shouldCache() && cache != null) {
                    cache.put(request.getCacheKey(), response.cacheEntry);
                }
            }
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (Exception e) {
            // Runtime failures, such as a parser throwing, are wrapped as VolleyError.
            response = Response.error(new VolleyError(e));
        }
        deliver(request, response);
    }

    private <T> void deliver(final Request2<T> request, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked again here because cancel can happen while the request
                // is in flight.
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }
}
