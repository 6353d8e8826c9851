/*
 * Lets the user place sticker images from three asset folders onto a base image, then saves the
 * composed frame as a JPEG and moves on to the share screen. On create, ads are set up, views are
 * bound, and a background task decodes each folder's stickers into a list. Each category button
 * opens a full-screen grid dialog over one list. The dialog's done button turns the paths gathered
 * by onStickerSelected in selectedStickerPaths into stickers on the canvas view. Saving snapshots
 * imageFrame, writes it in the background to a timestamped file from createImageFile, then runs a
 * media scan.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.StickerAdapter;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.StickerItem;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.StickerSelectListener;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.StickerUtil;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.callback.StickerActionListener;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.layer.StickerDrawable;
import com.SyneNo.MenBlezzerPhotoSuit.Sticker.view.StickerCanvasView;
import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.SyneNo.MenBlezzerPhotoSuit.listener.BrushTouchListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the callback target of both the sticker canvas (StickerActionListener) and the grid
 * adapter (StickerSelectListener). The canvas reports removals and drags; the selection callback
 * reports ticked asset paths.
 */
public class DecoreActivity extends AppCompatActivity implements StickerActionListener, StickerSelectListener {
    /**
     * Each match is one maximal run of digits or of non-digits, so "img12b" splits into "img",
     * "12" and "b"; NaturalOrderComparator compares these runs pair by pair.
     */
    static Pattern numericSplitPattern = Pattern.compile("(\\d+|\\D+)");
    /**
     * Holds the sticker being removed only between getCurRemoveSticker and removeCurSticker in
     * onRemoveSticker, and is cleared again right after.
     */
    private StickerDrawable removedSticker;
    private InterstitialAd interstitialAd;
    ImageView frontStickerView;
    LinearLayout bottomBar;
    LinearLayout gogalsButton, hairButton, muchButton, nextButton, backButton;
    FrameLayout imageFrame;
    com.facebook.ads.InterstitialAd facebookAd;

    /**
     * The three lists are filled once, on the main thread, when the loading task in initViews
     * finishes; until then they are empty. Each item carries its asset path, its decoded bitmap
     * and a selected flag starting at false.
     */
    ArrayList<StickerItem> gogalsStickers = new ArrayList();
    ArrayList<StickerItem> hairStickers = new ArrayList();
    ArrayList<StickerItem> muchStickers = new ArrayList();
    /**
     * Asset paths ticked in the open dialog, kept in tick order. A remove drops only the first
     * equal entry, and the whole list is cleared when the done button is pressed.
     */
    ArrayList<String> selectedStickerPaths = new ArrayList();
    private StickerCanvasView stickerCanvasView;

    /**
     * Transparent border, in pixels, added on each side of a sticker bitmap in addStickerBitmap;
     * with 5, a 100 by 80 image becomes 110 by 90.
     */
    private int stickerPadding = 5;
    /**
     * Built as an activity field, so it is bound to the main thread's looper; runnables posted to
     * it run on the main thread after the current work.
     */
    private Handler handler = new Handler();

    /**
     * Attached to the next button, it forwards that button's touch events to the sticker canvas.
     * Returning false leaves each event unconsumed, so the button's click listener still runs the
     * save.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            stickerCanvasView.onTouchEvent(event);
            return false;
        }
    };

    /**
     * Static, so it needs only a Resources. It returns null when the asset can't be opened or
     * can't be decoded. The done button passes the result straight to addStickerBitmap, where a
     * null bitmap throws inside the try block and no sticker is added.
     */
    public static Bitmap loadAssetBitmap(Resources resources, String strName) {
        Bitmap bitmap = null;
        try {
            InputStream istr = resources.getAssets().open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Saving runs as a parallel AsyncTask in three stages. onPreExecute takes the frame snapshot,
     * doInBackground writes the JPEG, and onPostExecute scans the file, opens the share screen and
     * closes this activity.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            android.support.v4.os.AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
                // Set by saveImage on the worker thread and read afterwards in onSaveFinished;
                // null there means the file could not be created or written.
                private File outputFile = null;
                private Bitmap frameBitmap;

                // The snapshot is handed to Values.cacheBitmap before any writing, so it is set
                // even when the save fails. createImageFile returns null on failure, which makes
                // the FileOutputStream constructor throw into the catch below.
                protected Void saveImage(Void... params) {
                    Values.cacheBitmap = frameBitmap;

                    try {
                        outputFile = createImageFile();
                        FileOutputStream stream = new FileOutputStream(outputFile);
                        // The JPEG is written at quality 100. Any error is printed and clears
                        // outputFile, so the save is reported as failed.
                        frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        outputFile = null;
                    }
                    return null;
                }

                @Override
                protected Void doInBackground(Void... params) {
                    return saveImage(params);
                }

                // Runs on the main thread. ShareActivity is started and this activity finished
                // whatever the outcome; on success the scan callback arrives later, and its work
                // is wrapped in runOnUiThread.
                protected void onSaveFinished(Void result) {
                    super.onPostExecute(result);
                    if (outputFile != null) {
                        // The first scan is given the file's path directly; its completion
                        // callback does the follow-up work on the main thread through
                        // runOnUiThread.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputFile.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String path, Uri uri) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Set only once the scan completes, which is after
                                                // ShareActivity has already been started below.
                                                Values.savedImagePath = outputFile;
                                                Log.e("EditActivity", "Values.saveImagePath===" + Values.savedImagePath);
                                                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                                                // Deletes the whole cache directory, the directory
                                                // itself included, once the saved file has been
                                                // scanned.
                                                clearCache(getApplicationContext());

                                                // A second scan goes through ScanCompletionListener
                                                // with Values.savedFilePath, which createImageFile
                                                // set to this same file's path. The listener
                                                // receives its connection before connect is called.
                                                if (outputFile.exists()) {
                                                    ScanCompletionListener scanCompletionListener = new ScanCompletionListener(Values.savedFilePath);
                                                    MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(DecoreActivity.this, scanCompletionListener);
                                                    scanCompletionListener.setConnection(mediaScannerConnection);
                                                    mediaScannerConnection.connect();
                                                }
                                            }
                                        });
                                    }
                                });


                    } else {
                        Toast.makeText(getApplicationContext(), "Error while saving", Toast.LENGTH_LONG).show();

                    }
                    // Reached on success and on failure alike, so the user always moves to
                    // ShareActivity. The AdMob ad appears only if it has finished loading.
                    Intent imageIntent = new Intent(getApplicationContext(), ShareActivity.class);
                    startActivity(imageIntent);
                    showInterstitialAd();
                    finish();
                }


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The bitmap is a snapshot of the whole frame, with the stickers on top of the
                    // base image. The drawing cache is built here, on the main thread.
                    imageFrame.setDrawingCacheEnabled(true);
                    imageFrame.buildDrawingCache();
                    frameBitmap = imageFrame.getDrawingCache();
                }

                @Override
                protected void onPostExecute(Void result) {
                    onSaveFinished(result);
                }

            }, new Void[0]);
        }
    };
    /**
     * All three category buttons go through showStickerDialog; the number passed (1, 2 or 3) picks
     * which list field the adapter finally shows.
     */
    View.OnClickListener gogalsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStickerDialog(gogalsStickers, 1);

        }
    };
    View.OnClickListener hairClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStickerDialog(hairStickers, 2);
            // The Facebook interstitial is shown when the hair dialog opens.
            showFacebookAd();
        }
    };
    View.OnClickListener muchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showStickerDialog(muchStickers, 3);

        }


    };

    /**
     * Any exception from the delete is swallowed, so callers get no sign of a partial deletion.
     */
    public static void clearCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (final Exception e) {
        }
    }

    /**
     * Lists the asset folder dir, sorts the names in natural order and decodes each into a
     * StickerItem whose assetPath is prefix plus name; "hair/" with "3.png" gives "hair/3.png". It
     * runs on the loading task's worker thread and appends to the list it is given, not to the
     * activity's fields.
     */
    private void loadStickerList(String dir, String prefix, ArrayList<StickerItem> stickers) {
        AssetManager assetManager = getResources().getAssets();
        // Starts as an empty array, so an IOException from the listing leaves nothing to sort and
        // adds no stickers.
        String[] files = new String[0];
        try {
            files = assetManager.list(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With this comparator "2.png" sorts before "10.png", so stickers appear in numeric order
        // in the grid.
        Arrays.sort(files, new NaturalOrderComparator());
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                StickerItem sticker = new StickerItem();
                sticker.assetPath = prefix + files[i];
                sticker.image = loadBitmap(prefix + files[i]);
                sticker.selected = false;
                stickers.add(sticker);
            }
        }
    }

    /**
     * Builds a new dialog and adapter on every call, with a four-column grid. The activity, which
     * implements StickerSelectListener, is handed to the adapter as its second argument.
     */
    private void showStickerDialog(ArrayList<StickerItem> stickers, int type) {
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sticker);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final RecyclerView recycler = (RecyclerView) window.findViewById(R.id.recycler_view);
        StickerAdapter adapter = new StickerAdapter(getApplicationContext(), DecoreActivity.this);
        recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        adapter.setStickers(stickers);
        final LinearLayout ryDone = (LinearLayout) window.findViewById(R.id.rydone);
        // For 1, 2 or 3 the list set just above is replaced by the matching field; for any other
        // value the list passed in stays.
        if (type == 1) {
            recycler.setAdapter(adapter);
            adapter.setStickers(gogalsStickers);
            adapter.notifyDataSetChanged();
        } else if (type == 2) {
            recycler.setAdapter(adapter);
            adapter.setStickers(hairStickers);
            adapter.notifyDataSetChanged();
        } else if (type == 3) {
            recycler.setAdapter(adapter);
            adapter.setStickers(muchStickers);
            adapter.notifyDataSetChanged();
        }


        // Adds one canvas sticker per gathered path, in tick order, decoding each path again from
        // assets rather than reusing the item's bitmap. It then empties the path list and the
        // adapter selection, so the next dialog starts with nothing ticked.
        ryDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                for (int i = 0; i < selectedStickerPaths.size(); i++) {
                    addStickerBitmap(loadAssetBitmap(getResources(), "" + selectedStickerPaths.get(i)), false);
                }
                selectedStickerPaths.clear();
                adapter.clearSelection();
                dialog.dismiss();
                bottomBar.setVisibility(View.VISIBLE);
                Log.e("decore==", "rydone clicked====" + selectedStickerPaths.size());
            }
        });


        // The dialog is shown before its size is changed, so that it fills the screen.
        dialog.show();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Any dismissal, by the done button or otherwise, makes the bottom bar visible again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Deletes depth first and stops at the first entry that can't be deleted, returning false. A
     * directory is removed only after all its children are, and a null or missing path yields
     * false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * Uses Values.folderPath when external storage is writable, otherwise a folder under the
     * system root directory, creating it if needed. The name is the current time in milliseconds;
     * a time of 1234567 gives 1234567.jpg. The path is stored in Values.savedFilePath before the
     * empty file is created, and any failure returns null.
     */
    public static File createImageFile() {
        File imageFile = null;
        try {
            boolean success;
            File folder;
            if (isExternalStorageWritable()) {
                folder = new File(Values.folderPath);
            } else {
                folder = new File(Environment.getRootDirectory(), "BlezzerSuit_Images");
            }
            if (folder.exists() || folder.mkdirs()) {
                success = true;
            } else {
                success = false;
            }
            if (success) {
                String filePath = folder.getPath() + File.separator + new Date().getTime() + ".jpg";
                Values.savedFilePath = filePath;
                File file = new File(filePath);
                file.createNewFile();
                imageFile = file;
            }
        } catch (final Exception e) {
        }
        return imageFile;
    }

    // Sorts names so that runs of digits compare by numeric value (e.g. "2" before "10").
    public static class NaturalOrderComparator implements Comparator {
        /**
         * Returns the digit and non-digit runs in order; an empty string gives an empty list.
         */
        ArrayList splitNumeric(String s) {
            ArrayList arrayList = new ArrayList();
            Matcher matcher = DecoreActivity.numericSplitPattern.matcher(s);
            while (matcher.find()) {
                arrayList.add(matcher.group(1));
            }
            return arrayList;
        }

        /**
         * Compares run by run only when both names split into the same number of runs; otherwise,
         * or for an empty first name, plain String order decides. For a numeric result, the first
         * differing runs must both parse as int and every later run must match. "a2b" against
         * "a10b" gives 2 < 10, so -1, while "a2b" against "a10c" falls back to string order. Runs
         * too long for an int also fall back to string order.
         */
        public int compare(Object obj, Object obj2) {
            String name1 = (String) obj;
            String name2 = (String) obj2;
            ArrayList runs1 = splitNumeric(name1);
            ArrayList runs2 = splitNumeric(name2);
            if (runs1.size() == 0 || runs1.size() != runs2.size()) {
                return name1.compareTo(name2);
            }
            String run1 = "";
            int i = 0;
            String run2 = "";
            while (i < runs1.size()) {
                run1 = (String) runs1.get(i);
                run2 = (String) runs2.get(i);
                if (!run1.equals(run2)) {
                    break;
                }
                i++;
            }
            // Every run matched, and the runs rebuild each name, so the two strings are equal.
            if (i == runs1.size()) {
                return 0;
            }
            try {
                int num1 = Integer.parseInt(run1);
                int num2 = Integer.parseInt(run2);
                for (int j = i + 1; j < runs1.size(); j++) {
                    if (!runs1.get(j).equals(runs2.get(j))) {
                        return name1.compareTo(name2);
                    }
                }
                // Equal values such as "02" and "2" fall back to string order.
                return num1 < num2 ? -1 : num1 > num2 ? 1 : name1.compareTo(name2);
            } catch (NumberFormatException e) {
                return name1.compareTo(name2);
            }
        }
    }

    /**
     * The ad reloads itself each time it is closed, so a later showInterstitialAd can find a
     * loaded ad again.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.admobInterstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("vvv", "-------2--------- Admob onAdLoaded()-----------------");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows only an ad that has finished loading and otherwise does nothing, so navigation never
     * waits on the ad.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs interstitialAd to be set; onCreate creates it before any call here.
     */
    private void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Loads the first Facebook interstitial at once and a new one after each dismissal; load
     * errors are only logged.
     */
    private void initFacebookAd() {
        facebookAd = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialId);
        facebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("vcdvdv", "--------1-----------onADLad---------------------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("vcdvdv", "--------1-----------onError---------------------");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("vcdvdv1", "---------1----------onInterstitialDisplayed---------------------");
            }
        });
        facebookAd.loadAd();
    }

    /**
     * Called when the hair dialog opens. It checks only that the ad object exists, and that object
     * is created only when AdConfig.adsEnabled is true.
     */
    private void showFacebookAd() {
        if (facebookAd != null) {
            facebookAd.show();
        }
    }

    /**
     * Decodes an asset in the same way as loadAssetBitmap, through this activity's resources;
     * loadStickerList calls it on the worker thread. It returns null for an unreadable asset.
     */
    public Bitmap loadBitmap(String strName) {
        Bitmap bitmap = null;
        try {
            InputStream istr = getResources().getAssets().open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies the bitmap with padding, scales it to a fraction of imageFrame's width, and offsets
     * it from the frame's top-left before adding it to the canvas view. Any exception, including
     * one from a null bitmap, is printed and no sticker is added, but the frame is still
     * invalidated.
     */
    public void addStickerBitmap(Bitmap bitmap, boolean mirror) {
        float targetWidth;
        float offsetX;
        try {
            StickerDrawable stickerDrawable = new StickerDrawable(imageFrame
                    .getWidth());

            // The copy is stickerPadding larger on every side and drawn with bitmap filtering and
            // antialiasing. ARGB_4444 keeps transparency at half the memory of ARGB_8888.
            Bitmap paddedBitmap = Bitmap
                    .createBitmap(bitmap.getWidth() + (stickerPadding * 2), bitmap
                            .getHeight()
                            + (stickerPadding * 2), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(paddedBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            canvas.drawBitmap(bitmap, stickerPadding, stickerPadding, null);
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }
            stickerDrawable.setBitmap(paddedBitmap);
            stickerDrawable.setMirrored(mirror);

            // On a small screen a sticker gets a third of the frame width, otherwise a fifth; a
            // 1080-pixel frame gives 360 or 216. The scale is that width divided by the drawable's
            // width.
            float targetScale;
            if (StickerUtil
                    .isSmallScreen(getApplicationContext()))
                targetWidth = imageFrame
                        .getWidth() / 3.0f;
            else
                targetWidth = imageFrame
                        .getWidth() / 5.0f;
            targetScale = targetWidth
                    / stickerDrawable.getWidth();

            Matrix camTransForm = new Matrix();
            Matrix camRotate = new Matrix();
            Matrix camScale = new Matrix();
            camScale.postScale(targetScale, targetScale);

            // The offsets swap the fractions: small screens start at a fifth of the width and
            // height, others at a third. For a 1080 by 1440 frame that is (216, 288) or (360,
            // 480).
            if (StickerUtil
                    .isSmallScreen(getApplicationContext()))
                offsetX = imageFrame
                        .getWidth() / 5.0f;
            else
                offsetX = imageFrame
                        .getWidth() / 3.0f;
            float offsetY;
            if (StickerUtil
                    .isSmallScreen(getApplicationContext()))
                offsetY = imageFrame
                        .getHeight() / 5.0f;
            else
                offsetY = imageFrame
                        .getHeight() / 3.0f;
            camTransForm.postTranslate(offsetX, offsetY);
            // Rotation starts as the identity; translation and scale are passed as separate
            // matrices.
            stickerCanvasView
                    .addSticker(stickerDrawable, camRotate, camTransForm, camScale);


            if (stickerCanvasView.getVisibility() != View.VISIBLE) {
                stickerCanvasView.setVisibility(View.VISIBLE);
            }

            stickerCanvasView.refresh();

            // Posted so the canvas is raised, redrawn and marked selected after the current
            // main-thread work finishes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stickerCanvasView.bringToFront();
                    stickerCanvasView.invalidate();
                    stickerCanvasView.findFocus();
                    stickerCanvasView.setSelected(true);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        imageFrame.invalidate();
    }

    @Override
    public void onStickerSelected(StickerDrawable sticker) {

    }

    /**
     * Keeps selectedStickerPaths in step with the flag it receives. True appends the path and
     * false removes its first occurrence, so the done button knows which assets to add.
     */
    @Override
    public void onStickerSelected(String path, boolean selected) {
        Log.e("on sticker ", "calllll");
        Log.e("on sticker ", "calllll pathhh " + path);
        if (selected) {
            Log.e("on sticker ", "ifffff  calllll");
            selectedStickerPaths.add(path);
        } else {
            Log.e("on sticker ", "else   calllll");
            selectedStickerPaths.remove(path);
        }
    }

    @Override
    public void onStickerDeselected(StickerDrawable sticker) {

    }

    /**
     * Binds views and listeners, shows BitmapHolder.decoreBitmap in frontStickerView, prepares the
     * sticker canvas and starts loading the sticker assets. It must run after setContentView,
     * since every lookup uses that layout.
     */
    public void initViews() {
        frontStickerView = (ImageView) findViewById(R.id.iv_front_sticker);
        bottomBar = (LinearLayout) findViewById(R.id.bottombar);
        gogalsButton = (LinearLayout) findViewById(R.id.ly_gogals);
        hairButton = (LinearLayout) findViewById(R.id.ly_hair);
        muchButton = (LinearLayout) findViewById(R.id.ly_much);
        imageFrame = (FrameLayout) findViewById(R.id.ly_imageframe);
        nextButton = (LinearLayout) findViewById(R.id.iv_btn_next);
        backButton = (LinearLayout) findViewById(R.id.iv_btn_back);
        stickerCanvasView = (StickerCanvasView) findViewById(R.id.imgSticker);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                showInterstitialAd();
                finish();
            }
        });

        frontStickerView.setOnTouchListener(new BrushTouchListener());

        frontStickerView.setImageBitmap(BitmapHolder.decoreBitmap);
        gogalsButton.setOnClickListener(gogalsClickListener);
        hairButton.setOnClickListener(hairClickListener);
        muchButton.setOnClickListener(muchClickListener);
        nextButton.setOnClickListener(saveClickListener);
        nextButton.setOnTouchListener(touchListener);
        stickerCanvasView.init();
        stickerCanvasView.setStickerCallBack(this);
        stickerCanvasView.setVisibility(View.VISIBLE);

        // Sticker bitmaps are decoded in the background and handed to the lists on the main
        // thread when loading ends. Opening a dialog before then shows an empty list.
        android.support.v4.os.AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, Void>() {
            // Filled on the worker thread as local lists, then copied into the fields in
            // onPostExecute on the main thread, so the fields only change there.
            ArrayList<StickerItem> gogals = new ArrayList(), hair = new ArrayList(), much = new ArrayList();

            protected Void loadStickerAssets(Void... params) {
                loadStickerList("gogals", "gogals/", gogals);
                loadStickerList("hair", "hair/", hair);
                loadStickerList("much", "much/", much);
                return null;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return loadStickerAssets(voids);
            }

            protected void onLoadFinished(Void result) {
                gogalsStickers.addAll(gogals);
                hairStickers.addAll(hair);
                muchStickers.addAll(much);
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(Void result) {
                onLoadFinished(result);
            }
        }, new Void[0]);
    }

    /**
     * Frees the removed sticker's bitmap, takes the sticker off the canvas, then redraws the frame
     * in a posted runnable. When the canvas reports no sticker to remove, only the gc request
     * runs.
     */
    @Override
    public void onRemoveSticker() {
        removedSticker = stickerCanvasView.getCurRemoveSticker();
        if (removedSticker != null) {
            Bitmap bitmap = removedSticker.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            stickerCanvasView.removeCurSticker();
            removedSticker = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageFrame.invalidate();
                }
            });
        }
        System.gc();
    }

    @Override
    public void onStickerDragStart() {

    }

    @Override
    public void onStickerDragEnd() {

    }

    /**
     * initViews comes after setContentView because it looks up this layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_decore);

        // Created before the enabled check, so showInterstitialAd and the close listener always
        // have an object. With ads disabled it is never loaded and so never shown.
        interstitialAd = createInterstitialAd();

        if (AdConfig.adsEnabled) {
            initFacebookAd();
            MobileAds.initialize(getApplicationContext(), AdConfig.appId);

            loadInterstitialAd();
        }
        initViews();

    }
}
