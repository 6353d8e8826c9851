/*
 * Callback reporting a sticker asset path and whether it was selected.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker;

public interface StickerSelectListener {
    void onStickerSelected(String sticker, boolean isAdd);
}
