package com.SyneNo.MenBlezzerPhotoSuit.Sticker.callback;

import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerDrawable;

/**
 * Sticker events StickerCanvasView passes on to its host.
 */
public interface StickerActionListener {
    /**
     * Receives the drawable selected at that moment.
     */
    void onStickerSelected(StickerDrawable sticker);

    /**
     * sticker may be null when nothing was selected.
     */
    void onStickerDeselected(StickerDrawable sticker);

    /**
     * The delete button was pressed; the host removes the sticker through the canvas view.
     */
    void onRemoveSticker();

    /**
     * Sent when a press lands on a sticker or a button; onStickerDragEnd follows on up or cancel.
     */
    void onStickerDragStart();

    void onStickerDragEnd();
}
