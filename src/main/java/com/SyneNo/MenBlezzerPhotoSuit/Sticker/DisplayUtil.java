/*
 * Reads the screen width in physical pixels from the context's display metrics.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker;

import android.content.Context;

public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
