// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: an ad request
// (setAdDisplayContainer as older 3.x releases have it; 3.22 takes the display container in createAdsLoader).
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {

    String adTagUrl;
    private AdDisplayContainer adDisplayContainer;
    private ContentProgressProvider contentProgressProvider;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setAdDisplayContainer(AdDisplayContainer container) {
        adDisplayContainer = container;
    }

    public void setContentProgressProvider(ContentProgressProvider provider) {
        contentProgressProvider = provider;
    }
}
