// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), under the SDK's names: the SDK's settings.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {

    private String language = "en";

    public void setLanguage(String language) {
        this.language = language;
    }
}
