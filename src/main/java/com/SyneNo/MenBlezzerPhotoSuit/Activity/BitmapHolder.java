package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.graphics.Bitmap;

/**
 * Bitmaps handed between screens through static fields rather than intents.
 */
public class BitmapHolder {
    /**
     * The main picture MainActivity hands to EraseActivity.
     */
    public static Bitmap eraseBitmap;
    /**
     * EraseActivity's result, shown by MainActivity when the erase screen returns RESULT_OK.
     */
    public static Bitmap erasedBitmap;
    /**
     * The composed frame MainActivity hands to DecoreActivity.
     */
    public static Bitmap decoreBitmap;
}
