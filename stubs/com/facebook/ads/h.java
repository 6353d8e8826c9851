// Stand-in for Facebook Audience Network's InterstitialAd (obfuscated name h): no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class h implements b {

    private a_2 listener;

    public h(Context context, String placementId) {
    }

    // set the listener
    public void a(a_2 listener) {
        this.listener = listener;
    }

    // load: always reports no-fill
    public void a() {
        if (listener != null) {
            listener.a(this, d.NO_FILL);
        }
    }

    // show / destroy: nothing to do
    public void b() {
    }
}
