/*
 * Serializable model of one sticker: its asset path, an optional bitmap and whether it is selected
 * in the picker.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker;

import android.graphics.Bitmap;

import java.io.Serializable;

public class StickerItem  implements Serializable{

    public Bitmap image;

    public boolean selected = false;

    public String assetPath;
}
