package com.telnenor.tunion.sdk.pages;

/**
 * A page the jump service can open. openUrl, once set (by setPageUrl or by genOpenUrl), is the
 * URL that is opened.
 */
public abstract class TUnionTradeBasePage {

    public String openUrl;

    public abstract String genOpenUrl();

    public void setPageUrl(String url) {
        this.openUrl = url;
    }
}
