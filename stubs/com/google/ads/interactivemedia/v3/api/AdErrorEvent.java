// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: what an
// AdErrorListener is told.
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {

    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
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
