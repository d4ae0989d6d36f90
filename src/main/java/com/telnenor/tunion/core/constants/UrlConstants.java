package com.telnenor.tunion.core.constants;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Page addresses the trade pages build on, and the checks that decide whether a URL goes through
 * conversion.
 */
public class UrlConstants {

    /**
     * Item detail page; TUnionTradeDetailPage appends "?id=".
     */
    public static final String DETAIL_URL = "https://h5.m.taobao.com/awp/core/detail.htm";
    /**
     * Shop page; TUnionJumpShopPage appends "?user_id=".
     */
    public static final String SHOP_URL = "https://shop.m.taobao.com/shop/shop_index.htm";

    /**
     * Hosts whose pages can be converted: these domains and their subdomains.
     */
    private static final String[] SUPPORTED_DOMAINS = {"taobao.com", "tmall.com"};
    /**
     * User-agent marks of the shop apps' own WebViews; a page shown there needs no conversion.
     */
    private static final String[] EXCLUDED_AGENTS = {"AliApp(TB/", "AliApp(TM/"};

    /**
     * True for an http or https URL on a supported domain, e.g. "https://h5.m.taobao.com/x".
     */
    public static boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || scheme == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : SUPPORTED_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExcludedAgent(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            return false;
        }
        for (String agent : EXCLUDED_AGENTS) {
            if (userAgent.contains(agent)) {
                return true;
            }
        }
        return false;
    }
}
