/*
 * Builds the shop page URL from the seller id and caches it in openUrl; a non-empty openUrl set
 * beforehand is returned unchanged.
 */
package com.telnenor.tunion.sdk.pages;

import android.text.TextUtils;

import com.telnenor.tunion.core.constants.UrlConstants;

public class TUnionJumpShopPage extends TUnionTradeBasePage {
    public String sellerId;

    @Override
    public String genOpenUrl() {
        if (openUrl != null && !TextUtils.isEmpty(openUrl)) {
            return openUrl;
        }
        // With sellerId "123" this gives SHOP_URL followed by "?user_id=123"; a null sellerId is
        // formatted as the text "null".
        openUrl = String.format(UrlConstants.SHOP_URL + "?user_id=%s", sellerId);
        return openUrl;
    }
}
