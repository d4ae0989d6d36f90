// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which the code calls by its obfuscated names:
// Ad; a() = getAdId, b() = getTitle.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    String a();

    String b();
}
