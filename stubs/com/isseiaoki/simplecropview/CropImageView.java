// Stand-in for SimpleCropView's CropImageView (not on Maven Central): an ImageView that shows a
// bitmap with a crop frame and cuts the frame out of it: the largest centred rectangle of the
// frame's ratio (SQUARE 1:1, CUSTOM w:h); FREE and FIT_IMAGE keep the whole image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropMode {
        FREE, FIT_IMAGE, SQUARE, CUSTOM
    }

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private int ratioWidth = 1;
    private int ratioHeight = 1;

    public CropImageView(Context context) {
        super(context);
        initPaint();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        ratioWidth = ratioX;
        ratioHeight = ratioY;
        cropMode = CropMode.CUSTOM;
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // The frame depends only on the mode and the image size, and there is no touch handling,
        // so the user cannot drag or resize it as in the library.
        Rect frame = frameRect(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    // The frame in bitmap pixels for an image of the given size.
    private Rect frameRect(int width, int height) {
        int rw;
        int rh;
        if (cropMode == CropMode.SQUARE) {
            rw = 1;
            rh = 1;
        } else if (cropMode == CropMode.CUSTOM && ratioWidth > 0 && ratioHeight > 0) {
            rw = ratioWidth;
            rh = ratioHeight;
        } else {
            return new Rect(0, 0, width, height);
        }
        int frameWidth;
        int frameHeight;
        if ((long) width * rh > (long) height * rw) {
            frameHeight = height;
            frameWidth = (int) Math.round((double) height * rw / rh);
        } else {
            frameWidth = width;
            frameHeight = (int) Math.round((double) width * rh / rw);
        }
        frameWidth = Math.max(1, Math.min(width, frameWidth));
        frameHeight = Math.max(1, Math.min(height, frameHeight));
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        return new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // Bitmap pixels -> drawable units -> view coordinates, as the image itself is drawn.
        Rect frame = frameRect(bitmap.getWidth(), bitmap.getHeight());
        RectF shown = new RectF(frame);
        Matrix toView = new Matrix();
        toView.setScale((float) drawable.getIntrinsicWidth() / bitmap.getWidth(),
                (float) drawable.getIntrinsicHeight() / bitmap.getHeight());
        toView.postConcat(getImageMatrix());
        toView.postTranslate(getPaddingLeft(), getPaddingTop());
        toView.mapRect(shown);
        // Only the frame outline is drawn; the library also shades the image outside the frame and
        // draws handles and guide lines.
        canvas.drawRect(shown, framePaint);
    }
}
