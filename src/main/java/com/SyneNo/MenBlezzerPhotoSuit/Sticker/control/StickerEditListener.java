package com.SyneNo.MenBlezzerPhotoSuit.Sticker.control;

/**
 * Also told when a press selects a sticker.
 */
public interface StickerEditListener extends StickerActionListener {
    /**
     * StickerCanvasView treats this like onStickerTouched and reports the current selection.
     */
    void onStickerSelected();
}
