/*
 * Draws one sticker bitmap onto a canvas through a matrix that the caller sets before each draw.
 * setBitmap scales incoming bitmaps down to fit a square bound given at construction. draw has two
 * modes. In outlined mode it fills a padded rectangle behind the bitmap and then draws the bitmap.
 * Otherwise it draws the bitmap as is, or first recolours the sticker's shape with a solid colour
 * or a tiled pattern.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class StickerDrawable {
    protected int alpha = 255;
    protected Bitmap bitmap;
    /**
     * Zero means no solid fill, because draw checks for exactly 0.
     */
    private int backgroundColor = 0;
    private boolean outlined = false;
    public int color;
    public float contentHeight;
    public float contentWidth;
    public int customHeight;
    protected boolean useCustomSize = false;
    public int customWidth;
    private boolean showBackground = true;
    protected Paint paint = new Paint();
    /**
     * Replaced by StickerLayer on each draw, so changes made here directly are overwritten.
     */
    public Matrix matrix = new Matrix();
    private boolean mirrored = false;
    public float paddingBottom;
    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;
    /**
     * When set and not recycled, the non-outlined draw fills the sticker shape with this image
     * tiled in both directions.
     */
    private Bitmap patternBitmap;
    protected int maxHeight;
    protected int maxWidth;

    /**
     * Width and height share one limit, so a bitmap is fitted into a size by size square.
     */
    public StickerDrawable(int size) {
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        this.maxWidth = size;
        this.maxHeight = size;
    }

    /**
     * A null or recycled bitmap is ignored and the previous bitmap stays.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap resized;
            // Outlined drawables keep the bitmap at its given size.
            if (outlined) {
                resized = bitmap;
            } else {
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();
                // Only a bitmap smaller than the bound on both sides is kept. Touching the bound
                // on either side still goes through scaling.
                if (bmpWidth < maxWidth && bmpHeight < maxHeight) {
                    resized = bitmap;
                } else {
                    int newWidth = 0, newHeight = 0;
                    float ratio;
                    float widthRatio = (float) bmpWidth / maxWidth;
                    float heightRatio = (float) bmpHeight / maxHeight;

                    // The larger ratio scales both sides so the result fits the bound with its
                    // aspect kept. For a bound of 500 and a 1000x400 bitmap, the ratios are 2.0
                    // and 0.8, so 2.0 is used and the result is 500x200.
                    if (widthRatio > heightRatio) {
                        ratio = widthRatio;
                        newWidth = (int) (bmpWidth / ratio);
                        newHeight = (int) (bmpHeight / ratio);
                    } else {
                        ratio = heightRatio;
                        newWidth = (int) (bmpWidth / ratio);
                        newHeight = (int) (bmpHeight / ratio);
                    }
                    resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                    // The source bitmap is recycled once a scaled copy exists, so callers must not
                    // use the bitmap they passed in. If scaling returned the same object, it is
                    // kept and not recycled.
                    if (bitmap != resized) {
                        bitmap.recycle();
                    }
                }
            }
            this.bitmap = resized;
        }
    }

    public void draw(Canvas canvas) {
        if (outlined) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Path outlinePath = new Path();
            // The rectangle covers the content plus padding on each side, starting at negative
            // offsets. It is then moved into place with the same matrix as the bitmap, so it turns
            // and scales with it.
            outlinePath.moveTo(0.0f - paddingLeft, 0.0f - paddingTop);
            outlinePath.lineTo(contentWidth + paddingRight, 0.0f - paddingTop);
            outlinePath.lineTo(contentWidth + paddingRight, contentHeight + paddingBottom);
            outlinePath.lineTo(0.0f - paddingLeft, contentHeight + paddingBottom);
            outlinePath.close();
            outlinePath.transform(matrix);
            Paint outlinePaint = new Paint();
            outlinePaint.setAntiAlias(true);
            outlinePaint.setFilterBitmap(true);
            outlinePaint.setStyle(Paint.Style.FILL);
            outlinePaint.setColor(color);
            if (showBackground) {
                canvas.drawPath(outlinePath, outlinePaint);
            }
            synchronized (bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        } else {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            if (patternBitmap == null || patternBitmap.isRecycled()) {
                // Builds a same-sized bitmap of the sticker's shape filled with backgroundColor.
                // The black fill makes every pixel opaque. SRC_IN then copies the sticker into it,
                // and the rectangle drawn in SRC_IN keeps the sticker's alpha while replacing its
                // colour.
                if (backgroundColor != 0) {
                    Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    try {
                        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Canvas c = new Canvas(b);
                        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        c.drawPaint(paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        c.drawBitmap(bitmap, bounds, bounds, paint);
                        paint.setColor(backgroundColor);
                        c.translate(0.0f, 0.0f);
                        c.drawRect(new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), paint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The local paint lived only inside the try block, so this uses the drawable's
                    // own paint without the SRC_IN mode.
                    canvas.drawBitmap(b, matrix, paint);
                } else if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            } else {
                // Same shape mask as the solid-colour case, but filled with the tiled pattern
                // shader instead of a colour. The result is rebuilt on each draw.
                Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Canvas c = new Canvas(b);
                c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                c.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(bitmap, bounds, bounds, paint);
                if (patternBitmap != null) {
                    try {
                        paint.setShader(new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                        c.translate(0.0f, 0.0f);
                        c.drawRect(new RectF(0.0f, 0.0f, bitmap.getWidth(),
                                bitmap.getHeight()), paint);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // this.paint is named explicitly because the local paint in scope still has SRC_IN
                // and the shader set.
                canvas.drawBitmap(b, matrix, this.paint);
            }
        }
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isOutlined() {
        return outlined;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * With useCustomSize set the custom size wins; otherwise the bitmap's width is used, or 0 when
     * there is no bitmap.
     */
    public int getWidth() {
        int bmpWidth = bitmap != null ? bitmap.getWidth() : 0;
        return useCustomSize ? customWidth : bmpWidth;
    }

    public int getHeight() {
        int bmpHeight = bitmap != null ? bitmap.getHeight() : 0;
        return useCustomSize ? customHeight : bmpHeight;
    }
}
