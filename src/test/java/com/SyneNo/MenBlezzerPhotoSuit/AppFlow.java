package com.SyneNo.MenBlezzerPhotoSuit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.SyneNo.MenBlezzerPhotoSuit.Activity.AdsServer;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.DecoreActivity;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.EditActivity;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.FirstActivity;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.MainActivity;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.Values;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppListServer;

/**
 * Test helpers that walk the app from FirstActivity the way a user does.
 */
public final class AppFlow {
    /**
     * Started on the first call to freshDevice and kept here for later calls.
     */
    private static HttpServer appListServer;

    private AppFlow() {
    }

    /**
     * A device with its storage mounted, both permissions granted and the app-list server up.
     * Robolectric gives every test a new storage folder, so the static paths are set again as a
     * fresh process would set them.
     */
    public static void freshDevice() throws IOException {
        if (appListServer == null) {
            // Port 0 lets the system pick a free port; the real port is read back from the
            // server's address.
            appListServer = AppListServer.start(0);
        }
        AdsServer.url = "http://127.0.0.1:" + appListServer.getAddress().getPort() + "/";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = Environment.getExternalStorageDirectory().getPath();
        EditActivity.editedFilePath = storage + "/DSLR_Photo/Edited_PhotoImage-.jpg";
        Values.folderPath = storage + "/BlezzerSuit_Images";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static FirstActivity startApp() throws IOException {
        freshDevice();
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    /**
     * The next activity of that type that from started, created and shown as Android would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Skips intents with no component or of another type; each one read is consumed, and
        // running out fails the test.
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Hands a finished sub-screen's result back to the screen that started it for a result.
     */
    public static void returnResult(Activity parent, Activity child) {
        // Takes the next intent that parent started for a result; throws if parent started none.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(started.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
    }

    /**
     * Takes the photo with the camera button and opens the editor with it.
     */
    public static EditActivity openEditor(Bitmap photo) throws Exception {
        FirstActivity first = startApp();
        first.findViewById(R.id.iv_camara).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(first).getNextStartedActivityForResult();
        shoot(first, camera.intent, photo);
        // The result carries no data; the app has to read the photo from the EXTRA_OUTPUT Uri it
        // gave the camera.
        shadowOf(first).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return next(first, EditActivity.class);
    }

    /**
     * Plays the camera's part: writes the photo through the Uri in the capture intent's EXTRA_OUTPUT.
     */
    public static void shoot(Activity first, Intent capture, Bitmap photo) throws IOException {
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = first.getContentResolver().openOutputStream(output)) {
            // PNG is lossless, so the picture read back can be compared pixel for pixel with
            // sameAs.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Takes the photo, then Next in the editor and in the suit editor, to the decorate screen.
     */
    public static DecoreActivity openDecorate(Bitmap photo) throws Exception {
        EditActivity edit = openEditor(photo);
        edit.findViewById(R.id.iv_btn_next).performClick();
        MainActivity main = next(edit, MainActivity.class);
        main.findViewById(R.id.iv_btn_next).performClick();
        return next(main, DecoreActivity.class);
    }

    /**
     * A content provider that answers nothing; tests override what the app asks of it.
     */
    public static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A picture of one colour, with its left half red so that turns and flips can be told apart.
     */
    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Columns 0 to width / 2 - 1: x 0..99 for a width of 200.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    /**
     * Runs the main looper, with real time passing for background threads, until done or 10 s.
     */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // done is checked before every round, so a condition that already holds returns true at
        // once.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // 50 ms of looper time, plus 20 ms of real time for the app's other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }
}
