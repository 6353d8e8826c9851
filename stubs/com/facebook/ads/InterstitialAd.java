// Stand-in for Facebook Audience Network's InterstitialAd: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // always reports no-fill
    public void loadAd() {
        // onError runs before loadAd returns; the SDK calls back only after the request completes.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    // nothing to show
    public void show() {
    }
}
