/*
 * Package-private helper behind SDKBridge that starts, stops and configures the message and Yuba
 * modules. initApplication and exitModules both walk the Module enum in declaration order, so
 * MESSAGE is handled before YUBA, and LocalBridge is initialized ahead of both.
 */
package com.evmeto.bridge;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.message.Message;
import com.evmeto.yuba.Yuba;

class ProjectManager {


    private enum Module{
        MESSAGE,
        YUBA,
    }

    static void initApplication(Application application) {
        LocalBridge.initSDKApplication(application);
        // A constant added to Module needs a matching case in both switches, or that module is
        // skipped on startup and exit.
        Module[] modules = Module.values();
        for (Module module : modules) {
            switch (module) {
                case MESSAGE:
                    Message.initMessageApplication(application);
                    break;
                case YUBA:
                    Yuba.initYubaApplication(application);
					break;
            }
        }
    }

    public static void exitModules() {
        for (Module module : Module.values()) {
            switch (module) {
                case MESSAGE:
                    Message.killMsgProcess();
                    break;
                case YUBA:
                    Yuba.onExitApp();
					break;
            }
        }
    }
    /**
     * SDKBridge.login passes its token and deviceId into uid and roomId, in that order.
     */
    public static void login(Context context, String uid, String roomId) {
        LocalBridge.login(context, uid, roomId);
    }

    public static void logout(Context context) {
        LocalBridge.logout();
    }

    public static void setDevMode(Context context, int mode) {
        // Stored in the private "SDKBridge" preferences under "devMode"; apply writes to disk
        // asynchronously.
        SharedPreferences sp = context.getSharedPreferences("SDKBridge", Context.MODE_PRIVATE);
        sp.edit().putInt("devMode", mode).apply();
    }
}
