/*
 * Robolectric tests that drive DecoreActivity through its sticker dialogs and its sticker canvas
 * with synthetic touches, then check rendered pixels, the saved JPEG and the next screen. Each
 * test starts from a decorate screen opened on a 200x300 picture once two entries have loaded into
 * muchStickers. Positions come from the geometry worked out in open, and colours are compared
 * loosely with near.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.SyneNo.MenBlezzerPhotoSuit.AppFlow;
import com.SyneNo.MenBlezzerPhotoSuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecoreActivityTest {
    /**
     * RED and BLUE are the sticker assets' colours; PRIMARY equals the controller's primary-button
     * fill.
     */
    private static final int RED = 0xFFC62828, BLUE = 0xFF0277BD, PRIMARY = 0xFF2196F3;
    private DecoreActivity d;
    private View cv;
    /**
     * s is the asset-to-canvas scale, cx and cy the centre of a newly added sticker, hw and hh its
     * half width and half height on the canvas.
     */
    private float s, cx, cy, hw, hh;
    private long down;

    @Before
    public void open() throws Exception {
        d = AppFlow.openDecorate(AppFlow.picture(200, 300, Color.BLUE));
        assertTrue(AppFlow.idleUntil(() -> d.muchStickers.size() == 2));
        cv = d.findViewById(R.id.imgSticker);
        // A 120x60 asset is 130x70 with padding; on this small screen it is scaled to a third of
        // the frame width and placed at the frame's fifths.
        s = cv.getWidth() / 3f / 130;
        // Example: a 390 px wide canvas gives s = 1, hw = 65, hh = 35 and cx = 78 + 65 = 143.
        hw = 65 * s;
        hh = 35 * s;
        cx = cv.getWidth() / 5f + hw;
        cy = cv.getHeight() / 5f + hh;
    }

    private List<View> pick(int button, int count, int... taps) {
        d.findViewById(button).performClick();
        // Idling lets the dialog show and its list bind before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        List<View> items = new ArrayList<>();
        // Each recycler row is itself a group of cells, so cells are flattened row by row to give
        // one index per sticker.
        for (int r = 0; r < rv.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rv.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                items.add(row.getChildAt(i));
            }
        }
        assertEquals(count, items.size());
        for (int t : taps) {
            items.get(t).findViewById(R.id.imageview).performClick();
        }
        return items;
    }

    private void done() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rydone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private Bitmap shot() {
        Bitmap b = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the sticker canvas is drawn, so with no sticker there is no opaque pixel and box
        // returns null.
        cv.draw(new Canvas(b));
        return b;
    }

    private int px(float x, float y) {
        return shot().getPixel((int) x, (int) y);
    }

    private static boolean near(int p, int c) {
        int diff = 0;
        // Shifts 0, 8, 16 and 24 take blue, green, red and alpha; the largest channel difference
        // must stay under 32. Example: 0xFFC62828 against 0xFFD03030 differs by 10, 8, 8 and 0, so
        // it matches. The tolerance absorbs anti-aliasing and JPEG loss.
        for (int sh = 0; sh < 32; sh += 8) {
            diff = Math.max(diff, Math.abs((p >>> sh & 255) - (c >>> sh & 255)));
        }
        return diff < 32;
    }

    private Rect box(Bitmap b) {
        Rect r = null;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                // Pixels more than half opaque count as content; the result stays null when none
                // do.
                if (Color.alpha(b.getPixel(x, y)) > 128) {
                    if (r == null) {
                        r = new Rect(x, y, x + 1, y + 1);
                    }
                    r.union(x, y);
                }
            }
        }
        return r;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event of a gesture reuses the down time of its ACTION_DOWN.
        down = action == MotionEvent.ACTION_DOWN ? now : down;
        cv.dispatchTouchEvent(MotionEvent.obtain(down, now, action, x, y, 0));
        // After a lift 400 ms pass, more than the platform's default 300 ms double-tap timeout, so
        // consecutive taps are not paired as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_UP ? 400 : 20));
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // Two moves make the controller apply its step-by-step deltas twice.
        touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    @Test
    public void dialogsAddMarkedStickers() {
        View item = pick(R.id.ly_gogals, 3, 1).get(1);
        assertEquals(View.VISIBLE, item.findViewById(R.id.img_emmark).getVisibility());
        // Tapping a marked cell again unmarks it, so the next done adds nothing.
        item.findViewById(R.id.imageview).performClick();
        assertEquals(View.INVISIBLE, item.findViewById(R.id.img_emmark).getVisibility());
        done();
        assertNull(box(shot()));
        pick(R.id.ly_gogals, 3, 1);
        done();
        // 2.png (red), listed before 10.png; its 104 px wide content centred in the sticker
        Rect r = box(shot());
        assertEquals(104 * s, r.width(), 2);
        assertEquals(cx, r.exactCenterX(), 2);
        assertEquals(cy, r.exactCenterY(), 2);
        assertTrue(near(px(cx, cy), RED));
        // Each later sticker is added on top at the same place, so the centre shows its colour.
        pick(R.id.ly_hair, 2, 0);
        done();
        assertTrue(near(px(cx, cy), 0xFF5D4037));
        pick(R.id.ly_much, 2, 1);
        done();
        assertTrue(near(px(cx, cy), 0xFF2E7D32));
        View again = pick(R.id.ly_gogals, 3).get(1).findViewById(R.id.img_emmark);
        // Marks are not kept across dialog openings, and done with nothing marked leaves the
        // canvas as it was.
        assertEquals(View.INVISIBLE, again.getVisibility());
        done();
        assertTrue(near(px(cx, cy), 0xFF2E7D32));
    }

    @Test
    public void tapSelectsRaisesAndDrags() {
        // Red then blue, so blue is on top.
        pick(R.id.ly_gogals, 3, 1, 2);
        done();
        assertTrue(near(px(cx, cy), BLUE));
        drag(cx, cy, cx + 40, cy + 20);
        assertTrue(near(px(cx + 40, cy + 20), BLUE));
        // (cx - 35, cy + 10) lies left of the moved blue sticker but inside red; (cx + 20, cy + 8)
        // lies where both overlap.
        assertTrue(near(px(cx - 35, cy + 10), RED));
        assertTrue(near(px(cx + 20, cy + 8), BLUE));
        // the red sticker's corner the moved blue one left bare
        touch(MotionEvent.ACTION_DOWN, cx - 45, cy - 15);
        touch(MotionEvent.ACTION_UP, cx - 45, cy - 15);
        // Tapping red selected it and raised it above blue, and its primary and secondary buttons
        // now show at its corners.
        assertTrue(near(px(cx + 20, cy + 8), RED));
        assertTrue(near(px(cx + hw, cy + hh), PRIMARY));
        assertTrue(near(px(cx - hw, cy - hh), 0xFFF44336));
        // A tap on empty canvas clears the selection, so the buttons go.
        touch(MotionEvent.ACTION_DOWN, cv.getWidth() - 5, cv.getHeight() - 5);
        touch(MotionEvent.ACTION_UP, cv.getWidth() - 5, cv.getHeight() - 5);
        assertFalse(near(px(cx + hw, cy + hh), PRIMARY));
    }

    @Test
    public void primaryScalesRotatesSecondaryRemoves() {
        pick(R.id.ly_gogals, 3, 1);
        done();
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_UP, cx, cy);
        // the corner's distance from the centre grows by 1.5 and turns 90 degrees clockwise
        drag(cx + hw, cy + hh, cx - 1.5f * hh, cy + 1.5f * hw);
        // Turning an offset (x, y) by 90 degrees clockwise on the y-down canvas gives (-y, x), so
        // the corner offset (hw, hh) ends at (-1.5 hh, 1.5 hw).
        assertTrue(near(px(cx - 1.5f * hh, cy + 1.5f * hw), PRIMARY));
        assertTrue(near(px(cx, cy + 50), RED));
        assertEquals(0, Color.alpha(px(cx + 30, cy)));
        // The same turn takes the top-left offset (-hw, -hh) to (1.5 hh, -1.5 hw), where the
        // delete button now sits; pressing it removes the sticker.
        touch(MotionEvent.ACTION_DOWN, cx + 1.5f * hh, cy - 1.5f * hw);
        touch(MotionEvent.ACTION_UP, cx + 1.5f * hh, cy - 1.5f * hw);
        assertNull(box(shot()));
    }

    @Test
    public void nextSavesFrame() throws Exception {
        pick(R.id.ly_gogals, 3, 2);
        done();
        View frame = d.findViewById(R.id.ly_imageframe);
        // the frame's snapshot is taken on the main thread at the tap, before the save runs
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Fails unless the frame's drawing cache is already on when the save task is
            // submitted.
            assertTrue(frame.isDrawingCacheEnabled());
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        d.findViewById(R.id.iv_btn_next).performClick();
        assertTrue(AppFlow.idleUntil(d::isFinishing));
        AppFlow.next(d, ShareActivity.class);
        File file = new File(Values.savedFilePath);
        assertEquals(Values.folderPath, file.getParent());
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        // The JPEG has the frame view's pixel size, and the pixel checks below index it with
        // canvas coordinates such as cx and cy.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        // the blue sticker over the photo's red half
        assertTrue(near(jpeg.getPixel((int) cx, (int) cy), BLUE));
        assertTrue(near(jpeg.getPixel(80, 250), Color.RED));
        assertTrue(near(jpeg.getPixel(220, 250), Color.BLUE));
    }

    @Test
    public void stickerListsFilledOnMainThread() {
        ActivityController<DecoreActivity> c = Robolectric.buildActivity(DecoreActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread loader = new Thread(task);
            loader.start();
            try {
                // Joining makes the background work finish before the check runs.
                loader.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // decoded in the background, not yet handed to the lists the dialogs read
            assertTrue(c.get().muchStickers.isEmpty());
        });
        c.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The lists are filled only once the main looper runs the task's completion step.
        assertEquals(2, c.get().muchStickers.size());
    }

    @Test
    public void backOpensMain() {
        d.findViewById(R.id.iv_btn_back).performClick();
        assertTrue(d.isFinishing());
        AppFlow.next(d, MainActivity.class);
    }
}
