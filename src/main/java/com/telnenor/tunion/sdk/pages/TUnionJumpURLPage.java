/*
 * Returns a preset non-empty openUrl, otherwise caches and returns DETAIL_URL with no query.
 */
package com.telnenor.tunion.sdk.pages;

import android.text.TextUtils;

import com.telnenor.tunion.core.constants.UrlConstants;

public class TUnionJumpURLPage extends TUnionTradeBasePage {
    @Override
    public String genOpenUrl() {
        if (openUrl != null && !TextUtils.isEmpty(openUrl)) {
            return openUrl;
        }
        openUrl = UrlConstants.DETAIL_URL;
        return openUrl;
    }
}
