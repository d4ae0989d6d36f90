package com.telnenor.tunion.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.telnenor.tunion.core.coreservice.net.NetContext;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * What the SDK sends about the client: a device id of its own (utdid), the machine id (mcid), the
 * local IP address and the host app (aliapp). Filled by collect().
 */
public class ClientInfo {

    private static final String PREFS_NAME = "tunion_client";
    private static final String UTDID_KEY = "utdid";

    /**
     * What collect() gathers; the IP lookup walks the network interfaces and can be left out.
     */
    public static class CollectorOptions {
        public boolean collectIp = true;
    }

    private String utdid;
    private String mcid;
    private String ip;
    private String aliApp;

    public ClientInfo(Context context) {
        this.aliApp = context.getPackageName();
    }

    public void collect(Context context, CollectorOptions options) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Made once per installation and kept, so the same device sends the same id.
        utdid = prefs.getString(UTDID_KEY, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(UTDID_KEY, utdid).apply();
        }
        mcid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        aliApp = context.getPackageName();
        ip = (options == null || options.collectIp) ? findLocalIp() : "";
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    private static String findLocalIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SdkConfig.logException(e, "findLocalIp");
        }
        return "";
    }

    public String getUtdid() {
        return utdid;
    }

    public String getMcid() {
        return mcid;
    }

    public String getIp() {
        return ip;
    }

    public String getAliApp() {
        return aliApp;
    }

    /**
     * The app key the SDK was initialised with.
     */
    public String getAppKey() {
        return NetContext.getInstance().getAppKey();
    }
}
