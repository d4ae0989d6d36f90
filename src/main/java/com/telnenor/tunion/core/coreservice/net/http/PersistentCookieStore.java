/*
 * Keeps cookies in a ConcurrentHashMap and mirrors every change into a private SharedPreferences
 * file, keyed by domain, path and name. The constructor reloads each saved value, skipping any
 * that fail to decode, then purges the expired ones. addCookie, clearExpired and clear update the
 * map and the preferences together under the object's lock, while getCookies reads only the map.
 */
package com.telnenor.tunion.core.coreservice.net.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

/**
 * A cookie store kept in SharedPreferences, so the SDK's cookies outlive the process. Each cookie
 * is stored as JSON under its domain, path and name.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "tunion_cookies";

    private final SharedPreferences prefs;
    private final ConcurrentHashMap<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Values that fail to decode are skipped and not loaded into memory.
        for (Object value : prefs.getAll().values()) {
            Cookie cookie = decode(String.valueOf(value));
            if (cookie != null) {
                // The key is rebuilt from the decoded cookie rather than taken from the preference
                // name.
                cookies.put(key(cookie), cookie);
            }
        }
        clearExpired(new Date());
    }

    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = key(cookie);
        // Adding an already-expired cookie deletes any stored cookie with the same key instead of
        // saving it.
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            // apply writes in the background, so the map is current before the file is.
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public List<Cookie> getCookies() {
        // Returns a snapshot copy; it takes no lock, relying on the concurrent map for reads.
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean cleared = false;
        SharedPreferences.Editor editor = prefs.edit();
        // Loops over a copy of the keys because entries are removed inside the loop.
        for (String key : new ArrayList<String>(cookies.keySet())) {
            if (cookies.get(key).isExpired(date)) {
                cookies.remove(key);
                editor.remove(key);
                cleared = true;
            }
        }
        // All removals go out in one batch.
        editor.apply();
        return cleared;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static String key(Cookie cookie) {
        // For example domain "example.com", path "/" and name "sid" give "example.com|/|sid"; a
        // null part appears as "null".
        return cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    private static String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.isSecure());
            json.put("version", cookie.getVersion());
            if (cookie.getExpiryDate() != null) {
                json.put("expiry", cookie.getExpiryDate().getTime());
            }
            return json.toString();
        } catch (Exception e) {
            // An empty string cannot be parsed as JSON, so decode returns null for it and the next
            // load skips it.
            return "";
        }
    }

    private static Cookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // A name is required; a missing value, domain or path becomes null.
            BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
            cookie.setDomain(json.optString("domain", null));
            cookie.setPath(json.optString("path", null));
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(json.optInt("version"));
            // Without an expiry the cookie has no expiry date, and BasicClientCookie then never
            // counts it as expired.
            if (json.has("expiry")) {
                cookie.setExpiryDate(new Date(json.getLong("expiry")));
            }
            return cookie;
        } catch (Exception e) {
            return null;
        }
    }
}
