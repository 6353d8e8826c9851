package com.SyneNo.MenBlezzerPhotoSuit.Sticker.base;

/**
 * Size and visibility shared by placed stickers.
 */
public class StickerBase {
    public int width;
    public int height;
    /**
     * New stickers start shown; StickerController ignores a selection whose visible is false.
     */
    public boolean visible = true;
}
