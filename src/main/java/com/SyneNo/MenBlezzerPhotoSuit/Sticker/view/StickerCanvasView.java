/*
 * Wires a StickerView, StickerController and StickerFrame together in init, then forwards touches
 * and drawing to the StickerView. A touch that starts on a sticker or on either button of the
 * selection is reported to the callback as a drag start before the StickerView handles it, and as
 * a drag end on lift or cancel. The StickerView reports selection changes back through the
 * StickerEditListener methods, which this view turns into callback calls, remembering the last
 * selected drawable so a deselection can name it.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.SyneNo.MenBlezzerPhotoSuit.Sticker.callback.StickerActionListener;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerController;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerEditListener;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.control.StickerFrame;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerDrawable;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerLayer;

/**
 * The view stickers are drawn on. It joins one StickerView, one StickerController and one
 * StickerFrame, and passes sticker events on to the callback.
 */
public class StickerCanvasView extends View implements StickerEditListener {
    private StickerView stickerView;
    private StickerController controller;
    private StickerFrame frame;
    private StickerActionListener callback;
    private StickerDrawable lastSelected;
    private boolean dragging;

    public StickerCanvasView(Context context) {
        super(context);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the sticker view, controller and frame; called once before the view is used.
     */
    public void init() {
        // Before layout getWidth and getHeight are 0, giving a 0x0 image size that onSizeChanged
        // replaces with the first real size. Touch handling and drawing dereference the objects
        // made here, so init must run first.
        frame = new StickerFrame(getWidth(), getHeight());
        controller = new StickerController(getContext());
        stickerView = new StickerView();
        stickerView.setFrame(frame);
        stickerView.setController(controller);
        stickerView.setViewSize(getWidth(), getHeight());
        stickerView.setListener(this);
        stickerView.enable();
        lastSelected = null;
        dragging = false;
    }

    public void setStickerCallBack(StickerActionListener callback) {
        this.callback = callback;
    }

    /**
     * Places the drawable with the given rotation, translation and scale and adds it on top.
     */
    public void addSticker(StickerDrawable drawable, Matrix rotate, Matrix translate, Matrix scale) {
        StickerLayer sticker = new StickerLayer(drawable);
        // Rotation and scale are applied before the translation, which is computed below through
        // the scale's inverse.
        sticker.rotateBy(rotate);
        sticker.scaleBy(scale);
        // The translation is given in canvas pixels, while computeMatrix scales it after moving,
        // so it is taken back through the scale first.
        float[] offset = {0, 0};
        translate.mapPoints(offset);
        Matrix inverse = new Matrix();
        // Example: scale 0.5 and translate (80, 120) give an offset of (160, 240), which the scale
        // brings back to (80, 120) on the canvas. If scale has no inverse, inverse stays the
        // identity and the offset is used unchanged.
        scale.invert(inverse);
        inverse.mapVectors(offset);
        Matrix move = new Matrix();
        move.setTranslate(offset[0], offset[1]);
        sticker.translateBy(move);
        stickerView.addSticker(sticker);
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * The selected sticker's drawable, or null when nothing is selected.
     */
    public StickerDrawable getCurRemoveSticker() {
        return stickerView.getSelectedModel();
    }

    public void removeCurSticker() {
        stickerView.deleteSelected();
        // Cleared so a later deselection reports null rather than the removed drawable.
        lastSelected = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change before init is ignored; init reads the current size itself.
        if (stickerView == null) {
            return;
        }
        // The image size is taken from the first known view size.
        if (frame.getImageWidth() <= 0 || frame.getImageHeight() <= 0) {
            frame = new StickerFrame(w, h);
            stickerView.setFrame(frame);
        }
        stickerView.setViewSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A press counts as a drag if it lands on either button of the current selection or on
            // any sticker, and the host hears of it before the StickerView moves anything.
            dragging = controller.isOnPrimaryButton(x, y) || controller.isOnSecondaryButton(x, y)
                    || stickerView.findStickerAt(event.getX(), event.getY()) != null;
            if (dragging && callback != null) {
                callback.onStickerDragStart();
            }
        }

        boolean handled = stickerView.handleTouch(event);
        invalidate();

        // The end is reported only for gestures whose press was counted, and only after the
        // StickerView has handled the lift.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            if (callback != null) {
                callback.onStickerDragEnd();
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        stickerView.draw(canvas);
    }

    private void notifySelected() {
        // The selection is read from the StickerView, not from any argument, so onStickerSelected
        // and onStickerTouched report the same drawable.
        lastSelected = stickerView.getSelectedModel();
        if (callback != null) {
            callback.onStickerSelected(lastSelected);
        }
    }

    @Override
    public void onStickerSelected() {
        notifySelected();
    }

    @Override
    public void onStickerTouched(StickerDrawable drawable) {
        notifySelected();
    }

    @Override
    public void onStickerDeselected() {
        StickerDrawable sticker = lastSelected;
        lastSelected = null;
        if (callback != null) {
            callback.onStickerDeselected(sticker);
        }
    }

    @Override
    public void onSecondaryButtonTouched() {
        if (callback != null) {
            callback.onRemoveSticker();
        }
    }

    /**
     * The callback has no method for double taps or taps, so both are ignored.
     */
    @Override
    public void onDoubleTapped() {
    }

    @Override
    public void onStickerTapped(StickerDrawable drawable) {
    }
}
