/*
 * Two rule checks. The first is that StickerView hit-testing returns the topmost visible sticker
 * at a point and skips hidden ones. The second is that DecoreActivity.NaturalOrderComparator
 * orders these names as plain strings do.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.SyneNo.MenBlezzerPhotoSuit.Activity.DecoreActivity;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerDrawable;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerLayer;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.view.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class StickerRulesTest {
    /**
     * Adds a sticker with a 100x100 bitmap, moved right by x, on top of those added before.
     */
    private StickerLayer add(StickerView view, float x) {
        StickerDrawable drawable = new StickerDrawable(500);
        drawable.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        StickerLayer layer = new StickerLayer(drawable);
        Matrix move = new Matrix();
        move.setTranslate(x, 0);
        layer.translateBy(move);
        view.addSticker(layer);
        return layer;
    }

    @Test
    public void topVisibleStickerIsHit() {
        StickerView view = new StickerView();
        StickerLayer low = add(view, 0);
        StickerLayer top = add(view, 50);
        // (75,50) lies in both the sticker at x 0 and the one at x 50, so the one added last wins;
        // once it is hidden the lower one is found.
        assertSame(top, view.findStickerAt(75, 50));
        top.visible = false;
        assertSame(low, view.findStickerAt(75, 50));
        // (125,50) lies only in the hidden sticker.
        assertNull(view.findStickerAt(125, 50));
    }

    @Test
    public void naturalOrderFallsBackToStrings() {
        Comparator c = new DecoreActivity.NaturalOrderComparator();
        // Each case matches plain string order: "x10" before "x9.png" since '1' < '9', and "a2b"
        // after "a10c" since '2' > '1', even where numeric order would differ.
        assertTrue(c.compare("x10", "x9.png") < 0);
        assertTrue(c.compare("a2b", "a10c") > 0);
        assertTrue(c.compare("b.png", "a.png") > 0);
        assertTrue(c.compare("99999999999", "100000000000") > 0);
        assertEquals(0, c.compare("1.png", "1.png"));
    }
}
