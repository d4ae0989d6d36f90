// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: the loaded ads'
// manager.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
