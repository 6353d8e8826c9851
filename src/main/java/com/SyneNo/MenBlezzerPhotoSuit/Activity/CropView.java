package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free-hand cut-out: shows the bitmap at its own size and records the finger's trace in points,
 * in the bitmap's pixels. Lifting the finger closes the trace back to its first point.
 */
public class CropView extends View {
    /**
     * The traced shape; HandFreeCropAcivity masks the picture by it. A new CropView starts it
     * empty.
     */
    public static ArrayList<Point> points = new ArrayList<>();
    /**
     * Static like points, so it follows whichever CropView was created last; the constructor
     * resets both.
     */
    private static boolean closed;

    private final Bitmap bitmap;
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // Replaces the shared list rather than clearing it, so a list taken earlier keeps its old
        // trace.
        points = new ArrayList<>();
        closed = false;
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(5);
        tracePaint.setColor(Color.WHITE);
        tracePaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
    }

    /**
     * True once the traced shape is closed, so the cut keeps its inside.
     */
    public static boolean shouldKeepInside() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at 0,0 without scaling, so touch coordinates are already bitmap pixels.
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (points.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).x, points.get(i).y);
        }
        canvas.drawPath(path, tracePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new trace replaces a finished one.
                if (closed) {
                    points.clear();
                    closed = false;
                }
                points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                points.add(point);
                // A copy of the first point closes the outline, so changing one point later leaves
                // the other alone.
                points.add(new Point(points.get(0)));
                closed = true;
                break;
            default:
                // Other actions, such as cancel, are not handled and leave the trace open.
                return false;
        }
        invalidate();
        return true;
    }
}
