// Stand-in for Facebook Audience Network's AdChoicesView (obfuscated name c): an empty layout.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class c extends LinearLayout {

    public c(Context context, m nativeAd, boolean expandable) {
        super(context);
    }
}
