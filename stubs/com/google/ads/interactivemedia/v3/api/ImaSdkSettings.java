// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// ImaSdkSettings; b(String) = setLanguage.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {

    private String language = "en";

    public void b(String language) {
        this.language = language;
    }
}
