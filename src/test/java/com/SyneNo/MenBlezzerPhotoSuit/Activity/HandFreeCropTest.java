/*
 * Robolectric tests for the free-hand crop screen, opened from the editor's ly_erase button on a
 * 300x400 picture whose left half is red. The drawing view is the first child of crop_it and
 * records the touch path in the static list CropView.points. Next masks the picture with that path
 * into our_image. After a delay it starts the main screen, with a full-screen capture left in
 * EditActivity.currentBitmap. Reset builds a new drawing view and clears the point list, which the
 * tests share through its static state.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SyneNo.MenBlezzerPhotoSuit.AppFlow;
import com.SyneNo.MenBlezzerPhotoSuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HandFreeCropTest {
    private HandFreeCropAcivity crop;
    private ViewGroup box;

    @Before
    public void open() throws Exception {
        EditActivity edit = AppFlow.openEditor(AppFlow.picture(300, 400, Color.BLUE));
        edit.findViewById(R.id.ly_erase).performClick();
        crop = AppFlow.next(edit, HandFreeCropAcivity.class);
        box = crop.findViewById(R.id.crop_it);
    }

    // A rectangle on the right (blue) half, away from the corner.
    private void trace() {
        // The rectangle's corners in view coordinates, inside the blue right half and clear of the
        // red top-left corner.
        int[][] xy = {{160, 60}, {290, 60}, {290, 360}, {160, 360}};
        View v = box.getChildAt(0);
        // Runs one step past the corners: DOWN at (160, 60), MOVE through the other three, then UP
        // back at (160, 60) to close the shape.
        for (int i = 0; i <= xy.length; i++) {
            int a = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int[] p = xy[i % xy.length];
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p[0], p[1], 0));
        }
    }

    @Test
    public void fitsAndTraces() {
        DisplayMetrics dm = crop.getResources().getDisplayMetrics();
        // The picture is fitted into the screen less 15 dp of width and 30 dp of height, taking
        // the smaller ratio; on a 320x470 screen at density 1 that is min(305 / 300, 440 / 400) =
        // 1.0167, giving a 305x406 view.
        float s = Math.min((dm.widthPixels - (int) (15 * dm.density)) / 300f,
                (dm.heightPixels - (int) (30 * dm.density)) / 400f);
        View v = box.getChildAt(0);
        assertTrue(v instanceof CropView);
        assertEquals((int) (300 * s), v.getWidth());
        assertEquals((int) (400 * s), v.getHeight());
        trace();
        // Five touch events give six points, the last equal to the first, so the path is closed.
        assertEquals(6, CropView.points.size());
        assertEquals(290, CropView.points.get(2).x);
        assertEquals(CropView.points.get(0), CropView.points.get(5));
        // A closed path makes the view keep the inside of the shape.
        assertTrue(CropView.shouldKeepInside());
    }

    @Test
    public void nextMasks() {
        trace();
        crop.findViewById(R.id.iv_btn_next).performClick();
        Bitmap out = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.our_image)).getDrawable()).getBitmap();
        // The middle of the traced rectangle stays opaque blue; the tolerances allow for scaling
        // blur.
        int in = out.getPixel(225, 210);
        assertTrue(Color.alpha(in) > 240 && Color.blue(in) > 240 && Color.red(in) < 15);
        // A point in the red half outside the shape is cleared, and so is one below the rectangle.
        assertEquals(0, Color.alpha(out.getPixel(60, 300)));
        assertEquals(0, Color.alpha(out.getPixel(225, 420)));
        // The main screen is started after a delay, so a second of main-thread time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        Bitmap shot = EditActivity.currentBitmap;
        DisplayMetrics dm = crop.getResources().getDisplayMetrics();
        // The capture spans the whole screen, and the masked pixel appears in it unchanged.
        assertEquals(dm.widthPixels, shot.getWidth());
        assertEquals(dm.heightPixels, shot.getHeight());
        assertEquals(in, shot.getPixel(225, 210));
    }

    @Test
    public void unfinishedTraceMasksOnlyItsShape() {
        View v = box.getChildAt(0);
        int[][] xy = {{160, 60}, {290, 60}, {290, 360}, {160, 360}};
        // Down and moves only: the path never gets its closing UP.
        for (int i = 0; i < xy.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xy[i][0], xy[i][1], 0));
        }
        // CANCEL ends the touch without closing the path.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 160, 360, 0));
        crop.findViewById(R.id.iv_btn_next).performClick();
        Bitmap out = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.our_image)).getDrawable()).getBitmap();
        // not closed, so the outside is kept: the red half between the corner and the shape too
        int kept = out.getPixel(100, 150);
        assertTrue(Color.alpha(kept) > 240 && Color.red(kept) > 240);
        // The inside of the unfinished shape is the part cleared.
        assertTrue(Color.alpha(out.getPixel(225, 210)) < 15);
    }

    @Test
    public void resetClears() {
        View old = box.getChildAt(0);
        trace();
        crop.findViewById(R.id.iv_btn_next).performClick();
        crop.findViewById(R.id.reset).performClick();
        // setImageBitmap(null) leaves a BitmapDrawable holding no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) crop.findViewById(R.id.our_image)).getDrawable()).getBitmap());
        assertTrue(CropView.points.isEmpty());
        // The old drawing view is replaced, not cleared, and exactly one child remains.
        assertEquals(1, box.getChildCount());
        View v = box.getChildAt(0);
        assertNotSame(old, v);
        // 305x406 matches the fitted view size for the default test screen, so drawing the view
        // shows the picture again.
        Bitmap b = Bitmap.createBitmap(305, 406, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        assertEquals(Color.RED, b.getPixel(10, 10));
        assertEquals(Color.BLUE, b.getPixel(290, 60));
    }

    @Test
    public void nextEmptyCloses() {
        // With no path drawn, Next just closes the screen.
        crop.findViewById(R.id.iv_btn_next).performClick();
        assertTrue(crop.isFinishing());
    }
}
