/*
 * A movable sticker on the canvas: it wraps a StickerDrawable and keeps its transform as separate
 * translate, base, rotate, flip, scale and skew matrices. The *By methods add to the stored parts
 * and the set* methods replace them. On each draw, computeMatrix combines the parts into one
 * matrix that is given to the drawable. contains uses the same matrix in reverse for hit testing.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.SyneNo.MenBlezzerPhotoSuit.Sticker.base.StickerBase;

public class StickerLayer extends StickerBase implements Cloneable {
    private LayerMatrices matrices;
    private StickerDrawable drawable;

    public StickerLayer(StickerDrawable drawable) {
        this.drawable = drawable;
        // The size is taken once here, so a later change to the drawable's bitmap does not update
        // width and height.
        this.width = drawable.getWidth();
        this.height = drawable.getHeight();
        initMatrices();
    }

    public StickerDrawable getDrawable() {
        return drawable;
    }

    public void draw(Canvas canvas) {
        if (visible) {
            // The matrix is rebuilt on every draw, so changes to any part take effect on the next
            // frame.
            drawable.matrix = computeMatrix();
            drawable.draw(canvas);
        }
    }

    /**
     * Stores the caller's Matrix itself, so later changes to that object also move the layer.
     */
    public void setBaseMatrix(Matrix baseMatrix) {
        matrices.baseMatrix = baseMatrix;
    }

    public boolean contains(float x, float y) {
        Matrix mtx = new Matrix();
        boolean contains = false;
        // Maps the touch point back into the layer's untransformed space and tests it against
        // 0..width and 0..height. If the matrix cannot be inverted, for example at zero scale, the
        // result is false.
        if (computeMatrix().invert(mtx)) {
            float[] point = {x, y};
            mtx.mapPoints(point);
            contains = new RectF(0, 0, this.width, this.height).contains(point[0], point[1]);
        }
        return contains;
    }

    public StickerLayer deepCopy() throws CloneNotSupportedException {
        StickerLayer tmp = (StickerLayer) super.clone();
        // The copy shares the drawable but gets fresh identity matrices, so it starts without the
        // original's transforms.
        tmp.matrices = new LayerMatrices();
        return tmp;
    }

    public void translateBy(Matrix m) {
        // postConcat adds the new step after earlier ones, so repeated calls accumulate.
        matrices.translateMatrix.postConcat(m);
    }

    protected void initMatrices() {
        if (this.drawable != null) {
            this.matrices = new LayerMatrices();
        }
    }

    public void setSkewMatrix(Matrix skewMatrix) {
        matrices.skewMatrix = skewMatrix;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public Matrix getBaseMatrix() {
        return matrices.baseMatrix;
    }

    public void scaleBy(Matrix m) {
        matrices.scaleMatrix.postConcat(m);
    }

    public Matrix getTranslateMatrix() {
        return matrices.translateMatrix;
    }

    public void setFlipMatrix(Matrix flipMatrix) {
        matrices.flipMatrix = flipMatrix;
    }

    public Matrix getSkewMatrix() {
        return matrices.skewMatrix;
    }

    public void rotateBy(Matrix m) {
        matrices.rotateMatrix.postConcat(m);
    }

    public Matrix getScaleMatrix() {
        return matrices.scaleMatrix;
    }

    public Matrix getFlipMatrix() {
        return matrices.flipMatrix;
    }

    public Matrix getRotateMatrix() {
        return matrices.rotateMatrix;
    }

    public Matrix computeMatrix() {
        Matrix matrix = new Matrix();
        // The result is T(c)·translate·base·rotate·flip·T(−c), with c the layer centre. A point is
        // moved so the centre sits at the origin, then flipped, rotated, base-transformed and
        // translated, then moved back. So rotation and flip pivot on the centre. For a 200x100
        // layer, a 90° rotate maps corner (0,0) to (−100,−50), then to (50,−100), then to
        // (150,−50).
        matrix.setTranslate(this.width / 2.0f, this.height / 2.0f);
        matrix.preConcat(getTranslateMatrix());
        matrix.preConcat(getBaseMatrix());
        matrix.preConcat(getRotateMatrix());
        matrix.preConcat(getFlipMatrix());
        matrix.preTranslate(-this.width / 2.0f, -this.height / 2.0f);
        // Scale and then skew are applied after everything else, about the canvas origin rather
        // than the layer centre.
        matrix.postConcat(getScaleMatrix());
        matrix.postConcat(getSkewMatrix());
        return matrix;
    }
}
