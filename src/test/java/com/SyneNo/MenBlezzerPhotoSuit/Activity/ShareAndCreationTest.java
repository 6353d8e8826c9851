/*
 * Robolectric tests that drive the share screen and the creations gallery the way a user does.
 * start() boots the app through AppFlow.startApp before each test. A test then reaches the share
 * screen in one of two ways: by decorating a picture, or by writing a picture to
 * DecoreActivity.createImageFile() and building ShareActivity directly. For the gallery, it writes
 * up to three solid-colour JPEGs into the images folder and opens the gallery from the home
 * screen. shared checks the started intents, tone and thumbs identify pictures by colour, and the
 * static SCANS list collects what the Media provider is asked to scan.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SyneNo.MenBlezzerPhotoSuit.AppFlow;
import com.SyneNo.MenBlezzerPhotoSuit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationTest {
    /**
     * Index 0 is red, 1 is green and 2 is blue; tone returns these indices, and creations writes
     * file i in COLORS[i], so a colour index is also an index into files.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Static so that the Media instance, which Robolectric creates, and the test share one list;
     * start() clears it because it outlives each test instance.
     */
    private static final List<String> SCANS = new CopyOnWriteArrayList<>();
    /**
     * Filled by creations(count) for indices below count only; the rest stay null.
     */
    private final File[] files = new File[3];
    private FirstActivity first;

    /** The device's media provider, noting the files it is asked to scan. */
    public static class Media extends AppFlow.EmptyProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Records only the arg of each call; creationsDelete expects that arg to be the
            // deleted file's canonical path.
            SCANS.add(arg);
            return new Bundle();
        }
    }

    @Before
    public void start() throws Exception {
        SCANS.clear();
        first = AppFlow.startApp();
    }

    @Test
    public void savedPictureShown() throws Exception {
        // A 60x80 blue picture whose left half is red, carried through camera, editor and suit
        // editor to the decorate screen.
        DecoreActivity decore = AppFlow.openDecorate(AppFlow.picture(60, 80, Color.BLUE));
        decore.findViewById(R.id.iv_btn_next).performClick();
        // Next saves the picture and finishes the screen; idleUntil lets real time pass so work
        // off the main thread can complete, giving up after 10 s.
        assertTrue(AppFlow.idleUntil(decore::isFinishing));
        ShareActivity share = AppFlow.next(decore, ShareActivity.class);
        // Values.savedFilePath is set by the app's save, and the file must land directly in the
        // images folder.
        File saved = new File(Values.savedFilePath);
        assertEquals(folder(), saved.getParentFile());
        ImageView preview = share.findViewById(R.id.iv_imageview);
        assertTrue(AppFlow.idleUntil(() -> preview.getDrawable() != null));
        // The preview must match the saved file pixel for pixel, not just the in-memory picture.
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(saved.getPath())));
        assertEquals(View.GONE, share.findViewById(R.id.ly_bottomadviw).getVisibility());
        share.findViewById(R.id.iv_all_share).performClick();
        // A null package means the generic share goes to any app through the chooser, not to a
        // fixed one.
        assertNull(shared(share, saved, true).getPackage());
    }

    @Test
    public void shareToApps() throws Exception {
        ShareActivity share = share();
        // Unchecked, Robolectric starts the app's intent as if the app is there
        share.findViewById(R.id.iv_fbshare).performClick();
        assertEquals("com.facebook.katana", shared(share, new File(Values.savedFilePath), false).getPackage());
        share.findViewById(R.id.iv_whatsappshare).performClick();
        assertEquals("com.whatsapp", shared(share, new File(Values.savedFilePath), false).getPackage());
    }

    @Test
    public void shareToMissingApps() throws Exception {
        ShareActivity share = share();
        // Checked, the missing app resolves to nothing and startActivity throws
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int id : new int[]{R.id.iv_fbshare, R.id.iv_whatsappshare}) {
            // Resets toasts so the latest toast checked comes from this click alone.
            ShadowToast.reset();
            share.findViewById(id).performClick();
            assertEquals("Installed Application First..", ShadowToast.getTextOfLatestToast());
            // The failed start left no intent queued.
            assertNull(shadowOf(share).getNextStartedActivity());
        }
    }

    @Test
    public void shareBackAndHome() throws Exception {
        ShareActivity share = share();
        share.findViewById(R.id.iv_btn_back).performClick();
        // next consumes started intents until it finds one for FirstActivity, failing if none is
        // found, so each click must start the home screen.
        AppFlow.next(share, FirstActivity.class);
        share.findViewById(R.id.ly_home).performClick();
        AppFlow.next(share, FirstActivity.class);
    }

    @Test
    public void creationsShown() throws Exception {
        MyCreationActivity mine = creations(3);
        ViewGroup list = mine.findViewById(R.id.rv_allphotos);
        ImageView preview = mine.findViewById(R.id.iv_preview);
        // The gallery decides the thumbnail order, so the test reads it: order[i] is the colour,
        // and so the file index, shown at list position i.
        int[] order = thumbs(list);
        // The preview starts on the first thumbnail's picture.
        assertEquals(order[0], tone(preview));
        list.getChildAt(1).performClick();
        assertEquals(order[1], tone(preview));
        mine.findViewById(R.id.iv_all_share).performClick();
        // The shared file is the one behind the second thumbnail, since its colour index is its
        // file index.
        shared(mine, files[order[1]], true);
    }

    @Test
    public void creationsDelete() throws Exception {
        // Registers Media under the "media" authority, the one MediaStore uses, so the app's scan
        // request for the deleted file lands in SCANS.
        Robolectric.setupContentProvider(Media.class, "media");
        MyCreationActivity mine = creations(3);
        ViewGroup list = mine.findViewById(R.id.rv_allphotos);
        ImageView preview = mine.findViewById(R.id.iv_preview);
        int[] order = thumbs(list);
        // the 2nd picture, not the 1st, is deleted and scanned
        list.getChildAt(1).performClick();
        mine.findViewById(R.id.iv_delete).performClick();
        assertFalse(files[order[1]].exists());
        assertTrue(files[order[0]].exists() && files[order[2]].exists());
        assertTrue(AppFlow.idleUntil(() -> !SCANS.isEmpty()));
        // Exactly one scan, for the deleted file, and none for the files kept.
        assertEquals(List.of(files[order[1]].getCanonicalPath()), SCANS);
        assertTrue(AppFlow.idleUntil(() -> list.getChildCount() == 2));
        // With the second picture gone, the preview falls back to the first remaining one.
        assertTrue(AppFlow.idleUntil(() -> tone(preview) == order[0]));
        // Two more deletes remove the last two pictures, leaving the folder empty and showing the
        // no-photo message.
        mine.findViewById(R.id.iv_delete).performClick();
        mine.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, folder().list().length);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ly_no_photo_msg).getVisibility());
    }

    @Test
    public void creationsEmpty() throws Exception {
        // Only creates the empty folder, so the gallery opens with nothing to show.
        MyCreationActivity mine = creations(0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ly_no_photo_msg).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ly_bottom).getVisibility());
        mine.findViewById(R.id.ly_backpage).performClick();
        AppFlow.next(mine, FirstActivity.class);
    }

    @Test
    public void creationsNeedPermission() throws Exception {
        // Denies the read permission that startApp granted, before a new home screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirstActivity home = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Drains the intents started while the screen was set up, so the check below sees only
        // what the click starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(R.id.iv_mycreation).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** A share screen opened as DecoreActivity opens it after saving a picture. */
    private ShareActivity share() throws IOException {
        // The share screen shares the file at Values.savedFilePath, which the tests compare
        // against after building it.
        write(DecoreActivity.createImageFile(), Color.BLUE);
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private MyCreationActivity creations(int count) throws IOException {
        // The folder is made even for count 0; count may be at most 3, the size of files and
        // COLORS.
        folder().mkdirs();
        for (int i = 0; i < count; i++) {
            // Files are named 0.jpg, 1.jpg and 2.jpg.
            files[i] = new File(folder(), i + ".jpg");
            write(files[i], COLORS[i]);
        }
        // Opening the gallery goes through the home button, which relies on the read permission
        // that startApp grants.
        first.findViewById(R.id.iv_mycreation).performClick();
        return AppFlow.next(first, MyCreationActivity.class);
    }

    private static File folder() {
        // The same folder that AppFlow.freshDevice assigns to Values.folderPath.
        return new File(Environment.getExternalStorageDirectory(), "BlezzerSuit_Images");
    }

    private static void write(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 shifts solid colours only slightly, staying inside tone's
            // thresholds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The ACTION_SEND started last, in a chooser or not, checked to carry the file as an image. */
    private static Intent shared(Activity from, File file, boolean inChooser) {
        // Taking the next started intent also removes it from the queue, so each share is checked
        // once.
        Intent send = shadowOf(from).getNextStartedActivity();
        if (inChooser) {
            assertEquals(Intent.ACTION_CHOOSER, send.getAction());
            // A chooser carries the real send intent in EXTRA_INTENT.
            send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", send.getType());
        return send;
    }

    /** The index in COLORS of the picture each thumbnail shows, once all are loaded. */
    private static int[] thumbs(ViewGroup list) throws InterruptedException {
        int[] order = new int[3];
        // Three thumbnails must exist at once; only their pictures are waited for.
        assertEquals(3, list.getChildCount());
        assertTrue(AppFlow.idleUntil(() -> {
            int seen = 0;
            for (int i = 0; i < order.length; i++) {
                order[i] = tone((ImageView) list.getChildAt(i));
                // Each colour index sets its own bit, and an unreadable picture sets bit 8; for
                // example {2,0,1} gives 4|1|2 = 7, while {0,0,-1} gives 1|8 = 9.
                seen |= order[i] < 0 ? 8 : 1 << order[i];
            }
            // 7 only when positions show red, green and blue once each with none unreadable,
            // because bit 8 is never cleared.
            return seen == 7;
        }));
        return order;
    }

    /** The index in COLORS of the colour the view's picture shows, or -1. */
    private static int tone(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return -1;
        }
        // Drawing into an 8x8 bitmap samples any drawable, whatever its size, in the same way.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        // Restores the bounds so the view's own drawing is left as it was.
        drawable.setBounds(bounds);
        int pixel = bitmap.getPixel(4, 4);
        int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        for (int i = 0; i < 3; i++) {
            // One channel must be above 150 and the other two below 100; for example blue
            // (0,0,255) fails at i=0 and i=1 and passes at i=2, where red and green are both 0.
            if (rgb[i] > 150 && rgb[(i + 1) % 3] < 100 && rgb[(i + 2) % 3] < 100) {
                return i;
            }
        }
        // A mixed colour such as white or grey matches no channel.
        return -1;
    }
}
