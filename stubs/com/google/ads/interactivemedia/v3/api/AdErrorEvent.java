// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// AdErrorEvent, what an AdErrorListener is told (listener: a(AdErrorEvent) = onAdError).
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

    public interface AdErrorListener {
        void a(AdErrorEvent event);
    }

    private final String message;

    AdErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdErrorEvent: " + message;
    }
}
