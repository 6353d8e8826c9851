/*
 * Holds the separate transform parts of a sticker layer so each can be changed on its own before
 * StickerLayer combines them.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer;

import android.graphics.Matrix;

public class LayerMatrices implements Cloneable {
    public Matrix baseMatrix = new Matrix();
    public Matrix flipMatrix = new Matrix();
    public Matrix rotateMatrix = new Matrix();
    public Matrix scaleMatrix = new Matrix();
    public Matrix skewMatrix = new Matrix();
    public Matrix translateMatrix = new Matrix();

    /**
     * super.clone would share the same Matrix objects, so each is replaced by a new Matrix copied
     * from this one. After that, changing the copy leaves the original unchanged.
     */
    public LayerMatrices copyMatrices() throws CloneNotSupportedException {
        LayerMatrices tmp = (LayerMatrices) super.clone();
        tmp.baseMatrix = new Matrix(this.baseMatrix);
        tmp.translateMatrix = new Matrix(this.translateMatrix);
        tmp.skewMatrix = new Matrix(this.skewMatrix);
        tmp.scaleMatrix = new Matrix(this.scaleMatrix);
        tmp.flipMatrix = new Matrix(this.flipMatrix);
        tmp.rotateMatrix = new Matrix(this.rotateMatrix);
        return tmp;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyMatrices();
    }

}
