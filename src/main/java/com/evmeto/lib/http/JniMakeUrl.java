/*
 * Builds API request URLs and query strings. Each builder ends its query with the three base
 * pairs, and their time value is read from the app's server clock on every call. The param forms
 * build a path from paired arrays and collect caller pairs with URL-encoded values. The key forms
 * first swap the scheme and host of a given URL. Each form then either joins the pairs as plain
 * text or passes them to UrlClient, which signs them with APIHelper.SIGN_KEY and sign type 1. No
 * instance state is kept, so the methods can be called in any order and from any instance.
 */
package com.evmeto.lib.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;

/**
 * URL builder behind MakeUrlClient. Its native library is not part of this build, so the URLs are
 * assembled here: the API host the app is set to, the base parameters every request carries
 * (aid, client_sys, time), and for the signed forms the signature from UrlClient.
 */
public class JniMakeUrl {

    /**
     * Sent unchanged as the value of "aid" in every base query.
     */
    private static final String AID = "wzry";
    private static final String CLIENT_SYS = "android";
    /**
     * Passed to UrlClient as signType, which appends it after the key number in the text it
     * hashes.
     */
    private static final int SIGN_TYPE = 1;

    /** The API host requests go to. */
    public String getUrl() {
        // Reads the static field at call time, so a later change to APIHelper.apiBaseUrl shows up
        // in the next call.
        return APIHelper.apiBaseUrl;
    }

    /** The base parameters as a query (no leading '?'). */
    public String buildUrl(Context context) {
        // context is not used. The result has the form "aid=<AID>&client_sys=android&time=1234",
        // and base values are not URL-encoded.
        return join(baseKeys(), baseValues());
    }

    /** The base parameters followed by their signature. */
    public String buildSignedUrl(Context context) {
        // With an empty url prefix, UrlClient adds no separator, so the result is the three base
        // pairs each followed by '&', then "sign=" and the hex digest.
        return UrlClient.getInstance().getSignedUrl(context, "", baseKeys(), baseValues(), null, null,
                APIHelper.SIGN_KEY, SIGN_TYPE);
    }

    /**
     * path_prefix, then params_suffix_num path pieces (api_path_array[i] followed by
     * params_suffix_array[i]), then the query: params_prefix_num pairs params_prefix_array[i] =
     * params_suffix_array_1[i] and the base parameters.
     */
    public String buildParamUrl(Context context, String path_prefix, String[] api_path_array, String[] params_suffix_array,
                                String[] params_prefix_array, String[] params_suffix_array_1, int params_prefix_num,
                                int params_suffix_num) {
        // The path is built first so that the query can be appended after a single '?'.
        String path = buildPath(path_prefix, api_path_array, params_suffix_array, params_suffix_num);
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Caller pairs come first, limited by params_prefix_num and both array lengths, and the
        // base pairs are always added after them.
        collectParams(keys, values, params_prefix_array, params_suffix_array_1, params_prefix_num);
        // Example: prefix "v1/", path array {"room/"}, suffix array {"123"}, suffix num 1, pairs
        // {"cid"}={"5"} gives "v1/room/123?cid=5&aid=...&client_sys=android&time=...". A '?'
        // always appears because the base pairs are never empty.
        return path + "?" + join(keys.toArray(new String[0]), values.toArray(new String[0]));
    }

    /** As buildParamUrl, with the signature appended. */
    public String buildSignedParamUrl(Context context, String path_prefix, String[] api_path_array, String[] params_suffix_array,
                                      String[] params_prefix_array, String[] params_suffix_array_1, int params_prefix_num,
                                      int params_suffix_num) {
        String path = buildPath(path_prefix, api_path_array, params_suffix_array, params_suffix_num);
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        collectParams(keys, values, params_prefix_array, params_suffix_array_1, params_prefix_num);
        // The prefix passed already ends with '?', so UrlClient adds no second separator. The
        // signature is computed over the pairs sorted by key, while the URL keeps the
        // caller-then-base order.
        return UrlClient.getInstance().getSignedUrl(context, path + "?", keys.toArray(new String[0]),
                values.toArray(new String[0]), null, null, APIHelper.SIGN_KEY, SIGN_TYPE);
    }

    /** compleUrl with its scheme and host replaced by domainAll, plus the base parameters. */
    public String buildKeyUrl(Context context, String compleUrl, String domainAll) {
        String url = replaceDomain(compleUrl, domainAll);
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + buildUrl(context);
    }

    /** As buildKeyUrl, with the signature appended. */
    public String buildSignedKeyUrl(Context context, String compleUrl, String domainAll) {
        String url = replaceDomain(compleUrl, domainAll);
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // Any existing query is taken apart so that its pairs are both signed and re-emitted by
        // UrlClient, rather than left as raw text.
        int q = url.indexOf('?');
        if (q >= 0) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                keys.add(name);
                // getQueryParameter returns the decoded first value for a name, and Uri.encode
                // re-encodes it. A name repeated in the query therefore appears once, with its
                // first value.
                values.add(Uri.encode(uri.getQueryParameter(name)));
            }
            // The URL is cut just after the '?', so the query is rebuilt only from the collected
            // pairs, and UrlClient sees a URL ending in '?' and adds no separator.
            url = url.substring(0, q + 1);
        }
        addBase(keys, values);
        return UrlClient.getInstance().getSignedUrl(context, url, keys.toArray(new String[0]),
                values.toArray(new String[0]), null, null, APIHelper.SIGN_KEY, SIGN_TYPE);
    }

    /** Stream arguments {cptl, csign} for the given id, time and device. */
    public String[] getSecureArgs(Context appCtx, int signType, long time, String deviceId) {
        // signType fills getRtmpSign's room-id parameter, so it is the number hashed ahead of cptl
        // and time in csign. The other arguments are forwarded as they are.
        return UrlClient.getInstance().getRtmpSign(appCtx, signType, time, deviceId);
    }

    /**
     * A null prefix counts as "". The loop stops at count or at the end of apiPath, and a missing
     * or null suffix adds nothing. For example, prefix "", apiPath {"a/","b/"}, suffix {"1"},
     * count 2 gives "a/1b/".
     */
    private static String buildPath(String prefix, String[] apiPath, String[] pathSuffix, int count) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        for (int i = 0; apiPath != null && i < count && i < apiPath.length; i++) {
            sb.append(apiPath[i]);
            if (pathSuffix != null && i < pathSuffix.length && pathSuffix[i] != null) {
                sb.append(pathSuffix[i]);
            }
        }
        return sb.toString();
    }

    private static void collectParams(List<String> keys, List<String> values, String[] names, String[] vals, int count) {
        // If either array is null, or count is 0 or less, no caller pairs are added, but the base
        // pairs still are. Only values are encoded, not keys.
        for (int i = 0; names != null && vals != null && i < count && i < names.length && i < vals.length; i++) {
            keys.add(names[i]);
            values.add(Uri.encode(vals[i]));
        }
        addBase(keys, values);
    }

    /**
     * Base values are appended without encoding. Their index matches baseKeys, both arrays have
     * three entries.
     */
    private static void addBase(List<String> keys, List<String> values) {
        String[] k = baseKeys();
        String[] v = baseValues();
        for (int i = 0; i < k.length; i++) {
            keys.add(k[i]);
            values.add(v[i]);
        }
    }

    private static String[] baseKeys() {
        return new String[]{"aid", "client_sys", "time"};
    }

    private static String[] baseValues() {
        // baseKeys and baseValues must stay the same length and in the same order, because join
        // and addBase pair them by index.
        return new String[]{AID, CLIENT_SYS, String.valueOf(SoraApplication.getInstance().getServerTimeSeconds())};
    }

    /**
     * values must be at least as long as keys. Empty keys give "".
     */
    private static String join(String[] keys, String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(keys[i]).append('=').append(values[i]);
        }
        return sb.toString();
    }

    private static String replaceDomain(String url, String domain) {
        // An empty url yields the domain itself, or "" when the domain is null.
        if (TextUtils.isEmpty(url)) {
            return domain == null ? "" : domain;
        }
        // An empty domain leaves the URL untouched.
        if (TextUtils.isEmpty(domain)) {
            return url;
        }
        int scheme = url.indexOf("://");
        int start = scheme >= 0 ? scheme + 3 : 0;
        // The host ends at the first '/' after "://", or after the start if there is no scheme.
        // With no such '/', rest is "", so any query directly after the host is dropped as well.
        int end = url.indexOf('/', start);
        String rest = end >= 0 ? url.substring(end) : "";
        String host = domain.endsWith("/") && rest.startsWith("/") ? domain.substring(0, domain.length() - 1) : domain;
        return host + rest;
    }
}
