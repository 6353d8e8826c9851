/*
 * Home screen of the photo app. The user picks a picture from the gallery or takes one with the
 * camera; onActivityResult decodes and downscales it, stores it in the static selectedBitmap and
 * opens EditActivity to edit it. Each of these taps also shows an interstitial: a Facebook one for
 * the gallery and creations, an AdMob one for the camera, and both reload themselves once closed.
 * onCreate also posts the package name to an ads server and fills two horizontal app lists from
 * the JSON reply, hiding them when the request fails or the list is empty. onResume refreshes the
 * storage and camera permission flags, which gate the buttons.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView.AdListener;
import com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView.BestAppAdapter;
import com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView.GsonRespone;
import com.SyneNo.MenBlezzerPhotoSuit.OurMoreAppView.MoreAppAdapter;
import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.SyneNo.MenBlezzerPhotoSuit.helper.PermissionHelper;
import com.chauthai.overscroll.RecyclerViewBouncy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements AdListener, whose onaddclick opens the store page of the package it receives. This
 * activity is handed as the second argument to both app-list adapters.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener, AdListener {

    ImageView galleryButton;
    ImageView cameraButton;
    ImageView myCreationButton;

    ScrollView scrollView;

    /**
     * Working bitmap of decodeScaledBitmap, overwritten on every decode: first with the full-size
     * decode, then with the scaled copy.
     */
    Bitmap originalBitmap;
    /**
     * Largest width or height, in pixels, that a decoded picture may keep; bigger pictures are
     * scaled so that neither side exceeds it.
     */
    public int maxImageSize = 1080;

    /**
     * Absolute path the camera is told to write to. It is set in onClick just before the camera
     * starts and read back in onActivityResult for request code 1, so the two must stay in that
     * order.
     */
    public String photoPath;

    Uri photoUri;

    /**
     * Collects every entry from the server reply; both adapters receive this same list.
     */
    public ArrayList<GsonRespone.AdsClass> adsList;

    BestAppAdapter bestAppAdapter;
    MoreAppAdapter moreAppAdapter;

    /**
     * Picture passed to EditActivity. It is set before EditActivity starts and the intent carries
     * no extras, so the editor gets the bitmap only through this field.
     */
    public static Bitmap selectedBitmap;
    /**
     * Folder for camera pictures, built in onCreate; onClick joins it with a generated file name
     * to form photoPath.
     */
    public static String cameraDir;

    ImageView shareButton, moreButton, rateUsButton;

    /**
     * Shown or hidden by AdsResponseHandler together with moreAppsLayout.
     */
    public static LinearLayout bestAppLayout;
    LinearLayout moreAppsLayout;


    com.facebook.ads.InterstitialAd fbInterstitial;
    private InterstitialAd adMobInterstitial;

    /**
     * Opens the store listing for pkg through the store app's market scheme. If no app handles
     * that intent, ActivityNotFoundException is caught and the same listing is opened as a web
     * page instead.
     */
    public static void openMarket(Activity mActivity, String pkg) {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            mActivity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * Must run after setContentView, because the lookups search the current layout; onCreate
     * attaches listeners to these fields afterwards.
     */
    public void findViews() {
        galleryButton = (ImageView) findViewById(R.id.iv_gallary);
        cameraButton = (ImageView) findViewById(R.id.iv_camara);
        myCreationButton = (ImageView) findViewById(R.id.iv_mycreation);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        rateUsButton = (ImageView) findViewById(R.id.iv_first_rateus);
        moreButton = (ImageView) findViewById(R.id.iv_first_more);
        shareButton = (ImageView) findViewById(R.id.iv_first_share);

        bestAppLayout = (LinearLayout) findViewById(R.id.ly_bestapp);
        moreAppsLayout = (LinearLayout) findViewById(R.id.ly_moreapps);
    }

    /**
     * Builds the AdMob interstitial without loading it. Its listener reloads as soon as an ad is
     * closed, so the next camera tap can show a fresh ad; a failed load is ignored and leaves
     * isLoaded false.
     */
    private InterstitialAd createAdMobInterstitial() {
        InterstitialAd adMobAd = new InterstitialAd(this);
        adMobAd.setAdUnitId(AdConfig.admobInterstitialId);
        adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                loadAdMobAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                Log.e("vvv", "-------2--------- Admob onAdLoaded()-----------------");
            }
        });
        return adMobAd;
    }

    /**
     * Does nothing unless an ad has finished loading. With ads disabled nothing is ever loaded, so
     * camera taps skip the ad.
     */
    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * Sends a plain request through adMobInterstitial, which onCreate assigns before any call
     * here.
     */
    private void loadAdMobAd() {
        AdRequest request = new AdRequest.Builder()
                .build();
        adMobInterstitial.loadAd(request);
    }

    /**
     * Creates the Facebook interstitial and starts loading it. It is called only from onCreate
     * when ads are enabled, and that is the only place fbInterstitial is assigned.
     */
    private void loadFacebookInterstitial() {
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.facebookInterstitialId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("vcdvdv1", "---------1----------onInterstitialDisplayed---------------------");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("vcdvdv", "--------1-----------onError---------------------");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // load the next ad once this one is gone
                fbInterstitial.loadAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("vcdvdv", "--------1-----------onADLad---------------------");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        };
        fbInterstitial.setAdListener(listener);
        fbInterstitial.loadAd();
    }

    private void showFacebookInterstitial() {
        // fbInterstitial stays null when AdConfig.adsEnabled is false, so this check is what keeps
        // gallery and creation taps working with ads off.
        if (fbInterstitial != null) {
            fbInterstitial.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Built once, and started only after a non-null bitmap has been stored in
            // selectedBitmap.
            final Intent intent = new Intent(FirstActivity.this, EditActivity.class);
            switch (requestCode) {
                case 1:
                    File imgFile = new File(photoPath);
                    // Without these checks a missing or undecodable file would leave EditActivity
                    // with a null or stale selectedBitmap, so EditActivity is not started.
                    if (imgFile.exists()) {
                        selectedBitmap = decodeScaledBitmap(photoPath);
                        if (selectedBitmap != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                // Request code 2 is the gallery: the returned content Uri is resolved to a file
                // path through the DATA column, and the bitmap is decoded from that path. A picture
                // with no readable path there decodes to null and the editor is not started.
                case 2:
                    Uri selectedImage = data.getData();
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    // Queries only the DATA column; moveToFirst puts the cursor on the row for the
                    // picked image before the column is read.
                    Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                    selectedBitmap = decodeScaledBitmap(picturePath);
                    if (selectedBitmap != null) {
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Decodes the file and, if either side is over maxImageSize, scales it to fit a maxImageSize
     * square while keeping the aspect ratio. Example: 4000x3000 gives widthRatio 1.333, so the
     * width is 1080 and the height is 1080/1.333 = 810. Returns null when the file can't be
     * decoded.
     */
    public Bitmap decodeScaledBitmap(String imagePath) {
        originalBitmap = BitmapFactory.decodeFile(imagePath);
        if (originalBitmap == null) {
            return null;
        }
        int actualWidth = originalBitmap.getWidth();
        int actualHeight = originalBitmap.getHeight();
        // Pictures already within maxImageSize on both sides are returned as decoded, without
        // scaling.
        if (actualWidth <= maxImageSize && actualHeight <= maxImageSize) {
        } else {
            // A maxImageSize of zero or less leaves the full-size decode unscaled.
            if (maxImageSize > 0) {
                float widthRatio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
                // ratio is maxImageSize divided by itself, so 1.0 for any positive size, and
                // comparing it with widthRatio separates portrait from landscape. Example:
                // 3000x4000 gives widthRatio 0.75; 1.0 > 0.75, so the width becomes 1080 * 0.75 =
                // 810 and the height stays 1080.
                float ratio = (float) maxImageSize / maxImageSize;
                int finalWidth = maxImageSize;
                int finalHeight = maxImageSize;
                if (ratio > widthRatio) {
                    finalWidth = (int) (maxImageSize * widthRatio);
                } else {
                    finalHeight = (int) (maxImageSize / widthRatio);
                }
                originalBitmap = Bitmap.createScaledBitmap(originalBitmap, finalWidth, finalHeight, true);
            }
        }
        return originalBitmap;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view == galleryButton) {
            // Without storage permission the tap asks for it with request code 1 and opens
            // nothing. The user must tap again after granting, once onResume has set the flag.
            if (hasStoragePermission) {
                Intent galleryPictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryPictureIntent, 2);

                // Show Facebook Interstitial
                showFacebookInterstitial();

            } else
                permissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 1);

        } else if (view == cameraButton) {
            if (hasCameraPermission) {
                Intent cameraPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file name uses day, month and 24-hour time.
                SimpleDateFormat date = new SimpleDateFormat("ddMMM");
                SimpleDateFormat time = new SimpleDateFormat("HH-mm-ss");
                String name = "My_Photo" + date.format(new Date()) + time.format(new Date());
                // Two shots taken in the same second produce the same name and therefore the same
                // photoPath.
                photoPath = cameraDir + "/" + name + ".jpg";
                // The file is passed as a FileProvider content URI with this authority, not as a
                // raw path. It goes into EXTRA_OUTPUT so the camera writes the full-size picture
                // to photoPath.
                photoUri = FileProvider.getUriForFile(this, "com.SyneNo.MenBlezzerPhotoSuit.provider", new File(photoPath));
                cameraPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraPictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraPictureIntent, 1);

                // Show AdMob Interstitial
                showAdMobInterstitial();

            } else {
                permissionHelper.requestPermission(this, Manifest.permission.CAMERA, 1);
            }

        } else if (view == myCreationButton) {
            // Opening creations needs storage permission, but unlike the gallery branch it asks
            // for nothing when the permission is missing.
            if (hasStoragePermission) {
                startActivity(new Intent(this, MyCreationActivity.class));

                // Show Facebook Interstitial
                showFacebookInterstitial();
            }
        }
    }

    /**
     * Both start false and are only ever set to true, in onResume, after a grant check.
     */
    boolean hasStoragePermission = false;
    boolean hasCameraPermission = false;

    PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_first);

        // Created before the adsEnabled check so that later null and isLoaded checks have an object
        // to work on.
        adMobInterstitial = createAdMobInterstitial();
        // Both ad libraries are touched only when AdConfig.adsEnabled is true. Otherwise
        // fbInterstitial stays null and the AdMob object is never loaded.
        if (AdConfig.adsEnabled) {
            loadFacebookInterstitial();

            MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadAdMobAd();
        }

        findViews();

        // The folder sits under the external storage root; mkdir creates only this last folder.
        cameraDir = Environment.getExternalStorageDirectory() + File.separator + "Camera_Photo";
        File dir = new File(cameraDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        adsList = new ArrayList<>();

        RecyclerViewBouncy ourmoreApp = (RecyclerViewBouncy) findViewById(R.id.rv_our_more_app);
        moreAppAdapter = new MoreAppAdapter(getApplicationContext(), this);
        ourmoreApp.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        ourmoreApp.setItemAnimator(new DefaultItemAnimator());
        ourmoreApp.setAdapter(moreAppAdapter);

        RecyclerViewBouncy bestApp = (RecyclerViewBouncy) findViewById(R.id.rv_best_app);
        bestAppAdapter = new BestAppAdapter(getApplicationContext(), this);
        bestApp.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        bestApp.setItemAnimator(new DefaultItemAnimator());
        bestApp.setAdapter(bestAppAdapter);

        loadAdsFromServer();

        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        myCreationButton.setOnClickListener(this);

        // Asks for storage access on every launch with request code 0; the result is picked up the
        // next time onResume runs.
        permissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 0);

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket(FirstActivity.this, getPackageName());
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares plain text made of the app name resource and the store page for this
                // package, offered through a chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download Free on Play store "
                        + FirstActivity.this.getResources().getString(R.string.share_appname) + " app \nhttps://play.google.com/store/apps/details?id=" + getPackageName()
                );
                startActivity(Intent.createChooser(sharingIntent, "Share To"));
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the developer page named by the account string resource; both the first
                // attempt and the fallback use the web address.
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.account));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.account))));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            hasStoragePermission = true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            hasCameraPermission = true;
        }
    }

    /**
     * Posts this app's package name as the link parameter to AdsServer.url with a 5-second timeout
     * (1000 * 5 ms). AdsResponseHandler handles the reply asynchronously.
     */
    private void loadAdsFromServer() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("link", getApplicationContext().getPackageName());
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(1000 * 5);
        asyncHttpClient.post(AdsServer.url, requestParams, new AdsResponseHandler());
    }

    /**
     * These callbacks touch views and adapters, so they depend on onCreate having set those up; it
     * does so before the request is sent.
     */
    public class AdsResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Both lists are shown first, and hidden again below only if the reply holds no
            // entries.
            bestAppLayout.setVisibility(View.VISIBLE);
            moreAppsLayout.setVisibility(View.VISIBLE);
            String response = null;
            try {
                // The body is decoded as UTF-8 before Gson parses it into GsonRespone.
                response = new String(responseBody, "UTF-8");
                Log.e("cccccc", response + "---------------response-------------------");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response.length() > 0) {
                Gson gson = new Gson();

                GsonRespone gsonRespone = gson.fromJson(response, GsonRespone.class);

                if (gsonRespone.AdsArrayList.size() > 0) {
                    Log.e("cccccc", gsonRespone.AdsArrayList.size() + "----------------gsonRespone.AdsArrayList.size()-------------------");

                    // Entries are added to adsList and the whole list goes to both adapters, so
                    // both rows show the same apps.
                    adsList.addAll(gsonRespone.AdsArrayList);
                    moreAppAdapter.addAll(adsList);
                    bestAppAdapter.addAll(adsList);
                } else {
                    // An empty list hides both app lists.
                    bestAppLayout.setVisibility(View.GONE);
                    moreAppsLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("vvvvv", "-----------------onFailure---------------");
            bestAppLayout.setVisibility(View.GONE);
            moreAppsLayout.setVisibility(View.GONE);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    @Override
    public void onaddclick(String path) {
        openMarket(FirstActivity.this, path);
    }
}
