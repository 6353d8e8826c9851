// Stand-in for Facebook Audience Network's NativeAd (obfuscated name m): no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class m implements b {

    // the ad's image holder (icon / cover)
    public static class a {
    }

    private e listener;

    public m(Context context, String placementId) {
    }

    // set the listener
    public void a(e listener) {
        this.listener = listener;
    }

    // load: always reports no-fill
    public void c() {
        if (listener != null) {
            listener.a(this, d.NO_FILL);
        }
    }

    // unregister views
    public void u() {
    }

    // title
    public String g() {
        return null;
    }

    // social context
    public String j() {
        return null;
    }

    // body
    public String h() {
        return null;
    }

    // call to action
    public String i() {
        return null;
    }

    // icon image
    public a e() {
        return null;
    }

    // shows an ad image in a view: nothing to show
    public static void a(a image, ImageView view) {
    }

    // registers views for interaction: nothing to register
    public void a(View view, List<View> clickableViews) {
    }
}
