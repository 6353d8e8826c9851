/*
 * Not a test but a launcher. It starts the app-list server on a free port and points the app at
 * it, then builds FirstActivity under Robolectric. For up to 10 s it advances the main looper
 * until both app lists are visible with every picture loaded. It then lays the window out at
 * 480x800 and writes the drawn screen to target/screen.png. After 10 s it takes the screen as it
 * stands, and the server is stopped in every case.
 */
package com.SyneNo.MenBlezzerPhotoSuit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SyneNo.MenBlezzerPhotoSuit.Activity.AdsServer;
import com.SyneNo.MenBlezzerPhotoSuit.Activity.FirstActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import appserver.AppListServer;

/**
 * The start command (see README): starts the app-list stand-in server, launches FirstActivity
 * under Robolectric as Android would, lets the app lists arrive and writes a PNG of the screen.
 * Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, read back from the server's address.
        HttpServer server = AppListServer.start(0);
        AdsServer.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
            ViewGroup icons = activity.findViewById(R.id.rv_best_app);
            ViewGroup banners = activity.findViewById(R.id.rv_our_more_app);
            long end = System.currentTimeMillis() + 10000;
            // Stops as soon as both lists are shown or the 10 s run out; a timeout does not fail,
            // the picture just shows what has arrived.
            while (System.currentTimeMillis() < end && !(shown(icons) && shown(banners))) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            // Measuring and laying out at exactly 480x800 gives the draw a fixed size for the PNG.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            // Resolved against the working directory the command is run from.
            File out = new File("target/screen.png").getAbsoluteFile();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Home screen written to " + out);
        } finally {
            // Stops the server without waiting, even when drawing or writing failed.
            server.stop(0);
        }
    }

    /**
     * True once the list has items and every item's picture has loaded.
     */
    static boolean shown(ViewGroup list) {
        // A hidden or empty list is never shown, however its items look.
        if (list.getVisibility() != View.VISIBLE || list.getChildCount() == 0) {
            return false;
        }
        return allImagesLoaded(list);
    }

    private static boolean allImagesLoaded(View view) {
        // An ImageView counts only once it has a drawable; other leaf views count as loaded, and a
        // group needs all of its descendants loaded.
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!allImagesLoaded(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
