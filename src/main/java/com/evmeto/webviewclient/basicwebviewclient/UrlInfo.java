/*
 * Parses a URL once and decides whether BasicWebViewClient should cache it and whether its host
 * passes a domain whitelist. The constructor sets needCache: an ic query parameter decides on its
 * own when present, and otherwise the path's file extension decides. matchesHost compares the
 * parsed host with whitelist entries without regard to case.
 */
package com.evmeto.webviewclient.basicwebviewclient;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

public class UrlInfo {
  private static final String TAG = "UrlInfo";
  private boolean needCache = false;
  private String url;
  private String host;
  private String noParamUrl;

  public UrlInfo(String url) {
    this.url = url;
    Uri uri = Uri.parse(url);
    // Host can be null for URLs without an authority, and such URLs then fail every whitelist
    // entry.
    this.host = uri.getHost();
    String ic = uri.getQueryParameter("ic");
    // The path excludes query and fragment, so "/a.js?v=2" still ends with ".js".
    this.noParamUrl = uri.getPath();
    if (this.noParamUrl == null) {
      this.noParamUrl = url;
    }
    // When ic is present, only the value "1" enables caching; any other value, e.g. "0", disables
    // it even for a .js path.
    if (ic != null) {
      if ("1".equals(ic)) {
        this.needCache = true;
      }
    } else if (noParamUrl.endsWith(".png")
        || noParamUrl.endsWith(".js")
        || noParamUrl.endsWith(".css")
        || noParamUrl.endsWith(".ico")
        || noParamUrl.endsWith(".jpg")
        || noParamUrl.endsWith(".jpeg")
        || noParamUrl.endsWith(".svg")
        || noParamUrl.endsWith(".gif")
        || noParamUrl.endsWith(".mp3")
        || noParamUrl.endsWith(".mp4")
        || noParamUrl.endsWith(".otf")
        || noParamUrl.endsWith(".eot")
        || noParamUrl.endsWith(".ttf")
        || noParamUrl.endsWith(".woff")) {
      this.needCache = true;
    }
  }

  /*符合host规则返回true*/
  boolean matchesHost(List<String> urlWhitelist) {
    if (urlWhitelist == null || urlWhitelist.size() <= 0) {
      return true;
    }
    for (String domain : urlWhitelist) {
      if (hostMatchesDomain(host, domain)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hostMatchesDomain(String host, String domain) {
    if (host == null || domain == null || domain.isEmpty()) {
      return false;
    }
    String h = host.toLowerCase(Locale.ROOT);
    String d = domain.toLowerCase(Locale.ROOT);
    // A leading dot matches the bare domain and every subdomain: ".example.com" matches
    // "example.com" and "a.example.com".
    if (d.startsWith(".")) {
      return h.endsWith(d) || h.equals(d.substring(1));
    }
    // Without a dot, "example.com" matches itself and "a.example.com" but not "badexample.com".
    return h.equals(d) || h.endsWith("." + d);
  }

  boolean isNeedCache() {
    return needCache;
  }

  void setNeedCache(boolean needCache) {
    this.needCache = needCache;
  }

  String getNoParamUrl() {
    return noParamUrl;
  }

  void setNoParamUrl(String noParamUrl) {
    this.noParamUrl = noParamUrl;
  }

  String getUrl() {
    return url;
  }

  void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    return "UrlInfo{" +
        "needCache=" + needCache +
        ", noParamUrl='" + noParamUrl + '\'' +
        ", url='" + url + '\'' +
        '}';
  }
}
