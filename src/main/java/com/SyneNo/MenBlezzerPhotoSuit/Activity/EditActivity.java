/*
 * Runs the edit screen for the picture chosen in FirstActivity. The static currentBitmap is shown
 * in an ImageView, and the crop, rotate and flip screens are each started with request code 1001;
 * when one returns RESULT_OK, the view is redrawn from currentBitmap. Next writes currentBitmap as
 * a JPEG to a fixed path and opens MainActivity, the erase button opens HandFreeCropAcivity, and
 * back asks for confirmation before starting FirstActivity. The AdMob and Facebook interstitials
 * are loaded only when AdConfig.adsEnabled, reloaded after each dismissal, and shown after some of
 * these navigations.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;

public class EditActivity extends AppCompatActivity {

    /**
     * Static, so other classes can read and replace it. onCreate sets it to
     * FirstActivity.selectedBitmap, saveBitmap writes it and onActivityResult displays it.
     */
    public static Bitmap currentBitmap;
    /**
     * Resolves to DSLR_Photo/Edited_PhotoImage-.jpg directly under the external storage root. It
     * is a sibling of editedFolderPath, not inside it, so every save overwrites this one file.
     */
    public static String editedFilePath = Environment.getExternalStorageDirectory() + File.separator + "DSLR_Photo/Edited_PhotoImage-.jpg";
    ImageView imageView;
    LinearLayout cropLayout;
    LinearLayout flipLayout;
    LinearLayout rotateLayout;
    LinearLayout nextLayout;
    LinearLayout backLayout;
    LinearLayout eraseLayout;

    Bitmap originalBitmap;
    public String editedFolderPath;

    private InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd fbInterstitialAd;

    public EditActivity() {
        // Built from the external storage root when the instance is created; saveBitmap creates
        // this folder on demand.
        editedFolderPath = Environment.getExternalStorageDirectory() + File.separator + "DSLR_Photo/Edited_Photo";
    }

    /**
     * The listener reloads after each close, so an ad can be ready for the next showInterstitialAd
     * call. Load failures are ignored.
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

    /**
     * Nothing is shown unless loading has finished. With ads disabled loadInterstitialAd is never
     * called, so isLoaded stays false and this call does nothing.
     */
    private void showInterstitialAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Needs adMobInterstitial to exist already; onCreate calls createInterstitialAd before this.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);

    }


    /**
     * The ad loads once here and again from onInterstitialDismissed, so each dismissal prepares
     * the next ad.
     */
    private void initFacebookAd() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialId);
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        fbInterstitialAd.loadAd();
    }

    /**
     * fbInterstitialAd stays null unless initFacebookAd ran, which onCreate does only when ads are
     * enabled.
     */
    private void showFacebookAd() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.show();
        }
    }

    View.OnClickListener eraseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), HandFreeCropAcivity.class);
            startActivity(intent);
            // The Facebook ad is shown only on this path, after the next screen has been
            // started.
            showFacebookAd();
        }
    };


    View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves before leaving, so editedFilePath holds the current image when MainActivity
            // starts. A failed save only shows a toast, and navigation still continues.
            saveBitmap();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            showInterstitialAd();
        }
    };

    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showExitDialog();
        }
    };

    /**
     * Crop, rotate and flip all use request code 1001, so onActivityResult handles their results
     * the same way.
     */
    View.OnClickListener cropClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
            startActivityForResult(intent, 1001);
        }
    };


    View.OnClickListener rotateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), RotateActivity.class);
            startActivityForResult(intent, 1001);
        }
    };

    View.OnClickListener flipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), FlipImageActivity.class);
            startActivityForResult(intent, 1001);
        }
    };

    public void bindViews() {
        this.imageView = (ImageView) findViewById(R.id.iv_imageview);
        this.cropLayout = (LinearLayout) findViewById(R.id.ly_crop);
        this.flipLayout = (LinearLayout) findViewById(R.id.ly_flip);
        this.rotateLayout = (LinearLayout) findViewById(R.id.ly_rotate);
        this.nextLayout = (LinearLayout) findViewById(R.id.iv_btn_next);
        this.backLayout = (LinearLayout) findViewById(R.id.iv_btn_back);
        this.eraseLayout = (LinearLayout) findViewById(R.id.ly_erase);
    }

    /**
     * A new dialog is built on each call. Cancel dismisses it. OK starts FirstActivity and then
     * tries the AdMob interstitial.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_exit_app);
        // Set after setContentView. The window spans the screen width and has a transparent
        // background, so only the layout's own drawing is visible.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside the dialog does not close it; the cancel text does.
        dialog.setCanceledOnTouchOutside(false);
        TextView cancelText = (TextView) dialog.findViewById(R.id.cancel);
        TextView okText = (TextView) dialog.findViewById(R.id.txtok);
        cancelText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    onResume();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(EditActivity.this, FirstActivity.class);
                EditActivity.this.startActivity(intent);
                showInterstitialAd();
            }
        });
        dialog.show();
    }


    public void saveBitmap() {
        File folder = new File(this.editedFolderPath);
        if (!folder.exists()) {
            // mkdirs also creates the DSLR_Photo parent on fresh storage.
            folder.mkdirs();
        }
        File editedFile = new File(editedFilePath);
        // Deleting the old copy first makes each save replace the previous image at the same path.
        if (editedFile.exists()) {
            editedFile.delete();
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(editedFile)) {
            // Quality 100 is maximum JPEG quality. Throws NullPointerException when currentBitmap
            // is null; the stream is closed either way and the failure is shown to the user.
            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Error while saving", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK redraws the view. The returned Intent is not read, so the new image comes
        // only from the static currentBitmap.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            imageView.setImageBitmap(currentBitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_edit);

        // Must follow setContentView, because findViewById needs the inflated layout. It must also
        // come before the listener wiring below, which would fail on null views.
        bindViews();

        nextLayout.setOnClickListener(nextClickListener);
        cropLayout.setOnClickListener(cropClickListener);
        flipLayout.setOnClickListener(flipClickListener);
        rotateLayout.setOnClickListener(rotateClickListener);
        eraseLayout.setOnClickListener(eraseClickListener);
        backLayout.setOnClickListener(exitClickListener);

        // All three references point to the same bitmap object from FirstActivity; these
        // assignments make no copy.
        imageView.setImageBitmap(FirstActivity.selectedBitmap);
        originalBitmap = FirstActivity.selectedBitmap;
        currentBitmap = FirstActivity.selectedBitmap;

        // Created whatever the ad flag says. With ads off it is never loaded, so
        // showInterstitialAd shows nothing.
        adMobInterstitial = createInterstitialAd();

        if (AdConfig.adsEnabled) {
            initFacebookAd();
            // The SDK is initialized before the first load request is sent.
            MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadInterstitialAd();
        }

    }
}
