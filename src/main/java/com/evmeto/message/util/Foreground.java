/*
 * Counts resumed activities through lifecycle callbacks that init() registers once per process,
 * and reports foreground while that count is above zero. Until init() has run, isForeground()
 * returns false.
 */
package com.evmeto.message.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows whether one of the app's pages is on screen, from the activity lifecycle.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    private int resumed;

    public static synchronized Foreground init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static boolean isForeground() {
        return instance != null && instance.resumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clamped at zero so an unmatched pause can't push the count negative. When one page opens
        // another, the old page pauses before the new one resumes, so the count goes 1, 0, 1.
        resumed = Math.max(0, resumed - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
