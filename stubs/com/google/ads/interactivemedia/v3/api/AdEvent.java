// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// AdEvent; a() = getType, b() = getAd; listener: a(AdEvent) = onAdEvent.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        ALL_ADS_COMPLETED,
        CLICKED
    }

    interface AdEventListener {
        void a(AdEvent event);
    }

    AdEventType a();

    Ad b();
}
