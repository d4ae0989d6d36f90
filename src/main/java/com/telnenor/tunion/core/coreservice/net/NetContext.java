/*
 * Holds process-wide network state for the SDK: the application context, collected client info, a
 * persistent cookie store and a started HttpService. init sets these up once, and later calls do
 * nothing while initialized is true. The getters for context, settings, HTTP service and cookie
 * store throw until init has run. release shuts the HTTP queue down and drops the singleton, so
 * getInstance then returns a fresh, uninitialized object.
 */
package com.telnenor.tunion.core.coreservice.net;

import android.content.Context;

import com.telnenor.tunion.core.coreservice.net.http.PersistentCookieStore;
import com.telnenor.tunion.core.util.ClientInfo;

import org.apache.http.client.CookieStore;

public class NetContext {
    /**
     * Set to true only at the end of init; release does not reset it on the old object but
     * discards that object instead.
     */
    private boolean initialized;

    private ClientInfo settings;

    private CookieStore cookieStore;

    public String appKey;

    public String appSecret;

    /**
     * Ad zone used when a show call brings none; unset (null) unless the host sets it.
     */
    public String adzoneId;

    public String getAdzoneId() {
        return adzoneId;
    }

    /**
     * context must be non-null; the application context is kept rather than the one passed in, and
     * the cookie store is given to HttpService before createClient so the older HTTP stack can use
     * it.
     */
    public void init(Context context, String appKey, String appSecret) {
        if (!initialized) {
            this.appContext = context.getApplicationContext();
            ClientInfo clientInfo = new ClientInfo(context);
            ClientInfo.CollectorOptions options = new ClientInfo.CollectorOptions();
            clientInfo.collect(this.appContext, options);
            this.appKey = appKey;
            this.appSecret = appSecret;
            settings = clientInfo;
            cookieStore = new PersistentCookieStore(appContext);
            httpService = new HttpService()
                    .setCookieStore(cookieStore)
                    .setDebugMode(true).createClient(appContext);
            initialized = true;
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    private static NetContext instance;

    /**
     * Builds the instance on first use without locking.
     */
    public static NetContext getInstance() {
        if (instance == null) {
            instance = new NetContext();
        }
        return instance;
    }

    private Context appContext;

    public Context getContext() {
        checkInitialized();
        return appContext;
    }

    private HttpService httpService;


    public ClientInfo getSettings() {
        checkInitialized();
        return settings;
    }

    /**
     * The HTTP queue is shut down before its reference is dropped, so no worker keeps running for
     * a discarded context.
     */
    public void release() {
        this.appContext = null;
        this.settings = null;
        this.cookieStore = null;
        if (this.httpService != null) {
            this.httpService.shutdown();
            this.httpService = null;
        }

        instance = null;
    }

    /**
     * Guards every getter that needs init to have run.
     */
    private void checkInitialized() {
        if (!initialized)
            throw new RuntimeException("AlimmContext is not initized.");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public HttpService getHttpService() {
        checkInitialized();
        return httpService;
    }

    public CookieStore getCookieStore() {
        checkInitialized();
        return cookieStore;
    }
}
