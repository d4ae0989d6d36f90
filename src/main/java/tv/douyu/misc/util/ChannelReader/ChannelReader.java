/*
 * Opens the installed APK as a zip archive, looks up one entry by a fixed path, reads it fully
 * into memory and parses it as a JSON object whose "channel" and "channelId" strings fill an
 * immutable ChannelInfo. A missing entry or a null parse result gives a ChannelInfo with both
 * values null instead of an exception. A missing package or an unreadable archive surfaces as one
 * of the declared exceptions.
 */
package tv.douyu.misc.util.ChannelReader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the distribution channel written into the installed APK: the entry META-INF/channel, a JSON
 * object {"channel": name, "channelId": id}. An APK without it gives empty values, and the caller
 * falls back to its defaults.
 */
public class ChannelReader {

    private static final String CHANNEL_ENTRY = "META-INF/channel";

    public static ChannelInfo readChannelInfo(Context context, String packageName)
            throws PackageManager.NameNotFoundException, IOException {
        // sourceDir is the path of the installed base APK, which is opened directly as a zip file.
        String apkPath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        ZipFile apk = new ZipFile(apkPath);
        try {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return new ChannelInfo(null, null);
            }
            InputStream in = apk.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The bytes are decoded as UTF-8 before parsing; malformed JSON makes fastjson throw
            // out of this method.
            JSONObject json = JSON.parseObject(out.toString("UTF-8"));
            if (json == null) {
                return new ChannelInfo(null, null);
            }
            return new ChannelInfo(json.getString("channel"), json.getString("channelId"));
        } finally {
            // Runs on every path, including the early returns, so the archive is never left open.
            apk.close();
        }
    }

    public static class ChannelInfo {

        private final String channel;
        private final String channelId;

        ChannelInfo(String channel, String channelId) {
            this.channel = channel;
            this.channelId = channelId;
        }

        public String getChannel() {
            return channel;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
