// Stand-in for Facebook Audience Network's InterstitialAdListener (obfuscated name a_2).
package com.facebook.ads;

public interface a_2 {

    // interstitial displayed
    void a(b ad);

    // error
    void a(b ad, d error);

    // interstitial dismissed
    void b(b ad);

    // ad loaded
    void c(b ad);

    // ad clicked
    void d(b ad);
}
