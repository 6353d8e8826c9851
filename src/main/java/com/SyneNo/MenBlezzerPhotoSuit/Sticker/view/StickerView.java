/*
 * Keeps an ordered list of sticker layers over an optional frame, draws them, routes touches to
 * them, and renders them into a bitmap. List order is z-order: later entries draw above earlier
 * ones and win hit tests. On ACTION_DOWN, handleTouch checks the controller's buttons first, then
 * hit-tests stickers to set the selection, then passes the event to a gesture detector built in
 * setController and finally to the controller. setController must run before handleTouch,
 * deleteSelected or getSelectedModel, renderToBitmap needs a frame, and draw paints nothing until
 * enable() is called.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerActionListener;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerController;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerEditListener;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerFrame;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerDrawable;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerLayer;

import java.util.LinkedList;
import java.util.List;

public class StickerView {

    /**
     * Index 0 is the bottom layer; the last entry is drawn last and hit-tested first.
     */
    private List<StickerLayer> stickers = new LinkedList<>();
    private StickerController controller;
    private StickerFrame frame;

    private BitmapDrawable background;
    private boolean enabled;

    private GestureDetector gestureDetector;
    private StickerActionListener listener;
    /**
     * Set only by handleTouch on ACTION_DOWN. This is separate from the controller's selection,
     * which deleteSelected and getSelectedModel read instead.
     */
    StickerLayer selectedSticker;

    /**
     * Walks from the last entry down, so the topmost visible sticker under the point wins. For
     * example, if stickers 0 and 2 both contain the point, sticker 2 is returned. Hidden stickers
     * are skipped, and an empty list gives null.
     */
    public StickerLayer findStickerAt(float x, float y) {
        for (int i = getStickerCount() - 1; i >= 0; i--) {
            StickerLayer sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y))
                return sticker;
        }

        return null;
    }

    public List<StickerLayer> getStickers() {
        return stickers;
    }

    /**
     * Without a frame this does nothing. The stored size is the on-screen size that renderToBitmap
     * divides the image size by.
     */
    public void setViewSize(int width, int height) {
        if (frame != null){
            frame.setWidth(width);
            frame.setHeight(height);
        }
    }

    /**
     * Paint order is frame, stickers in list order, controller, then background, so the background
     * is drawn over everything before it.
     */
    public void draw(Canvas canvas) {
        if (!this.enabled) {
            return;
        }

        if (frame != null) {
            frame.draw(canvas);
        }

        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                stickers.get(i).draw(canvas);
            }
        }

        if (controller != null) {
            controller.draw(canvas);
        }

        if (background != null) {
            background.draw(canvas);
        }

    }

    public void addSticker(StickerLayer sticker) {
        stickers.add(sticker);
    }

    /**
     * Only stores the frame. It does not touch the gesture detector.
     */
    public void setFrame(StickerFrame frame) {
        this.frame = frame;
    }

    public void setController(StickerController controller) {
        this.controller = controller;

        // Built only once, from the first controller's context; later calls replace the controller
        // but keep this detector.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this.controller.getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    // This lookup also fires onStickerTapped for the hit sticker.
                    StickerLayer sticker = findSelectedStickerAt(ev.getX(), ev.getY());
                    if (sticker != null) {
                        // move the tapped sticker to the top of the stack
                        removeSticker(sticker);
                        // Removing and re-adding puts the sticker at the end of the list, making
                        // it topmost both for drawing and for hit tests.
                        addSticker(sticker);
                    }

                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (listener != null)
                        listener.onDoubleTapped();

                    return false;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    // GestureDetector calls this on ACTION_DOWN, after handleTouch has already run
                    // its own hit test. A down on empty space therefore reports
                    // onStickerDeselected twice.
                    StickerLayer sticker = findStickerAt(e.getX(), e.getY());
                    if (sticker != null) {
                        if (listener != null)
                            listener.onStickerTouched(sticker.getDrawable());
                    } else {
                        if (listener != null)
                            listener.onStickerDeselected();
                    }
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    super.onShowPress(e);

                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Returning false leaves dragging to the controller, which handleTouch always
                    // feeds afterwards.
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
        }

    }

    public void setListener(StickerActionListener listener) {
        this.listener = listener;
    }

    public boolean handleTouch(MotionEvent ev) {

        // Selection changes only on ACTION_DOWN; move and up events go straight to the detector
        // and the controller.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // Buttons are tested before stickers, so a press on a button that overlaps a sticker
            // leaves the selection unchanged. Coordinates are truncated to int for this test.
            if (controller.isOnPrimaryButton((int) ev.getX(), (int) ev.getY())) {
                return controller.handleTouch(ev);
            }

            if (controller.isOnSecondaryButton((int) ev.getX(), (int) ev.getY())) {
                if (listener != null)
                    listener.onSecondaryButtonTouched();
                return controller.handleTouch(ev);
            }

            // Find object under touch
            StickerLayer sticker = findStickerAt(ev.getX(), ev.getY());

            if (sticker != null) {
                // Shows the controller's overlay; renderToBitmap turns it off again.
                controller.visible = true;

                selectedSticker = sticker;

                controller.setSelectedSticker(sticker);

                // Only edit listeners get onStickerSelected; a null listener fails the instanceof
                // test.
                if (listener instanceof StickerEditListener) {
                    ((StickerEditListener) listener).onStickerSelected();
                }

            } else {

                controller.setSelectedSticker(null);
                selectedSticker = null;


                if (listener != null) {
                    listener.onStickerDeselected();
                }
            }

        }

        if (this.gestureDetector != null){
            this.gestureDetector.onTouchEvent(ev);
        }


        // Every event reaches the controller, whatever happened above.
        return controller.handleTouch(ev);

    }

    /**
     * Uses the same top-down traversal as findStickerAt, but notifies the listener of the tap.
     */
    public StickerLayer findSelectedStickerAt(float x, float y) {

        for (int i = getStickerCount() - 1; i >= 0; i--) {
            StickerLayer sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y))
            {
                if (listener != null) {
                    listener.onStickerTapped(sticker.getDrawable());
                }

                return sticker;
            }

        }

        return null;
    }


    public void enable() {
        this.enabled = true;
    }

    public void removeSticker(StickerLayer sticker) {
        stickers.remove(sticker);
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * Counts stickers whose drawable is not outlined; an empty list gives 0.
     */
    public int countUnlocked() {
        int count = 0;
        if (stickers != null && stickers.size() > 0) {

            for (int i = 0; i < stickers.size(); i++) {
                if (!stickers.get(i).getDrawable().isOutlined()) {
                    count++;
                }

            }
        }
        return count;
    }

    /**
     * Works on the controller's selection and leaves the selectedSticker field as it was.
     */
    public void deleteSelected() {
        StickerLayer selectedSticker = controller.getSelectedSticker();
        if (selectedSticker != null) {
            stickers.remove(selectedSticker);
            controller.setSelectedSticker(null);
        }
    }

    public StickerDrawable getSelectedModel() {
        StickerLayer selectedSticker = controller.getSelectedSticker();
        if (selectedSticker != null) {
            return selectedSticker.getDrawable();
        }
        return null;
    }


    public Bitmap renderToBitmap() {

        // Hides the selection overlay so it is not drawn into the output. It is not restored
        // afterwards.
        if (controller != null && controller.visible) {
            controller.visible = false;
        }

        final int canvasWidth = frame.getImageWidth();
        final int canvasHeight = frame.getImageHeight();

        // Maps view coordinates to image coordinates. For example, a 2000x1500 image shown in a
        // 1000x750 frame gives ratios of 2.
        final float stickerCanvasRatioX = (float) canvasWidth / frame.getWidth();
        final float stickerCanvasRatioY = (float) canvasHeight / frame.getHeight();

        Bitmap result = null;

        // fall back to smaller bitmaps when memory runs short
        try {
            // An OutOfMemoryError is an Error, so it is caught beside the exceptions.
            result = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        } catch (Exception | OutOfMemoryError e) {
            // Each fallback tries a smaller size: half at ARGB_8888, then a quarter and an eighth
            // at ARGB_4444. If all of them fail, result stays null and null is returned.
            e.printStackTrace();

            try {
                // A fallback bitmap is smaller, and the scale below shrinks the drawing to it.
                result = Bitmap.createBitmap(canvasWidth / 2, canvasHeight / 2, Bitmap.Config.ARGB_8888);
            } catch (Exception | OutOfMemoryError e1) {
                try {
                    result = Bitmap.createBitmap(canvasWidth / 4, canvasHeight / 4, Bitmap.Config.ARGB_4444);
                } catch (Exception | OutOfMemoryError e2) {
                    try {
                        result = Bitmap.createBitmap(canvasWidth / 8, canvasHeight / 8, Bitmap.Config.ARGB_4444);
                    } catch (Exception | OutOfMemoryError e3) {

                    }
                }
            }
        }

        if (result != null) {
            Canvas resultCanvas = new Canvas(result);
            // Multiplying by result size over image size fits the drawing to whichever bitmap was
            // made. In the example, the full bitmap scales by 2, and a half-size 1000-wide bitmap
            // scales by 2*1000/2000 = 1.
            resultCanvas.scale(stickerCanvasRatioX * result.getWidth() / canvasWidth,
                    stickerCanvasRatioY * result.getHeight() / canvasHeight);

            draw(resultCanvas);
        }

        return result;
    }

    /**
     * Returns the sticker chosen by the last ACTION_DOWN. After deleteSelected this can still be
     * the removed sticker.
     */
    public StickerLayer getSelectedSticker() {
        return selectedSticker;
    }
}
