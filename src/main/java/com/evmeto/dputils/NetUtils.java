package com.evmeto.dputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Network helpers of the list screens.
 */
public class NetUtils {

    public static class NetUtil {

        private static NetworkInfo activeNetwork(Context context) {
            if (context == null) {
                return null;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        }

        /**
         * True when a network is up and connected.
         */
        public static boolean isConnected(Context context) {
            NetworkInfo info = activeNetwork(context);
            return info != null && info.isConnected();
        }

        public static boolean isNetworkAvailable(Context context) {
            return isConnected(context);
        }

        public static boolean isNetworkConnected(Context context) {
            return isConnected(context);
        }

        /**
         * The mobile network's subtype ("LTE", "HSPA", ...), or "" without an active network.
         */
        public static String getNetworkSubtypeName(Context context) {
            NetworkInfo info = activeNetwork(context);
            if (info == null || info.getSubtypeName() == null) {
                return "";
            }
            return info.getSubtypeName();
        }

        /**
         * An image address from the server made loadable: null becomes "", surrounding blanks are
         * cut, and a scheme-relative address ("//host/path") gets "http:".
         */
        public static String formatUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            String trimmed = url.trim();
            if (trimmed.startsWith("//")) {
                return "http:" + trimmed;
            }
            return trimmed;
        }

        public static String normalizeUrl(String url) {
            return formatUrl(url);
        }

        public static String getImageUrl(String url) {
            return formatUrl(url);
        }

        public static String toImageUrl(String url) {
            return formatUrl(url);
        }

        public static String processUrl(String url) {
            return formatUrl(url);
        }

        public static Uri toUri(String url) {
            return Uri.parse(formatUrl(url));
        }
    }
}
