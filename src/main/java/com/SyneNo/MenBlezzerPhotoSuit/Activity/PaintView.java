/*
 * Keeps an untouched mutable copy of the given bitmap and a working copy that the view draws and
 * erases. A touch stroke is collected as a Path and previewed in half-transparent white until the
 * finger lifts. Then applyPendingChanges records the path with the brush size of that moment and
 * clears its pixels from the working copy. undo rebuilds the working copy from the untouched one
 * by replaying the recorded strokes, because cleared pixels cannot be restored in place.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Erase canvas: shows a mutable copy of the bitmap at its own size. While no touch listener is
 * set, a finger erases transparent strokes as wide as the brush size. Strokes are kept so the
 * last one can be undone.
 */
public class PaintView extends View {
    private final Bitmap original;
    private Bitmap bitmap;
    /**
     * Parallel to strokeWidths: index i of both describes one erased stroke, so later brush size
     * changes do not alter earlier strokes on replay.
     */
    private final ArrayList<Path> strokes = new ArrayList<>();
    private final ArrayList<Integer> strokeWidths = new ArrayList<>();
    private Path currentStroke;
    private int brushSize;
    private final Paint previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintView(Context context, Bitmap bitmap) {
        super(context);
        original = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        previewPaint.setStyle(Paint.Style.STROKE);
        previewPaint.setStrokeCap(Paint.Cap.ROUND);
        previewPaint.setStrokeJoin(Paint.Join.ROUND);
        previewPaint.setColor(Color.argb(128, 255, 255, 255));
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * True while a stroke is being drawn and not yet erased from the bitmap.
     */
    public boolean hasPendingChanges() {
        return currentStroke != null;
    }

    /**
     * Expects a pending stroke, as hasPendingChanges reports; the path is stored and erased with
     * the current brushSize, then the pending slot is emptied.
     */
    public void applyPendingChanges() {
        strokes.add(currentStroke);
        strokeWidths.add(brushSize);
        erase(bitmap, currentStroke, brushSize);
        currentStroke = null;
        invalidate();
    }

    /**
     * Drops the last stroke by erasing the remaining ones again from the original.
     */
    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        strokes.remove(strokes.size() - 1);
        strokeWidths.remove(strokeWidths.size() - 1);
        // Example: with three strokes, undo drops the third and replays the first two on a fresh
        // copy of original, each with its own width. The field now refers to a new bitmap, so a
        // bitmap fetched earlier through getBitmap no longer changes.
        bitmap = original.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < strokes.size(); i++) {
            erase(bitmap, strokes.get(i), strokeWidths.get(i));
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private static void erase(Bitmap target, Path stroke, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        // CLEAR sets every covered pixel, colour and alpha, to transparent; the round cap turns a
        // zero-length path into a round dot as wide as width.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        new Canvas(target).drawPath(stroke, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always exactly the bitmap's size.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (currentStroke != null) {
            previewPaint.setStrokeWidth(brushSize);
            canvas.drawPath(currentStroke, previewPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Path();
                currentStroke.moveTo(event.getX(), event.getY());
                // A tap erases a dot.
                currentStroke.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                currentStroke.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                currentStroke.lineTo(event.getX(), event.getY());
                applyPendingChanges();
                break;
            // Other actions, such as ACTION_CANCEL or second-finger events read through the
            // unmasked getAction, are not consumed and leave the stroke as it is.
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
