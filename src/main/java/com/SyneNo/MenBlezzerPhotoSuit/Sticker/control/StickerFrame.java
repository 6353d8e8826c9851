package com.SyneNo.MenBlezzerPhotoSuit.Sticker.control;

import android.graphics.Canvas;

/**
 * The area stickers are placed on: the view size in pixels and the size of the image it stands
 * for.
 */
public class StickerFrame {
    /**
     * Fixed at construction; StickerCanvasView makes a new frame when these are not positive.
     */
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Follows the view size on each resize, while the image size stays as it was.
     */
    private int width;
    private int height;

    public StickerFrame(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The frame has no visible border, so nothing is drawn.
     */
    public void draw(Canvas canvas) {
    }
}
