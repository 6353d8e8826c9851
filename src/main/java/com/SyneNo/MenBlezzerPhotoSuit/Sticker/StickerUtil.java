/*
 * Treats screens 480 pixels wide or narrower as small.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker;

import android.content.Context;

public class StickerUtil {
    public static boolean isSmallScreen(Context context) {
        return DisplayUtil.getScreenWidth(context) <= 480;
    }
}
