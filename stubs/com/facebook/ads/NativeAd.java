// Stand-in for Facebook Audience Network's NativeAd: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    // the ad's image holder (icon / cover)
    public static class Image {
    }

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // always reports no-fill
    public void loadAd() {
        // onError runs before loadAd returns; the SDK calls back only after the request completes.
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public void unregisterView() {
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    // nothing to show
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    // nothing to register
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
