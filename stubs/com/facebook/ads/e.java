// Stand-in for Facebook Audience Network's native AdListener (obfuscated name e).
package com.facebook.ads;

public interface e {

    // error
    void a(b ad, d error);

    // ad loaded
    void c(b ad);

    // ad clicked
    void a_(b ad);

    // impression logged
    void d(b ad);
}
