/*
 * Displays the last saved picture with three share paths and two ways back to FirstActivity, with
 * ads around them. onCreate binds five views to one click listener and creates the AdMob
 * interstitial. When AdConfig.adsEnabled is set, it also loads both interstitials; it then
 * requests the native ad and loads the picture after the preview is laid out. The back button
 * leaves with the AdMob interstitial, while the home layout and the system back key leave with the
 * Facebook one. Every share method reads the static Values.savedFilePath, not any state of this
 * activity.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.SyneNo.MenBlezzerPhotoSuit.helper.PermissionHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved picture at Values.savedFilePath with share buttons, an AdMob and a Facebook
 * interstitial, and a Facebook native ad.
 */
public class ShareActivity extends AppCompatActivity {
    ImageView previewImage, facebookShareButton, whatsappShareButton, allShareButton;
    LinearLayout backButton, homeLayout;
    /**
     * Null until loadFacebookInterstitial runs, which happens only with ads enabled.
     */
    com.facebook.ads.InterstitialAd facebookInterstitial;
    LinearLayout adContainer;
    LinearLayout native_ad_view, bottomAdLayout;
    /**
     * Requested on every create, whether or not AdConfig.adsEnabled is set.
     */
    private NativeAd nativeAd;
    private InterstitialAd admobInterstitial;
    /**
     * One listener for all five clickable views, told apart by identity. Both exits start
     * FirstActivity and only then show an ad, each from a different network.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == facebookShareButton) {
                shareFacebook();
            } else if (v == whatsappShareButton) {
                shareWhatsapp();

            } else if (v == allShareButton) {
                shareImage();
            } else if (v == backButton) {
                Intent i = new Intent(ShareActivity.this, FirstActivity.class);
                startActivity(i);
                showAdmobInterstitial();
            } else if (v == homeLayout) {
                Intent i = new Intent(ShareActivity.this, FirstActivity.class);
                startActivity(i);
                showFacebookInterstitial();
            }
        }
    };

    /**
     * Creates the ad without requesting one. The close callback requests the next ad, and load
     * errors are dropped, so isLoaded stays false.
     */
    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.admobInterstitialId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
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
     * Does nothing until a load has finished, so an early back press leaves without an ad.
     */
    private void showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    /**
     * Needs admobInterstitial from createAdmobInterstitial; onCreate assigns it before the first
     * load.
     */
    private void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * The dismiss callback calls loadAd() again; the object and listener are kept in
     * facebookInterstitial for showFacebookInterstitial.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(ShareActivity.this, AdConfig.facebookInterstitialId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        // The first request; any later requests come only from the dismiss callback above.
        facebookInterstitial.loadAd();
    }

    /**
     * Checks only that the object exists, not that an ad has loaded; with ads off the field stays
     * null and nothing is shown.
     */
    private void showFacebookInterstitial() {
        if (facebookInterstitial != null) {
            facebookInterstitial.show();
        }

    }


    /**
     * Each share passes the file as a file Uri built from Values.savedFilePath; the + "" turns a
     * null path into the text "null".
     */
    public void shareWhatsapp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Values.savedFilePath + "")));
        // Pinned to one package, so the intent goes straight to that app without a chooser.
        shareIntent.setPackage("com.whatsapp");
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
        }
    }

    public void shareFacebook() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Values.savedFilePath + "")));
        shareIntent.setPackage("com.facebook.katana");

        // When the Facebook app is missing, starting the intent throws and a toast is shown
        // instead.
        try {
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {

            Toast.makeText(this, "Installed Application First..", Toast.LENGTH_LONG).show();
        }
    }

    public void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Values.savedFilePath + "")));
        startActivity(Intent.createChooser(shareIntent, "Share Video"));
    }

    /**
     * super.onBackPressed() finishes this activity first; FirstActivity is then started and the
     * Facebook interstitial is shown on top of it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ShareActivity.this, FirstActivity.class));
        showFacebookInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_share);
        backButton = (LinearLayout) findViewById(R.id.iv_btn_back);
        homeLayout = (LinearLayout) findViewById(R.id.ly_home);
        previewImage = (ImageView) findViewById(R.id.iv_imageview);

        bottomAdLayout = (LinearLayout) findViewById(R.id.ly_bottomadviw);

        facebookShareButton = (ImageView) findViewById(R.id.iv_fbshare);
        whatsappShareButton = (ImageView) findViewById(R.id.iv_whatsappshare);
        allShareButton = (ImageView) findViewById(R.id.iv_all_share);
        facebookShareButton.setOnClickListener(clickListener);
        whatsappShareButton.setOnClickListener(clickListener);
        allShareButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        homeLayout.setOnClickListener(clickListener);
        admobInterstitial = createAdmobInterstitial();

        // MobileAds is initialized just before the first AdMob load; with ads off, neither
        // interstitial makes a request.
        if (AdConfig.adsEnabled) {
            loadFacebookInterstitial();
            MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadAdmobInterstitial();

        }

        // The native ad is loaded even when ads are off; the bottom strip is shown only when an ad
        // arrives and is hidden on error.
        nativeAd = new NativeAd(this, AdConfig.facebookNativePlacementId);
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                bottomAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("vdvd", "---------------onAddLoad-------------------");
                bottomAdLayout.setVisibility(View.VISIBLE);
                // nativeAd was assigned before loadAd, so this clears any earlier registration
                // before the views are bound again.
                if (nativeAd != null) {
                    nativeAd.unregisterView();
                }

                adContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(ShareActivity.this);

                // Inflated with attachToRoot false and then added by hand, so each load adds a new
                // ad view to the container instead of replacing the old one.
                native_ad_view = (LinearLayout) inflater.inflate(R.layout.nativeaddview, adContainer, false);
                adContainer.addView(native_ad_view);
                ImageView adIcon = (ImageView) native_ad_view.findViewById(R.id.native_ad_icon);
                TextView adTitle = (TextView) native_ad_view.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) native_ad_view.findViewById(R.id.native_ad_media);
                TextView adSocialContext = (TextView) native_ad_view.findViewById(R.id.native_ad_social_context);
                TextView adBody = (TextView) native_ad_view.findViewById(R.id.native_ad_body);
                Button adCallToAction = (Button) native_ad_view.findViewById(R.id.native_ad_call_to_action);
                adTitle.setText(nativeAd.getAdTitle());
                adSocialContext.setText(nativeAd.getAdSocialContext());
                adBody.setText(nativeAd.getAdBody());
                adCallToAction.setText(nativeAd.getAdCallToAction());
                // The SDK helper fetches and sets the icon, and the media view is given the ad
                // itself to render its main media.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
                nativeAdMedia.setNativeAd(nativeAd);
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ShareActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Only the title and the call-to-action button are registered as clickable, with
                // the container as the tracked view.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adCallToAction);
                nativeAd.registerViewForInteraction(adContainer, clickableViews);


            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        nativeAd.loadAd();
        // Posted so the load runs after the preview is attached and laid out; Picasso is given
        // PermissionHelper.context, not this activity.
        previewImage.post(new Runnable() {
            @Override
            public void run() {

                Picasso.with(PermissionHelper.context).load(new File(Values.savedFilePath + "")).into(previewImage);
            }
        });


    }

    /**
     * Hides the action bar again on every resume, not only in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }
}
