/*
 * Holds the one selected sticker and the gesture state for it. handleTouch chooses a mode on
 * ACTION_DOWN from where the finger lands and, on each move, applies only the change since the
 * previous event. All hit tests and drawing map the sticker's own corners through its
 * computeMatrix, so the buttons follow the sticker after any move, scale or rotation. lastX and
 * lastY carry the previous touch point between events.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerLayer;

/**
 * Draws the selected sticker's outline with its two buttons and turns touches into moves,
 * scales and rotations of that sticker. The primary button sits on the bottom-right corner and
 * scales and rotates; the secondary button sits on the top-left corner and deletes.
 */
public class StickerController {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    /**
     * When false, the outline and buttons are not drawn and button hit tests fail, but the
     * selection is kept.
     */
    public boolean visible = true;

    private final Context context;
    private final float buttonRadius;
    private final Paint outlinePaint = new Paint();
    private final Paint primaryPaint = new Paint();
    private final Paint secondaryPaint = new Paint();

    private StickerLayer selectedSticker;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public StickerController(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        // Hit radius and drawn radius of both buttons; with density 2 it is 48 px.
        buttonRadius = 24 * density;

        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(0xFFFFFFFF);

        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(0xFF2196F3);

        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(0xFFF44336);
    }

    public Context getContext() {
        return context;
    }

    public StickerLayer getSelectedSticker() {
        return selectedSticker;
    }

    /**
     * Changing the selection ends any gesture in progress.
     */
    public void setSelectedSticker(StickerLayer sticker) {
        this.selectedSticker = sticker;
        mode = MODE_NONE;
    }

    private boolean hasVisibleSelection() {
        return visible && selectedSticker != null && selectedSticker.visible;
    }

    /**
     * Maps a point of the sticker's own 0..width, 0..height box to the canvas.
     */
    private float[] mapCorner(float x, float y) {
        float[] point = {x, y};
        selectedSticker.computeMatrix().mapPoints(point);
        return point;
    }

    private float[] primaryCenter() {
        return mapCorner(selectedSticker.width, selectedSticker.height);
    }

    private float[] secondaryCenter() {
        return mapCorner(0, 0);
    }

    private float[] stickerCenter() {
        return mapCorner(selectedSticker.width / 2f, selectedSticker.height / 2f);
    }

    private boolean isNear(float[] center, int x, int y) {
        float dx = x - center[0];
        float dy = y - center[1];
        return dx * dx + dy * dy <= buttonRadius * buttonRadius;
    }

    public boolean isOnPrimaryButton(int x, int y) {
        return hasVisibleSelection() && isNear(primaryCenter(), x, y);
    }

    public boolean isOnSecondaryButton(int x, int y) {
        return hasVisibleSelection() && isNear(secondaryCenter(), x, y);
    }

    public void draw(Canvas canvas) {
        if (!hasVisibleSelection()) {
            return;
        }
        float w = selectedSticker.width;
        float h = selectedSticker.height;
        // Corners as x, y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // box[4..5] is the primary button centre and box[0..1] the secondary one, matching
        // primaryCenter and secondaryCenter.
        float[] box = {0, 0, w, 0, w, h, 0, h};
        selectedSticker.computeMatrix().mapPoints(box);

        Path outline = new Path();
        outline.moveTo(box[0], box[1]);
        outline.lineTo(box[2], box[3]);
        outline.lineTo(box[4], box[5]);
        outline.lineTo(box[6], box[7]);
        outline.close();
        canvas.drawPath(outline, outlinePaint);

        canvas.drawCircle(box[4], box[5], buttonRadius, primaryPaint);
        canvas.drawCircle(box[0], box[1], buttonRadius, secondaryPaint);
    }

    /**
     * Returns true while a sticker is selected.
     */
    public boolean handleTouch(MotionEvent ev) {
        if (selectedSticker == null) {
            mode = MODE_NONE;
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The primary button is tested before the body, so a press on the bottom-right
                // corner scales and rotates even where the body also contains it. The secondary
                // button is not handled here; a press on it that misses the body gives MODE_NONE.
                if (isOnPrimaryButton((int) x, (int) y)) {
                    mode = MODE_SCALE_ROTATE;
                } else if (selectedSticker.contains(x, y)) {
                    mode = MODE_DRAG;
                } else {
                    mode = MODE_NONE;
                }
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    drag(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    scaleRotate(x, y);
                }
                // Updated only after the move is applied, because scaleRotate reads lastX and
                // lastY as the previous point.
                lastX = x;
                lastY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // Returned for any action while a sticker is selected, even when the press missed it and
        // mode is MODE_NONE.
        return true;
    }

    /**
     * The translate matrix acts before the scale (and skew) matrices, so the canvas delta is
     * taken back through their linear part.
     */
    private void drag(float dx, float dy) {
        Matrix post = new Matrix(selectedSticker.getScaleMatrix());
        post.postConcat(selectedSticker.getSkewMatrix());
        Matrix inverse = new Matrix();
        // A matrix without inverse, such as a zero scale, leaves the sticker in place.
        if (!post.invert(inverse)) {
            return;
        }
        float[] delta = {dx, dy};
        // mapVectors ignores translation. Example: with a uniform scale of 2 and no skew, a finger
        // step of (40, 20) becomes a translation of (20, 10), which the scale shows as (40, 20) on
        // the canvas.
        inverse.mapVectors(delta);
        Matrix move = new Matrix();
        move.setTranslate(delta[0], delta[1]);
        selectedSticker.translateBy(move);
    }

    /**
     * Scales about the sticker's centre on the canvas by the change of the finger's distance from
     * it, and rotates by the change of the finger's angle around it.
     */
    private void scaleRotate(float x, float y) {
        float[] center = stickerCenter();
        float oldDx = lastX - center[0];
        float oldDy = lastY - center[1];
        float newDx = x - center[0];
        float newDy = y - center[1];
        double oldDistance = Math.hypot(oldDx, oldDy);
        double newDistance = Math.hypot(newDx, newDy);
        // A finger on or right next to the centre gives no usable distance ratio or angle, so that
        // step is skipped.
        if (oldDistance < 1e-3 || newDistance < 1e-3) {
            return;
        }

        // Example: centre (100, 100), previous point (150, 100), new point (100, 175): distances
        // 50 and 75 give scale 1.5, and angles 0 and 90 degrees give a 90 degree turn, clockwise
        // on the y-down canvas.
        float scale = (float) (newDistance / oldDistance);
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale, center[0], center[1]);
        selectedSticker.scaleBy(scaleMatrix);

        double degrees = Math.toDegrees(Math.atan2(newDy, newDx) - Math.atan2(oldDy, oldDx));
        // The angle difference can fall anywhere in -360..360; crossing the left horizontal, say
        // from 170 to -170 degrees, gives -340, which is folded to 20 so the sticker turns the
        // short way.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees < -180) {
            degrees += 360;
        }
        // In computeMatrix the rotation acts about the sticker's own centre.
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate((float) degrees);
        selectedSticker.rotateBy(rotateMatrix);
    }
}
