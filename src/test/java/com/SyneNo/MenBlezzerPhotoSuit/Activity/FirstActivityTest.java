/*
 * Robolectric tests for the home screen. A gallery pick (request code 2) is resolved through the
 * Gallery test provider, and a camera shot (request code 1) goes to a file provider URI. The two
 * app lists are filled from a server whose address AdsServer.url points at a local HttpServer.
 * Rate, share, more and back each start a checked intent. Static state carries between steps:
 * Gallery.path, AdsServer.url and FirstActivity.bestAppLayout. The server tests call
 * AppFlow.freshDevice first, and they stop their server in finally.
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
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SyneNo.MenBlezzerPhotoSuit.AppFlow;
import com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView.GsonRespone;
import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * The gallery's content provider: answers the DATA column with the picked file.
     */
    public static class Gallery extends AppFlow.EmptyProvider {
        /**
         * Read on every query, so a test can change the picked file between picks; null yields a
         * row with a null DATA value.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query gets exactly one row
            // holding only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    /**
     * Takes the editor the home screen started and returns the bitmap it shows.
     */
    private static Bitmap shownInEditor(Activity first) {
        EditActivity edit = AppFlow.next(first, EditActivity.class);
        return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_imageview)).getDrawable()).getBitmap();
    }

    private static void save(Bitmap bitmap, String path) throws Exception {
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void galleryPickOpensEditorScaledToFit() throws Exception {
        FirstActivity first = AppFlow.startApp();
        // The file lives in the app's cache folder, so the activity can read it back from the path
        // the provider returns.
        Gallery.path = new File(first.getCacheDir(), "picked.png").getPath();
        save(AppFlow.picture(3000, 2000, Color.BLUE), Gallery.path);
        // Registers the provider under the authority used by the content URIs returned below.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        first.findViewById(R.id.iv_gallary).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        // Delivers the pick result to the activity as if the gallery had returned this content
        // URI.
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));

        Bitmap shown = shownInEditor(first);
        // The 3000x2000 picture arrives scaled to fit: 1080 / 3000 = 0.36, and 2000 * 0.36 = 720.
        assertEquals(1080, shown.getWidth());
        assertEquals(720, shown.getHeight());

        // A picture with no file path in the DATA column opens nothing.
        Gallery.path = null;
        first.findViewById(R.id.iv_gallary).performClick();
        pick = shadowOf(first).getNextStartedActivityForResult();
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/2")));
        // Drains every started intent; only pick intents may appear, so no editor was opened.
        for (Intent started; (started = shadowOf(first).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_PICK, started.getAction());
        }
    }

    @Test
    public void galleryWithoutPermissionAsksAndCancelOpensNothing() throws Exception {
        FirstActivity first = AppFlow.startApp();
        // The denial applies to activities built after it; first was built before it and still
        // starts a pick below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FirstActivity denied = Robolectric.buildActivity(FirstActivity.class).setup().get();
        denied.findViewById(R.id.iv_gallary).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals(1, asked.requestCode);
        // The denied screen must not start a pick while it waits for the permission answer.
        for (Intent started; (started = shadowOf(denied).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_PICK.equals(started.getAction()));
        }

        first.findViewById(R.id.iv_gallary).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // Skips the queued pick intent itself; after it nothing else may have been started.
        shadowOf(first).getNextStartedActivity();
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoOpensEditorOnlyWhenWritten() throws Exception {
        FirstActivity first = AppFlow.startApp();
        first.findViewById(R.id.iv_camara).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.SyneNo.MenBlezzerPhotoSuit.provider", output.getAuthority());
        // The camera is told to write into the file the activity remembers in photoPath, which
        // sits under cameraDir.
        assertTrue(output.getPath().endsWith(first.photoPath));
        assertTrue(first.photoPath.startsWith(FirstActivity.cameraDir));

        // Nothing was written yet: the editor must not open.
        shadowOf(first).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(first).getNextStartedActivity();
        assertNull(shadowOf(first).getNextStartedActivity());

        // Writes the picture to the place the camera intent names, as a real camera app would,
        // before the result arrives.
        AppFlow.shoot(first, camera.intent, AppFlow.picture(400, 300, Color.BLUE));
        shadowOf(first).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Bitmap shown = shownInEditor(first);
        assertEquals(400, shown.getWidth());
        // At 400 wide the picture is shown unscaled here, so the last column is still blue.
        assertEquals(Color.BLUE, shown.getPixel(399, 0));
    }

    @Test
    public void myCreationsOpens() throws Exception {
        FirstActivity first = AppFlow.startApp();
        first.findViewById(R.id.iv_mycreation).performClick();
        AppFlow.next(first, MyCreationActivity.class);
    }

    private static List<String> names(ViewGroup list) {
        // Runs pending main-thread work first so the list's children are laid out and bound before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child row holds its name in txt_app_name; the list is read in on-screen order.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_app_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void appListsFromServerAndTapOpensStore() throws Exception {
        FirstActivity first = AppFlow.startApp();
        ViewGroup icons = first.findViewById(R.id.rv_best_app);
        ViewGroup banners = first.findViewById(R.id.rv_our_more_app);
        // Waits until the server's answer has filled the banner list.
        assertTrue(AppFlow.idleUntil(() -> banners.getChildCount() > 0));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ly_moreapps).getVisibility());
        assertEquals(View.VISIBLE, FirstActivity.bestAppLayout.getVisibility());
        // The banner list keeps server order without the hidden entry; the icon list follows "0201".
        assertEquals(4, banners.getChildCount());
        assertEquals(List.of("Photo Two", "Photo Four", "Photo One", "Photo Three"), names(icons));

        icons.getChildAt(0).findViewById(R.id.iv_thumbnail).performClick();
        // Tapping the first icon opens the store's app-details link for that entry's package.
        assertEquals("market://details?id=com.example.photo.two", shadowOf(first).getNextStartedActivity().getDataString());
        // With no store app the web page opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String page = "https://play.google.com/store/apps/details?id=com.example.photo.one";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(first.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        banners.getChildAt(0).findViewById(R.id.iv_thumbnail).performClick();
        assertEquals(page, shadowOf(first).getNextStartedActivity().getDataString());
    }

    /**
     * A fresh device whose app list comes from a server on this machine answering with handler.
     */
    private static HttpServer appListServer(HttpHandler handler) throws IOException {
        AppFlow.freshDevice();
        // Port 0 lets the system pick a free port, read back below when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        // Points the app's list request at this server; it must be set before the activity is
        // built.
        AdsServer.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    @Test
    public void serverErrorHidesListsAndRequestCarriesPackage() throws Exception {
        StringBuilder body = new StringBuilder();
        // The handler blocks on this latch, so the test can check the screen before any answer
        // arrives.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer failing = appListServer(exchange -> {
            // Records the request body so the test can check what the app sent.
            body.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            View moreApps = first.findViewById(R.id.ly_moreapps);
            // No answer yet: neither list section shows.
            assertEquals(View.GONE, moreApps.getVisibility());
            assertEquals(View.GONE, FirstActivity.bestAppLayout.getVisibility());
            answer.countDown();
            // Waits until a log line under this tag appears, the test's signal that the failure
            // path finished.
            assertTrue(AppFlow.idleUntil(() -> !ShadowLog.getLogsForTag("vvvvv").isEmpty())); // onFailure ran
            assertEquals(View.GONE, moreApps.getVisibility());
            assertEquals(View.GONE, FirstActivity.bestAppLayout.getVisibility());
            // The request body is a form field carrying the app's own package name.
            assertEquals("link=com.SyneNo.MenBlezzerPhotoSuit", body.toString());
        } finally {
            // Releases the handler again in case an assertion failed before the first countDown,
            // so stop does not wait on a blocked thread.
            answer.countDown();
            failing.stop(0);
        }
    }

    @Test
    public void emptyAppListHidesListsOnly() throws Exception {
        HttpServer empty = appListServer(exchange -> {
            // A valid reply with an empty list: the activity must stay open with both sections
            // hidden.
            byte[] body = "{\"AdActivity\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        try {
            FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
            assertTrue(AppFlow.idleUntil(() -> !ShadowLog.getLogsForTag("cccccc").isEmpty())); // onSuccess ran
            assertFalse(first.isFinishing());
            assertEquals(View.GONE, first.findViewById(R.id.ly_moreapps).getVisibility());
            assertEquals(View.GONE, FirstActivity.bestAppLayout.getVisibility());
        } finally {
            empty.stop(0);
        }
    }

    /**
     * Takes triples of name, type and value and builds the server's JSON with Name and Link both
     * set to the name; for example ("a", "01", "") becomes one entry named "a" of type "01" with
     * an empty value. An argument count that is not a multiple of three runs past the array end.
     */
    private static ArrayList<GsonRespone.AdsClass> entries(String... linkTypeValue) {
        StringBuilder json = new StringBuilder("{\"AdActivity\":[");
        for (int i = 0; i < linkTypeValue.length; i += 3) {
            json.append(i > 0 ? "," : "").append("{\"Name\":\"").append(linkTypeValue[i]).append("\",\"Link\":\"")
                    .append(linkTypeValue[i]).append("\",\"Type\":\"").append(linkTypeValue[i + 1])
                    .append("\",\"Value\":\"").append(linkTypeValue[i + 2]).append("\"}");
        }
        // Parses through the same Gson model the app uses, so the adapter gets entries shaped like
        // a server reply.
        return new Gson().fromJson(json + "]}", GsonRespone.class).AdsArrayList;
    }

    @Test
    public void iconListOrderRules() throws Exception {
        FirstActivity first = AppFlow.startApp();
        ViewGroup icons = first.findViewById(R.id.rv_best_app);
        // Waits for the first fill from the server so the addAll calls below are checked against a
        // live list.
        assertTrue(AppFlow.idleUntil(() -> icons.getChildCount() > 0));

        // No hidden entry: AdConfig.defaultTypeOrder "0102".
        first.bestAppAdapter.addAll(entries("b", "02", "", "a", "01", ""));
        // Type "01" sorts before "02", so "a" comes first.
        assertEquals(List.of("a", "b"), names(icons));
        // Several hidden entries: the last one's order wins, and hidden entries are never shown.
        first.bestAppAdapter.addAll(entries("a", "01", "", "hidden_1", "00", "0102", "b", "02", "", "hidden_2", "00", "02"));
        assertEquals(List.of("b"), names(icons));
        // An order no entry matches hides the list.
        first.bestAppAdapter.addAll(entries("a", "01", "", "hidden_1", "00", "03"));
        // Value "03" matches no entry, so the whole icon section is hidden.
        assertEquals(View.GONE, FirstActivity.bestAppLayout.getVisibility());
    }

    @Test
    public void rateShareMoreAndBack() throws Exception {
        FirstActivity first = AppFlow.startApp();
        first.findViewById(R.id.iv_first_rateus).performClick();
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.SyneNo.MenBlezzerPhotoSuit", shadowOf(first).getNextStartedActivity().getDataString());

        first.findViewById(R.id.iv_first_share).performClick();
        Intent chooser = shadowOf(first).getNextStartedActivity();
        // Share starts a chooser that wraps the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(first.getString(R.string.share_appname) + " app"));

        first.findViewById(R.id.iv_first_more).performClick();
        // More opens the developer page named by the account string.
        assertEquals("https://play.google.com/store/apps/developer?id=" + first.getString(R.string.account),
                shadowOf(first).getNextStartedActivity().getDataString());

        first.onBackPressed();
        // Back sends the user to the home screen instead of finishing the activity.
        assertTrue(shadowOf(first).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(!first.isFinishing());
    }
}
