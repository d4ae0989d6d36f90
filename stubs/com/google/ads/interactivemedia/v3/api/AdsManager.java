// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: the manager of loaded
// ads. The stand-in never loads an ad, so none exists.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void init();

    void start();

    void pause();

    void resume();

    void destroy();

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);
}
