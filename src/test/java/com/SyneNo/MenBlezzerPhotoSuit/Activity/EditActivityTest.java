/*
 * Robolectric tests for the edit screen, which opens on a 400x300 picture whose left half is red
 * and right half blue, as the pixel checks read it. Each tool screen is opened by its editor
 * button and fetched with AppFlow.next, then acted on and closed with back, cancel or done.
 * AppFlow.returnResult then hands the child's result to the editor, and the shown bitmap is
 * checked. setUp keeps the first shown bitmap in before, so assertSame proves a cancelled tool set
 * no new bitmap. The other tests cover saving on Next and the confirm dialog on Back.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.SyneNo.MenBlezzerPhotoSuit.AppFlow;
import com.SyneNo.MenBlezzerPhotoSuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity edit;
    /**
     * The exact bitmap instance shown after setUp; identity, not pixel equality, is what the
     * cancel paths compare against.
     */
    private Bitmap before;

    @Before
    public void setUp() throws Exception {
        edit = AppFlow.openEditor(AppFlow.picture(400, 300, Color.BLUE));
        before = shown(edit, R.id.iv_imageview);
    }

    /**
     * Unwraps the ImageView's drawable to its bitmap; a drawable that is not a BitmapDrawable
     * makes the cast throw.
     */
    private static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    /**
     * Clicks an editor button, then asks AppFlow for the activity that click started, typed as the
     * expected screen.
     */
    private <T extends Activity> T open(int button, Class<T> type) {
        edit.findViewById(button).performClick();
        return AppFlow.next(edit, type);
    }

    /**
     * The child must already be finishing before its result is delivered to the editor, so the
     * assertion comes first.
     */
    private void close(Activity child, int button) {
        child.findViewById(button).performClick();
        assertTrue(child.isFinishing());
        AppFlow.returnResult(edit, child);
    }

    // Asserts the edit screen shows a w x h picture, red at (rx, ry) and blue at (bx, by).
    private Bitmap assertShown(int w, int h, int rx, int ry, int bx, int by) {
        Bitmap b = shown(edit, R.id.iv_imageview);
        // Width and height are compared as one "WxH" string so a failure shows both sizes at once.
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
        assertEquals(Color.RED, b.getPixel(rx, ry));
        assertEquals(Color.BLUE, b.getPixel(bx, by));
        return b;
    }

    @Test
    public void crop() {
        // Back and cancel must both discard the square choice made on the crop screen.
        for (int id : new int[] {R.id.ly_backpage, R.id.ly_btn_cancle}) {
            CropImageActivity crop = open(R.id.ly_crop, CropImageActivity.class);
            // The crop screen is handed the very bitmap the editor shows.
            assertSame(before, shown(crop, R.id.cropImageView));
            crop.findViewById(R.id.lysquare).performClick();
            close(crop, id);
            assertSame(before, shown(edit, R.id.iv_imageview));
        }
        CropImageActivity crop = open(R.id.ly_crop, CropImageActivity.class);
        crop.findViewById(R.id.ly169).performClick();
        close(crop, R.id.ly_btn_done);
        // A 16:9 cut of 400x300 keeps the full width: 400 * 9 / 16 = 225 rows, so red stays at
        // (10, 10) and blue at (390, 215).
        assertShown(400, 225, 10, 10, 390, 215);
        crop = open(R.id.ly_crop, CropImageActivity.class);
        crop.findViewById(R.id.lysquare).performClick();
        close(crop, R.id.ly_btn_done);
        // The centred 225x225 cut of 400x225 has red up to x = 200 - 87.
        assertShown(225, 225, 100, 100, 125, 100);
    }

    @Test
    public void rotate() {
        RotateActivity rotate = open(R.id.ly_rotate, RotateActivity.class);
        rotate.findViewById(R.id.rotate90).performClick();
        // Cancel after turning leaves the editor's bitmap untouched.
        close(rotate, R.id.ly_btn_cancle);
        assertSame(before, shown(edit, R.id.iv_imageview));
        rotate = open(R.id.ly_rotate, RotateActivity.class);
        rotate.findViewById(R.id.rotate90).performClick();
        close(rotate, R.id.ly_btn_done);
        // Turned clockwise, the red left half is now the top half.
        assertShown(300, 400, 290, 10, 10, 390);
    }

    @Test
    public void flip() {
        FlipImageActivity flip = open(R.id.ly_flip, FlipImageActivity.class);
        // Each press mirrors the preview again: red moves to the right at x = 390, and a second
        // press brings it back to x = 10.
        flip.findViewById(R.id.flipHorizontal).performClick();
        assertEquals(Color.RED, shown(flip, R.id.flipImageView).getPixel(390, 150));
        flip.findViewById(R.id.flipHorizontal).performClick();
        assertEquals(Color.RED, shown(flip, R.id.flipImageView).getPixel(10, 150));
        // A third press leaves the picture mirrored when done is pressed, so red ends on the
        // right.
        flip.findViewById(R.id.flipHorizontal).performClick();
        close(flip, R.id.ly_btn_done);
        assertShown(400, 300, 390, 150, 10, 150);
    }

    @Test
    public void next() {
        File file = new File(EditActivity.editedFilePath);
        // The save folder must not exist yet, so this checks that Next creates it before writing.
        assertFalse(file.getParentFile().exists());
        edit.findViewById(R.id.iv_btn_next).performClick();
        // The saved file keeps the picture's full 400x300 size.
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        MainActivity main = AppFlow.next(edit, MainActivity.class);
        // The main screen shows the same bitmap instance the editor held.
        assertSame(before, shown(main, R.id.iv_main_imageview));
    }

    @Test
    public void back() {
        edit.findViewById(R.id.iv_btn_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel only closes the dialog; the editor stays open.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        edit.findViewById(R.id.iv_btn_back).performClick();
        // The dialog's OK leads back to the first screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtok).performClick();
        AppFlow.next(edit, FirstActivity.class);
    }
}
