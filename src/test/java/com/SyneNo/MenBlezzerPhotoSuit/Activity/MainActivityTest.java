/*
 * Robolectric tests for the suit screen, reached from the editor's Next with a 200x200 picture
 * whose left half is red. The helpers click views, pick list items after idling the main looper,
 * and build single- and two-finger touch events by hand. The tests cover suit and background picks
 * from assets, and moving, scaling and turning whichever layer is selected. They also cover the GL
 * adjust panel and its intensities, the eraser screen's result, and composing the final picture
 * for the next screen.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.SyneNo.MenBlezzerPhotoSuit.AppFlow;
import com.SyneNo.MenBlezzerPhotoSuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.view.ImageGLSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh picture.
     */
    private final Bitmap photo = AppFlow.picture(200, 200, Color.BLUE);
    private MainActivity main;

    @Before
    public void open() throws Exception {
        EditActivity edit = AppFlow.openEditor(photo);
        edit.findViewById(R.id.iv_btn_next).performClick();
        main = AppFlow.next(edit, MainActivity.class);
    }

    private View v(int id) {
        return main.findViewById(id);
    }

    private void click(int id) {
        v(id).performClick();
    }

    private void press(int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views whose text matches the string resource; with no
        // match, get(0) throws.
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Opens a list, runs main-thread work so its rows exist, checks it is shown with two rows, and
     * clicks one by index.
     */
    private void pick(int button, int list, int item) {
        click(button);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = (ViewGroup) v(list);
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(2, items.getChildCount());
        items.getChildAt(item).performClick();
    }

    private Bitmap asset(String name) throws Exception {
        return BitmapFactory.decodeStream(main.getAssets().open(name));
    }

    private static Bitmap bmp(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    private static void touch(View view, int action, float... xy) {
        // The varargs hold x, y pairs, one pair per finger with ids 0, 1 and so on; an odd
        // trailing value is ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // Builds the event with down and event time 0, no meta or button state, precision 1 and
        // device, edge, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Sends a move halfway along, so a drag from (100, 100) to (130, 150) passes (115, 125) before
     * ending.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, ACTION_DOWN, x0, y0);
        touch(view, ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, ACTION_MOVE, x1, y1);
        touch(view, ACTION_UP, x1, y1);
    }

    // transparent pixels in column x from y0 to y1
    private static int clear(Bitmap b, int x, int y0, int y1) {
        int n = 0;
        for (int y = y0; y < y1; y++) {
            n += Color.alpha(b.getPixel(x, y)) == 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * Opens the eraser screen and switches it into erase mode.
     */
    private EraseActivity openErase() {
        click(R.id.ly_erase);
        EraseActivity erase = AppFlow.next(main, EraseActivity.class);
        erase.findViewById(R.id.erase).performClick();
        return erase;
    }

    @Test
    public void suits() throws Exception {
        pick(R.id.ly_suit_select, R.id.rv_suitphotos, 1);
        assertTrue(bmp(v(R.id.iv_front_imageview)).sameAs(asset("Suits/suit2.png")));
    }

    @Test
    public void backgrounds() throws Exception {
        pick(R.id.ly_background, R.id.rv_background, 1);
        assertTrue(bmp(v(R.id.iv_back_sticker)).sameAs(asset("background/bg2.png")));
    }

    @Test
    public void layers() {
        click(R.id.ly_front_select);
        // The front layer can't be chosen until a suit has been picked.
        assertEquals("Choose Your Suit First!!!", ShadowToast.getTextOfLatestToast());
        pick(R.id.ly_suit_select, R.id.rv_suitphotos, 0);
        click(R.id.ly_front_select);
        View frame = v(R.id.ly_imageframe), front = v(R.id.iv_front_imageview), back = v(R.id.iv_main_imageview);
        // A drag of (+30, +50) on the frame moves only the selected front layer by that much.
        drag(frame, 100, 100, 130, 150);
        assertEquals(30, front.getTranslationX(), 0.01);
        assertEquals(50, front.getTranslationY(), 0.01);
        // fingers 100 apart on a row end 200 apart on a column: twice the size, turned 90 degrees
        touch(frame, ACTION_DOWN, 110, 150);
        // The pointer index goes in the action's high byte, so 1 << 8 marks the second finger.
        touch(frame, ACTION_POINTER_DOWN | 1 << 8, 110, 150, 210, 150);
        touch(frame, ACTION_MOVE, 160, 100, 160, 300);
        touch(frame, ACTION_POINTER_UP | 1 << 8, 160, 100, 160, 300);
        touch(frame, ACTION_UP, 160, 100);
        assertEquals(2, front.getScaleX(), 0.01);
        assertEquals(90, front.getRotation(), 0.01);
        // The photo layer underneath stayed put while the front layer was selected.
        assertEquals(0, back.getTranslationX() + back.getRotation(), 0);
        click(R.id.ly_main_select);
        drag(frame, 100, 100, 80, 90);
        // Once the main layer is selected, a drag of (-20, -10) moves the photo, and the front
        // layer keeps its earlier offset.
        assertEquals(-20, back.getTranslationX(), 0.01);
        assertEquals(-10, back.getTranslationY(), 0.01);
        assertEquals(30, front.getTranslationX(), 0.01);
    }

    @Test
    public void adjust() {
        click(R.id.ly_adjust);
        ImageGLSurfaceView gl = (ImageGLSurfaceView) v(R.id.mainImageView);
        assertEquals(View.VISIBLE, gl.getVisibility());
        // The GL view starts with the photo itself.
        assertTrue(gl.getImageHandler().getResultBitmap().sameAs(photo));
        // Live map of the panel's settings, read after each seek bar change.
        Map<Integer, Float> in = gl.getImageHandler().intensities;
        press(R.string.contrast);
        SeekBar seek = (SeekBar) v(R.id.seek_adjust);
        // With contrast chosen, the seek bar drives key 1: progress 25 gives 0.55 and progress 75
        // gives 2.
        seek.setProgress(25);
        assertEquals(0.55f, in.get(1), 1e-4);
        seek.setProgress(75);
        assertEquals(2f, in.get(1), 1e-4);
        press(R.string.reset);
        shadowOf(Looper.getMainLooper()).idle();
        // Reset puts every setting back to its starting value.
        assertEquals(Map.of(0, 0f, 1, 1f, 2, 1f, 3, 0f), in);
        Bitmap result = AppFlow.picture(50, 50, Color.GREEN);
        gl.setImageBitmap(result); // stands for the filtered picture
        press(R.string.save);
        // Save moves the GL result into the photo view, shows the layer bar again and hides the GL
        // view.
        assertSame(result, bmp(v(R.id.iv_main_imageview)));
        assertEquals(View.VISIBLE, v(R.id.hscrollPhoto).getVisibility());
        assertEquals(View.GONE, gl.getVisibility());
        click(R.id.ly_adjust);
        // Back from the adjust panel hides it without leaving the screen.
        click(R.id.iv_btn_back);
        assertEquals(View.GONE, gl.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void adjustWithFrontLayerPickedThenBack() {
        pick(R.id.ly_suit_select, R.id.rv_suitphotos, 0);
        Bitmap suit = bmp(v(R.id.iv_front_imageview));
        click(R.id.ly_front_select);
        click(R.id.ly_adjust);
        ImageGLSurfaceView gl = (ImageGLSurfaceView) v(R.id.mainImageView);
        Bitmap result = AppFlow.picture(50, 50, Color.GREEN);
        gl.setImageBitmap(result);
        press(R.string.save);
        // the GL view showed the photo: the result goes back to it and the layer view returns
        assertSame(result, bmp(v(R.id.iv_main_imageview)));
        assertSame(suit, bmp(v(R.id.iv_front_imageview)));
        assertEquals(View.VISIBLE, v(R.id.hscrollPhoto).getVisibility());
        assertEquals(View.GONE, gl.getVisibility());
        click(R.id.ly_adjust);
        click(R.id.iv_btn_back);
        click(R.id.ly_main_select);
        // After that round trip, layer selection and dragging still move the photo.
        drag(v(R.id.ly_imageframe), 100, 100, 80, 90);
        assertEquals(-20, v(R.id.iv_main_imageview).getTranslationX(), 0.01);
    }

    @Test
    public void erase() {
        EraseActivity erase = openErase();
        ViewGroup layout = (ViewGroup) erase.findViewById(R.id.paintlayout);
        View paint = layout.getChildAt(0);
        // A stroke at y = 30 with the starting brush.
        drag(layout, 20, 30, 180, 30);
        erase.findViewById(R.id.ly_brushsize).performClick();
        ((SeekBar) erase.findViewById(R.id.seek)).setProgress(60);
        drag(layout, 20, 100, 180, 100);
        drag(layout, 20, 170, 180, 170);
        // Undo removes the stroke at y = 170.
        erase.findViewById(R.id.undo).performClick();
        erase.findViewById(R.id.btnZoom).performClick();
        // In zoom mode a drag of (+30, +40) moves the paint view instead of erasing.
        drag(layout, 50, 50, 80, 90);
        assertEquals(40, paint.getTranslationY(), 0.01);
        erase.findViewById(R.id.iv_erase_done).performClick();
        // Done finishes after a delay, so a second of main-thread time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(erase).getResultCode());
        AppFlow.returnResult(main, erase);
        Bitmap b = bmp(v(R.id.iv_main_imageview));
        // The photo view gets the bitmap the eraser left in BitmapHolder.
        assertSame(BitmapHolder.erasedBitmap, b);
        // In column 100, about 30 pixels are cleared around y = 30 and about 60 around y = 100;
        // the undone stroke clears none.
        assertEquals(30, clear(b, 100, 0, 60), 2);
        assertEquals(60, clear(b, 100, 60, 140), 2);
        assertEquals(0, clear(b, 100, 140, 200));
        assertEquals(clear(b, 100, 0, 200), clear(b, 60, 0, 200)); // the zoomed drag erased nothing
        // Pixels between the strokes keep their colours: red on the left half, blue on the right.
        assertEquals(Color.RED, b.getPixel(50, 60));
        assertEquals(Color.BLUE, b.getPixel(150, 60));
        click(R.id.ly_adjust);
        press(R.string.save);
        assertEquals(30, clear(bmp(v(R.id.iv_main_imageview)), 100, 0, 60), 2); // Adjust, Save keeps the erase
    }

    @Test
    public void eraseBack() {
        EraseActivity erase = openErase();
        drag(erase.findViewById(R.id.paintlayout), 20, 100, 180, 100);
        // Back discards the stroke, and the photo comes back unchanged.
        erase.findViewById(R.id.iv_erase_back).performClick();
        assertTrue(erase.isFinishing());
        AppFlow.returnResult(main, erase);
        assertTrue(bmp(v(R.id.iv_main_imageview)).sameAs(photo));
    }

    @Test
    public void next() throws Exception {
        pick(R.id.ly_suit_select, R.id.rv_suitphotos, 0);
        pick(R.id.ly_background, R.id.rv_background, 0);
        click(R.id.iv_btn_next);
        // Next composes all layers into one bitmap the size of the frame for the next screen.
        DecoreActivity decore = AppFlow.next(main, DecoreActivity.class);
        Bitmap f = bmp(decore.findViewById(R.id.iv_front_sticker));
        View frame = v(R.id.ly_imageframe);
        assertEquals(frame.getWidth(), f.getWidth());
        assertEquals(frame.getHeight(), f.getHeight());
        // 300x400 suit fit into 320x300: x 47..272, scale 0.75; 200x200 photo: x 10..310
        assertEquals(asset("background/bg1.png").getPixel(0, 0), f.getPixel(5, 5));
        assertEquals(Color.RED, f.getPixel(60, 20));
        // The suit sits at x = 47 with scale 0.75, so screen (160, 250) reads suit pixel ((160 -
        // 47) / 0.75, 250 / 0.75) = (150, 333).
        assertEquals(asset("Suits/suit1.png").getPixel(150, 333), f.getPixel(160, 250));
        click(R.id.iv_btn_back);
        // Back returns to the editor.
        assertEquals(EditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
