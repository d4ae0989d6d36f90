/*
 * Drives SDK startup and shutdown. initSdk validates its arguments, initializes the jump service,
 * then starts the login service asynchronously; only its success callback marks the SDK
 * initialized, notifies the caller and starts the periodic config fetch with the jump service's
 * appInfo. Both services come from ServiceManager2's cache, so they are the same objects other
 * callers receive. release stops the scheduler, releases both services and clears ServiceManager2
 * and StateCache.
 */
package com.telnenor.tunion.core;

import android.content.Context;
import android.text.TextUtils;

import com.ali.auth.third.core.MemberSDK;
import com.telnenor.tunion.core.auth.UnionLoginService;
import com.telnenor.tunion.core.common.StateCache;
import com.telnenor.tunion.core.jump.TUnionJumpServiceImpl;
import com.telnenor.tunion.core.scheduler.ConfigScheduler;
import com.telnenor.tunion.core.util.SdkConfig;
import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.ITUnionJumpService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionLoginCallback;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

/**
 * 联盟sdk的sdk初始化接口，类似单例
 */
public class TUnionSdkImpl implements BaseService {

    /**
     * Becomes true only in the login success callback and returns to false on failure or release;
     * a true value makes initSdk refuse with -11.
     */
    public boolean initialized;
    ConfigScheduler configScheduler;


    public TUnionSdkImpl() {
        initialized = false;
    }


    /**
     * Left empty; all setup happens in initSdk, which needs the app key and secret.
     */
    @Override
    public void init(Context context) {

    }


    /**
     * synchronized covers the checks, but login finishes through a callback, so a second call made
     * before onSuccess runs still sees initialized as false and proceeds.
     */
    public synchronized void initSdk(final Context context, String appKey, String appSecrect,
                                final TUnionSDKInitCallback callback) {
        if (SdkConfig.debugMode) {
            // A Java assert only runs when assertions are enabled, so the explicit check below is
            // what rejects empty values.
            assert !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecrect);
        }
        // callback must be non-null on this path and the next, since invalid parameters report -10
        // and a repeated init reports -11 through it without a check.
        if (context == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecrect)) {
            callback.onFailure(-10, "params can't be null");
            return;
        }
        if (initialized) {
            callback.onFailure(-11, "sdk has inited!");
            return;
        }
        initialized = false;
        // The cast assumes the binding for ITUnionJumpService still points at
        // TUnionJumpServiceImpl; a different implementation would throw ClassCastException here.
        final TUnionJumpServiceImpl jumpService = (TUnionJumpServiceImpl) getService(ITUnionJumpService.class);
        if (jumpService != null && (jumpService instanceof TUnionJumpServiceImpl)) {
            jumpService.init(context, appKey, null, appSecrect);
            UnionLoginService loginService = (UnionLoginService) getService(ITUnionLoginService.class);
            if (loginService != null && (loginService instanceof UnionLoginService)) {
                loginService.initSdk(context, new TUnionLoginCallback() {

                    @Override
                    public void onSuccess() {
                        initialized = true;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // The scheduler object is kept across successful inits; start shuts down
                        // any executor it is already running before scheduling again.
                        if (configScheduler == null) {
                            configScheduler = new ConfigScheduler();
                        }
                        // Config polling begins only once login init succeeds, using appInfo set
                        // up by the jump service init above.
                        configScheduler.start(context, jumpService.appInfo);
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        initialized = false;
                        if (callback != null) {
                            callback.onFailure(code, s);
                        }
                    }

                });
            } else {
                // Error -1 means the login service could not be obtained, -2 below means the jump
                // service could not.
                initialized = false;
                if (callback != null) {
                    callback.onFailure(-1, "login service init failed");
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(-2, "sdk init failed");
            }
            initialized = false;
        }
    }

    public void setDebugMode(boolean debugMode) {
        SdkConfig.debugMode = debugMode;
        if (debugMode) {
            MemberSDK.turnOnDebug();
        } else {
            MemberSDK.turnOffDebug();
        }
    }

    /**
     * The scheduler is stopped before the services are released, and ServiceManager2 is reset
     * afterwards, so a later getService builds new service instances.
     */
    public void release() {
        initialized = false;
        if (configScheduler != null) {
            configScheduler.stop();
        }
        TUnionJumpServiceImpl jumpService = (TUnionJumpServiceImpl) getService(ITUnionJumpService.class);
        if (jumpService != null && (jumpService instanceof TUnionJumpServiceImpl)) {
            jumpService.release();
        }
        UnionLoginService loginService = (UnionLoginService) getService(ITUnionLoginService.class);
        if (jumpService != null && (loginService instanceof UnionLoginService)) {
            loginService.release();
        }
        ServiceManager2.getInstance().reset();
        StateCache.getInstance().clear();
    }

    /**
     * A null class yields null instead of reaching ServiceManager2.
     */
    private static <T> T getService(Class<T> clz) {
        if ( clz == null) {
            return null;
        }
        return ServiceManager2.getInstance().getService(clz);
    }
}
