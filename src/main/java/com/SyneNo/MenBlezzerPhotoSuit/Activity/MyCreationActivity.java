/*
 * Lists each entry of the BlezzerSuit_Images folder on external storage as a horizontal strip of
 * thumbnails, shows one of them large in a preview, and lets the user share it, delete it or
 * leave. onCreate binds the views, creates the folder if it is absent, fills imagePaths through
 * loadImages, which also builds the adapter, and then sets up an AdMob interstitial. imagePaths
 * and selectedIndex are shared state: the adapter reads the list by position, a thumbnail tap sets
 * selectedIndex, and the share and delete branches of onClick act on the path at that index.
 * Leaving through the back layout starts FirstActivity and then shows the interstitial if one has
 * loaded.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout noPhotoLayout, bottomLayout, backLayout;
    RecyclerView photoRecyclerView;
    CreationAdapter adapter;
    ImageView previewImage, facebookShareButton, whatsappShareButton, allShareButton, deleteButton;
    File folder;
    /**
     * Absolute paths in listFiles order; adapter positions index straight into this list, so any
     * change to it has to be followed by a notifyDataSetChanged call.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index into imagePaths of the picture that the share and delete buttons act on; it starts at
     * 0, which matches the first path that loadImages puts in the preview.
     */
    int selectedIndex = 0;

    private InterstitialAd interstitialAd;

    /**
     * Builds the ad with the configured unit id but does not request one. The close callback
     * requests the next ad, so a new one is fetched after each one that is shown. Load errors are
     * dropped, so isLoaded stays false and showInterstitialAd does nothing.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.admobInterstitialId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }
        });
        return interstitialAd;
    }

    private void showInterstitialAd() {
        // Does nothing when ads are off or no ad has finished loading; the navigation started
        // before this call goes ahead either way.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs interstitialAd to be assigned first; onCreate creates it before the first call.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    /**
     * Appends the path of each entry that listFiles returns, subfolders included and in no set
     * order. It then either shows the bottom bar, decodes the first path into the preview and
     * attaches a new adapter with a horizontal layout, or, when the listing is empty, shows the
     * no-photo message. If the folder does not exist, nothing changes.
     */
    public void loadImages() {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            // listFiles returns null when the folder cannot be read; no paths are added then, and
            // the empty-state branch below runs.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {


                    imagePaths.add(files[i].getAbsolutePath());
                }
            }
            if (imagePaths.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(0)));
                adapter = new CreationAdapter();
                photoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                photoRecyclerView.setAdapter(adapter);

            }
            // Tests the raw listing, not imagePaths, so a null or empty listing ends in the
            // no-photo message with the bottom bar hidden.
            if (files == null || files.length == 0) {
                noPhotoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the delete branch of onClick after the media scan has been started for the same
     * path.
     */
    public void deleteImageFile(String path) {
        File file = new File(path);
        file.delete();
    }

    /**
     * Has to run after setContentView, because each lookup searches the inflated
     * activity_my_creation layout; loadImages and the listener setup read these fields.
     */
    public void bindViews() {
        photoRecyclerView = findViewById(R.id.rv_allphotos);
        noPhotoLayout = findViewById(R.id.ly_no_photo_msg);
        previewImage = findViewById(R.id.iv_preview);
        facebookShareButton = findViewById(R.id.iv_fbshare);
        whatsappShareButton = findViewById(R.id.iv_whatsappshare);
        allShareButton = findViewById(R.id.iv_all_share);
        deleteButton = findViewById(R.id.iv_delete);
        bottomLayout = findViewById(R.id.ly_bottom);
        backLayout = findViewById(R.id.ly_backpage);
    }


    /**
     * Picks a branch by comparing v with the bound views, so only the five views registered in
     * onCreate take any action. The three share branches send ACTION_SEND with the selected file
     * as a file Uri, either through a chooser or to one fixed package.
     */
    @Override
    public void onClick(View v) {
        if (v == allShareButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(selectedIndex) + "")));
            startActivity(Intent.createChooser(shareIntent, "Share Photo"));
        } else if (v == facebookShareButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(selectedIndex) + "")));
            shareIntent.setPackage("com.facebook.katana");
            try {
                // Started without a chooser, the intent with its package fails with
                // ActivityNotFoundException when that app is not installed, shown as a toast.
                startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {


                Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();

            }
        } else if (v == whatsappShareButton) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(selectedIndex) + "")));
            // Pinned to this package, so no chooser appears and only that app can receive the
            // image.
            shareIntent.setPackage("com.whatsapp");
            try {
                startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {

                Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
            }
        } else if (v == deleteButton) {
            // The scan is started for the same path as the file deleted below, at selectedIndex.
            File fileToDelete = new File(imagePaths.get(selectedIndex));
            if (fileToDelete.exists()) {
                // The listener receives the same path that is removed below; connect() binds to
                // the media scanner service and returns at once.
                ScanCompletionListener scanCompletionListener = new ScanCompletionListener(imagePaths.get(selectedIndex));
                MediaScannerConnection mediaScannerConnection = new MediaScannerConnection(this, scanCompletionListener);
                // The connection is handed to the listener before connect(), so it is in place
                // before any callback from that connection can arrive.
                scanCompletionListener.setConnection(mediaScannerConnection);
                mediaScannerConnection.connect();
            }

            deleteImageFile(imagePaths.get(selectedIndex));
            // remove(int) drops the entry by position, and every later path shifts down by one, so
            // the whole list is rebound instead of a single item.
            imagePaths.remove(selectedIndex);
            adapter.notifyDataSetChanged();
            // Example: with three paths and selectedIndex 2, the third path is removed, Glide
            // loads path 0 into the preview and selectedIndex goes back to 0. With one path, the
            // list empties, and the preview, strip and bottom bar are hidden behind the no-photo
            // message.
            if (imagePaths.size() > 0) {
                Glide.with(getApplicationContext()).load(imagePaths.get(0)).fitCenter().into(previewImage);
                selectedIndex = 0;
            } else {
                noPhotoLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                photoRecyclerView.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
            }
        } else if (v == backLayout) {
            // FirstActivity is started before the ad is shown, so a loaded interstitial appears
            // over the new screen; this activity is not finished and stays on the back stack.
            Intent intent = new Intent(this, FirstActivity.class);
            startActivity(intent);
            showInterstitialAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_my_creation);
        bindViews();

        folder = new File(
                Environment.getExternalStorageDirectory().getPath() + "/BlezzerSuit_Images");


        // mkdir creates only this last directory level; if it fails, loadImages finds no folder
        // and the layout keeps its default state.
        if (!folder.exists()) {
            folder.mkdir();
        }

        loadImages();

        // Created whether or not ads are enabled, so interstitialAd is never null after this
        // point; with ads off no request is made and isLoaded stays false.
        interstitialAd = createInterstitialAd();
        if (AdConfig.adsEnabled) {
            MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadInterstitialAd();

        }


        // Listeners are attached after loadImages, so no click reaches onClick before imagePaths
        // has been filled.
        facebookShareButton.setOnClickListener(this);
        whatsappShareButton.setOnClickListener(this);
        allShareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }


    /**
     * Inner adapter, one item per path, that reads imagePaths and writes selectedIndex and
     * previewImage of the enclosing activity.
     */
    public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ThumbnailHolder> {
        public class ThumbnailHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public ThumbnailHolder(View view) {
                super(view);

                thumbnail = view.findViewById(R.id.thumbnail);
            }
        }

        /**
         * Uses attachToRoot false, because RecyclerView adds the item view to the parent itself.
         */
        public ThumbnailHolder inflateHolder(ViewGroup parent, int viewType) {
            return new ThumbnailHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.creation_single_view, parent, false));


        }

        /**
         * Glide loads the thumbnail asynchronously, while a tap decodes the full file with
         * BitmapFactory on the spot. position is captured at bind time, and each delete calls
         * notifyDataSetChanged, which rebinds the holders so the captured index matches imagePaths
         * again.
         */
        public void bindHolder(ThumbnailHolder holder, final int position) {
            Glide.with(getApplicationContext()).load(imagePaths.get(position)).fitCenter().into(holder.thumbnail);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the preview again after the delete branch has hidden it.
                    if (previewImage.getVisibility() != View.VISIBLE) {
                        previewImage.setVisibility(View.VISIBLE);
                    }
                    previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
                    // Later share and delete clicks act on the tapped picture.
                    selectedIndex = position;
                }
            });
        }


        @Override
        public int getItemCount() {
            return imagePaths.size();
        }

        @Override
        public void onBindViewHolder(ThumbnailHolder holder, int position) {
            this.bindHolder(holder, position);

        }

        @Override
        public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.inflateHolder(parent, viewType);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
