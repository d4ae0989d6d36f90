/*
 * Builds the item detail URL from itemId and caches it in openUrl unless a non-empty openUrl is
 * already set.
 */
package com.telnenor.tunion.sdk.pages;

import android.text.TextUtils;

import com.telnenor.tunion.core.constants.UrlConstants;

public class TUnionTradeDetailPage extends TUnionTradeBasePage {
    public String itemId;

    @Override
    public String genOpenUrl() {
        if (openUrl != null && !TextUtils.isEmpty(openUrl)) {
            return openUrl;
        }
        // With itemId "42" this gives DETAIL_URL followed by "?id=42"; a null itemId becomes
        // "?id=null".
        openUrl = String.format(UrlConstants.DETAIL_URL + "?id=%s", itemId);
        return openUrl;
    }
}
