package com.SyneNo.MenBlezzerPhotoSuit.Sticker.control;

import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerDrawable;

/**
 * Touch events reported by StickerView.
 */
public interface StickerActionListener {
    /**
     * StickerCanvasView leaves this and onStickerTapped empty.
     */
    void onDoubleTapped();

    void onStickerTouched(StickerDrawable drawable);

    void onStickerDeselected();

    /**
     * The delete button of the selected sticker was pressed.
     */
    void onSecondaryButtonTouched();

    void onStickerTapped(StickerDrawable drawable);
}
