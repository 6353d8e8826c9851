package com.SyneNo.MenBlezzerPhotoSuit.listener;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view: one finger drags it, two fingers pinch-scale it and twist-rotate it
 * about its centre.
 */
public class BrushTouchListener implements View.OnTouchListener {
    private final PointF last = new PointF();
    private float startSpacing;
    private float startAngle;
    private float startScale;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Points are read in the parent's space, so the view's own movement does not feed back
        // into them.
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(view.getMatrix());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Reference values taken at the second finger's press; later moves scale and turn
                // relative to them, not step by step.
                startSpacing = spacing(ev);
                startAngle = angle(ev);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on dragging from where it is.
                int stay = ev.getActionIndex() == 0 ? 1 : 0;
                last.set(ev.getX(stay), ev.getY(stay));
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + ev.getX() - last.x);
                    view.setTranslationY(view.getTranslationY() + ev.getY() - last.y);
                    last.set(ev.getX(), ev.getY());
                } else if (startSpacing > 0) {
                    // E.g. fingers 100 px apart at the start and 150 px now, from a scale of 1,
                    // give 1.5.
                    float scale = startScale * spacing(ev) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(ev) - startAngle);
                }
                break;
        }
        // The copy from obtain must be recycled; the caller's event was never changed.
        ev.recycle();
        // Consumes every event, so views beneath never receive touches that land on this one.
        return true;
    }

    private static float spacing(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(1) - ev.getX(0), ev.getY(1) - ev.getY(0));
    }

    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
