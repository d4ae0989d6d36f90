// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// AdsRequest; a(String) = setAdTagUrl, a(AdDisplayContainer) = setAdDisplayContainer,
// a(ContentProgressProvider) = setContentProgressProvider.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {

    String adTagUrl;
    private AdDisplayContainer adDisplayContainer;
    private ContentProgressProvider contentProgressProvider;

    public void a(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void a(AdDisplayContainer container) {
        adDisplayContainer = container;
    }

    public void a(ContentProgressProvider provider) {
        contentProgressProvider = provider;
    }
}
