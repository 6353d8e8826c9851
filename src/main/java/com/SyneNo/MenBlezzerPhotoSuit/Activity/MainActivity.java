/*
 * Hosts a screen that stacks a picture from EditActivity.currentBitmap in a main ImageView, a suit
 * from the bundled Suits assets in a front ImageView, and a picture from the background assets in
 * a back sticker view, all inside one frame. onClick switches between this layer view and an
 * adjust mode, where an ImageGLSurfaceView runs a brightness, contrast, saturation and sharpen
 * filter chain. AdjustParam objects, driven by a DiscreteSeekBar, set the strength of each filter
 * in that chain. Saving reads the GL result back into whichever layer selectedTarget names.
 * Erasing and the next step pass bitmaps through static fields of BitmapHolder to EraseActivity
 * and DecoreActivity. Interstitial ads from two networks are set up in onCreate and shown on some
 * clicks.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.config.AdConfig;
import com.SyneNo.MenBlezzerPhotoSuit.listener.BrushTouchListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.wysaid.myUtils.MsgUtil;
import org.wysaid.nativePort.CGEImageHandler;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Serves as the one click listener for the seven views registered in onCreate, and onClick tells
 * them apart by comparing view identity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Listed in the same order as the entries of adjustParams and the adjust steps in the filter
     * config set in surfaceCreated.
     */
    protected static final String[] FILTER_NAMES = {"brightness", "contrast", "saturation", "sharpen"};

    /**
     * Set only when an image comes back with request code 1, after sides larger than 2048 pixels
     * are scaled down.
     */
    private Bitmap pickedBitmap;
    HorizontalScrollView photoScroll;

    ImageView frontImage;
    ImageView mainImage;
    ImageView backSticker;

    /**
     * Filled by loadSuitAssets in the order AssetManager.list returns the Suits folder, so a
     * suit's index here is its position in SuitAdapter.
     */
    ArrayList<Bitmap> suitBitmaps = new ArrayList<>();
    int adjustMode = 0; // 0 for normal, 1 for adjust mode

    LinearLayout suitSelectLayout;
    LinearLayout frontSelectLayout;
    LinearLayout mainSelectLayout;
    LinearLayout bottomBar;
    LinearLayout adjustLayout;
    LinearLayout eraseLayout;
    LinearLayout layerSelectLayout;
    LinearLayout backButton;
    LinearLayout nextButton;
    LinearLayout backgroundLayout;
    RelativeLayout seekBarLayout;
    RelativeLayout blurBottomLayout;
    FrameLayout imageFrame;

    /**
     * Also decides which ImageView receives the filtered bitmap in saveImageBtnClicked.
     */
    int selectedTarget = 0; // 0 for main ; 1 for layer

    RecyclerView suitRecycler;
    RecyclerView backgroundRecycler;
    SuitAdapter suitAdapter;
    BackgroundAdapter backgroundAdapter;
    /**
     * Stays 0 until a suit thumbnail is tapped; while it is 0, tapping the front-layer selector
     * only shows a toast.
     */
    int suitChosen = 0;
    int extraCounter = 0;

    /**
     * Filled once by loadBackgroundAssets; an index here is the matching position in
     * BackgroundAdapter.
     */
    ArrayList<Bitmap> backgroundBitmaps = new ArrayList<>();

    /**
     * Created in onCreate whether or not AdConfig.adsEnabled is set, so showAdmobAd has an object
     * to check; it only gets load requests when ads are enabled.
     */
    private InterstitialAd interstitialAd;
    /**
     * Stays null unless ads are enabled, which makes showFacebookAd do nothing.
     */
    com.facebook.ads.InterstitialAd facebookAd;



    /**
     * Maps a seek position from 0 to 1 onto one filter's strength; index picks that filter's slot
     * in the GL filter chain.
     */
    class AdjustParam {
        public int index;
        public float minValue;
        public float defaultValue;
        public float maxValue;
        public float currentValue;
        /**
         * Starts at 0.5 because computeValue returns defaultValue there, so a fresh parameter puts
         * the seek bar in the middle.
         */
        public float progress = 0.5f;

        public AdjustParam(int index, float minValue, float defaultValue, float maxValue)
        {
            this.index = index;
            this.minValue = minValue;
            this.defaultValue = defaultValue;
            this.maxValue = maxValue;
            this.currentValue = this.defaultValue;
        }

        /**
         * Piecewise linear: progress 0 to 0.5 runs from minValue to defaultValue, 0.5 to 1 runs
         * from defaultValue to maxValue, and values outside 0 to 1 are clamped to the ends. For
         * contrast (0.1, 1, 3), progress 0.25 gives 0.1 + 0.9 × 0.25 × 2 = 0.55, and progress 0.75
         * gives 3 + (1 − 3) × 0.25 × 2 = 2.
         */
        protected float computeValue(float progress)
        {
            return progress <= 0.0f ? minValue : progress >= 1.0f ? maxValue :
                    (progress <= 0.5f ? (minValue + (defaultValue - minValue) * progress * 2.0f) :
                            maxValue + (defaultValue - maxValue) * (1.0f - progress) * 2.0f);
        }

        /**
         * Does nothing before glView is assigned in onCreate. Otherwise it stores the progress, so
         * selectParam can restore the seek bar later, and sends the computed value to the filter
         * at index.
         */
        public void applyProgress(float progress, boolean fromProgram)
        {
            if(glView == null)
                return;
            this.progress = progress;
            currentValue = computeValue(progress);
            glView.setFilterIntensityForIndex(currentValue, index, fromProgram);

        }
    }

    private DiscreteSeekBar seekBar;
    private ImageGLSurfaceView glView;
    /**
     * Indices 0 to 3 must match the order of the adjust steps in the config loaded in
     * surfaceCreated, because each index is passed straight to setFilterIntensityForIndex.
     */
    AdjustParam[] adjustParams = {
            new AdjustParam(0, -1f, 0f, 1f), // brightness
            new AdjustParam(1, 0.1f, 1f, 3f), // contrast
            new AdjustParam(2, 0f, 1f, 3f), // saturation
            new AdjustParam(3, -1f, 0f, 10f), // sharpen
    };
    /**
     * Null until a tool button is pressed; the seek bar listener ignores moves while it is null.
     */
    AdjustParam selectedParam = null;

    /**
     * Hides the status and navigation bars and lays content out beneath them. The sticky flag lets
     * a swipe show the bars briefly without clearing the flags. It runs in onResume as well as
     * onCreate.
     */
    public static void enableImmersiveMode(Window window) {
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * On an IOException the file list stays empty and no suits load; otherwise each listed file
     * adds one entry.
     */
    private void loadSuitAssets() {
        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list("Suits");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                bitmap = loadAssetBitmap("Suits/" + files[i]);
                suitBitmaps.add(bitmap);
            }
        }
    }

    /**
     * Works like loadSuitAssets but reads the background folder. BackgroundAdapter reads
     * backgroundBitmaps directly, so this fills the list during onCreate, before the list first
     * lays out.
     */
    private void loadBackgroundAssets() {
        AssetManager assetManager = getResources().getAssets();
        String[] files = new String[0];
        try {
            files = assetManager.list("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                bitmap = loadAssetBitmap("background/" + files[i]);
                backgroundBitmaps.add(bitmap);
            }
        }
    }


    /*
    Admob Interstitial Methods.
    Start from here.
     */
    private InterstitialAd createAdmobAd() {
        // Builds the AdMob interstitial with a listener that requests a new ad each time one is
        // closed, so a later showAdmobAd call can find a loaded ad.
        InterstitialAd admobAd = new InterstitialAd(MainActivity.this);
        admobAd.setAdUnitId(AdConfig.admobInterstitialId);
        admobAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("vvv", "-------2--------- Admob onAdLoaded()-----------------");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadAdmobRequest();
            }

        });
        return admobAd;
    }

    /**
     * Shows an ad only once it has finished loading; otherwise the click goes on without an ad.
     */
    private void showAdmobAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs interstitialAd to exist already; onCreate calls createAdmobAd before this.
     */
    private void loadAdmobRequest() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /*
    Admob Interstitial Methods.
    End from here.
     */




    /*
        Facebook Interstitial Methods.
        Start from here.
         */
    private void loadFacebookAd() {

        // Creates and loads the interstitial in one step; dismissing it loads a new ad for the
        // next showFacebookAd.
        facebookAd = new com.facebook.ads.InterstitialAd(MainActivity.this, AdConfig.facebookInterstitialId);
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
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("vcdvdv1", "---------1----------onInterstitialDisplayed---------------------");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("vcdvdv", "--------1-----------onError---------------------");
            }
        });
        facebookAd.loadAd();
    }

    private void showFacebookAd() {
        // Null while ads are disabled, in which case nothing is shown.
        if (facebookAd != null) {
            facebookAd.show();
        }
    }
    /*
        Facebook Interstitial Methods.
        End from here.
         */

    public Bitmap loadAssetBitmap(String filename) {
        // Returns null when the asset can't be opened; BitmapFactory.decodeStream also returns
        // null for data it can't decode.
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            inputStream = this.getResources().getAssets().open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Moves the seek bar to the parameter's stored progress, so switching tools shows each tool's
     * last setting. For example, with a max of 100, a progress of 0.5 sets the bar to 50.
     */
    public void selectParam(AdjustParam param)
    {
        selectedParam = param;
        seekBar.setProgress((int)(param.progress * seekBar.getMax()));
    }

    /**
     * Does the same as Back outside adjust mode: it opens EditActivity and finishes this activity.
     */
    public void backpage(View view) {
        Intent intent = new Intent(MainActivity.this, EditActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Each tool button shows the seek bar and selects its AdjustParam: index 0 brightness, 1
     * contrast, 2 saturation, 3 sharpen.
     */
    public void brightnessClicked(View view)
    {
        seekBarLayout.setVisibility(View.VISIBLE);
        selectParam(adjustParams[0]);
    }

    public void contrastClicked(View view)
    {
        seekBarLayout.setVisibility(View.VISIBLE);
        selectParam(adjustParams[1]);
    }

    /**
     * Must run after setContentView, because every lookup searches activity_main. It also sets up
     * the background list and the seek bar listener; onCreate sets up the suit list later.
     */
    public void bindViews() {

        suitSelectLayout = (LinearLayout) findViewById(R.id.ly_suit_select);
        suitRecycler = (RecyclerView) findViewById(R.id.rv_suitphotos);
        frontImage = (ImageView) findViewById(R.id.iv_front_imageview);
        mainImage = (ImageView) findViewById(R.id.iv_main_imageview);
        frontSelectLayout = (LinearLayout) findViewById(R.id.ly_front_select);
        mainSelectLayout = (LinearLayout) findViewById(R.id.ly_main_select);
        bottomBar = (LinearLayout) findViewById(R.id.ly_bottonbar);
        adjustLayout = (LinearLayout) findViewById(R.id.ly_adjust);
        photoScroll = (HorizontalScrollView) findViewById(R.id.hscrollPhoto);
        seekBarLayout = (RelativeLayout) findViewById(R.id.ly_seekbar);
        eraseLayout = (LinearLayout) findViewById(R.id.ly_erase);
        blurBottomLayout = (RelativeLayout) findViewById(R.id.blur_bottom);
        layerSelectLayout = (LinearLayout) findViewById(R.id.ly_layerselect);
        backButton = (LinearLayout) findViewById(R.id.iv_btn_back);
        nextButton = (LinearLayout) findViewById(R.id.iv_btn_next);
        imageFrame = (FrameLayout) findViewById(R.id.ly_imageframe);
        backgroundLayout = (LinearLayout) findViewById(R.id.ly_background);
        backgroundRecycler = (RecyclerView) findViewById(R.id.rv_background);
        backSticker = (ImageView) findViewById(R.id.iv_back_sticker);

        backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundAdapter = new BackgroundAdapter();
        backgroundRecycler.setAdapter(backgroundAdapter);

        // Tapping the background entry hides the suit list and shows the background list.
        backgroundLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                suitRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.VISIBLE);
            }
        });


        seekBar = (DiscreteSeekBar)findViewById(R.id.seek_adjust);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if(selectedParam != null)
                {
                    // Turns the integer seek position into a fraction from 0 to 1 for
                    // applyProgress; for example, value 25 of a max of 100 gives 0.25.
                    float progress = (float)value / seekBar.getMax();
                    selectedParam.applyProgress(progress, true);
                }
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }

    /**
     * Request code 1 loads a picked image into the GL view. For both 1 and 101, a RESULT_OK then
     * puts BitmapHolder.erasedBitmap into the main layer. Any other request code returns before
     * that step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
    {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        final Uri imageUri = imageReturnedIntent.getData();
                        final InputStream imageStream = getContentResolver().openInputStream(imageUri);
                        final Bitmap bmp = BitmapFactory.decodeStream(imageStream);

                        int width = bmp.getWidth();
                        int height = bmp.getHeight();

                        // Caps the longer side at 2048 pixels and keeps the aspect ratio. A
                        // 4096×3072 image gives scale max(2, 1.5) = 2 and becomes 2048×1536. A
                        // 1600×1200 image gives scale 0.78 and is used as is.
                        float scale = Math.max(width / 2048.0f, height / 2048.0f);
                        if (scale > 1.0f)
                            pickedBitmap = Bitmap.createScaledBitmap(bmp, (int) (width / scale), (int) (height / scale), false);
                        else
                            pickedBitmap = bmp;
                        glView.setImageBitmap(pickedBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgUtil.toastMsg(this, "Error: Can not open image");
                    }
                }
                break;
            case 101:
                break;

            default:
                return;
        }
        if (resultCode == RESULT_OK) {

            mainImage.setImageBitmap(BitmapHolder.erasedBitmap);

        }
    }

    @Override
    public void onClick(View view) {
        // Opens the suit list and hides the bottom bar, the blur panel and the background list, so
        // only one list is visible.
        if (view == suitSelectLayout) {
            Log.e("ccc", "----------------on click---------------");
            suitRecycler.setVisibility(View.VISIBLE);
            blurBottomLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.GONE);
            showAdmobAd();
        }

        else if (view == frontSelectLayout) {
            // Set before the suit check, so the front layer becomes the save target even when the
            // toast shows.
            selectedTarget = 1;
            if (suitChosen == 0) {
                Toast.makeText(this, "Choose Your Suit First!!!", Toast.LENGTH_LONG).show();

            } else if (adjustMode == 1) {

                // The cast relies on the front image having been set with setImageBitmap, which
                // wraps it in a BitmapDrawable.
                Bitmap bmm = ((BitmapDrawable) frontImage.getDrawable()).getBitmap();
                Log.e("ccc", "----------------bmm---------------" + bmm);

                glView.setImageBitmap(bmm);
            } else {
                // Only one layer listens for brush touches at a time, so the other layer's
                // listener is cleared.
                frontImage.setOnTouchListener(new BrushTouchListener());
                mainImage.setOnTouchListener(null);
            }
        } else if (view == mainSelectLayout) {
            selectedTarget = 0;
            if (adjustMode == 1) {
                // Loads the main layer's bitmap into the GL view so the filters act on it.
                Bitmap bmm = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                glView.setImageBitmap(bmm);
            } else {

                mainImage.setOnTouchListener(new BrushTouchListener());
                frontImage.setOnTouchListener(null);
            }
        } else if (view == adjustLayout) {
            // Enters adjust mode: the GL view replaces the scroll of layers, the front layer,
            // layer selector and Next button are hidden, and the bottom bar is shown.
            blurBottomLayout.setVisibility(View.GONE);
            suitRecycler.setVisibility(View.GONE);
            adjustMode = 1;
            // The GL view shows the main layer here, so Save hands its result back to that layer.
            selectedTarget = 0;
            glView.setVisibility(View.VISIBLE);
            photoScroll.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            frontImage.setVisibility(View.GONE);
            layerSelectLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.GONE);

        }
        else if (view == eraseLayout) {
            // BitmapHolder carries the main layer to EraseActivity; the result returns through
            // onActivityResult with request code 101.
            BitmapHolder.eraseBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
            suitRecycler.setVisibility(View.GONE);
            backgroundRecycler.setVisibility(View.GONE);
            Intent intent = new Intent(MainActivity.this, EraseActivity.class);
            startActivityForResult(intent, 101);
            showAdmobAd();
        } else if (view == backButton) {
            // Inside adjust mode, Back only returns to the layer view and leaves adjust mode.
            // Outside it, Back goes to EditActivity and closes this screen.
            if (adjustMode == 1) {
                adjustMode = 0;
                bottomBar.setVisibility(View.GONE);
                photoScroll.setVisibility(View.VISIBLE);
                glView.setVisibility(View.GONE);
                frontImage.setVisibility(View.VISIBLE);
                layerSelectLayout.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
            } else {
                Intent intent = new Intent(MainActivity.this, EditActivity.class);
                startActivity(intent);
                finish();
            }
        }

        else if (view == nextButton) {
            // The drawing cache captures everything the frame currently draws as one bitmap, and
            // BitmapHolder passes it to DecoreActivity. This activity isn't finished, so it stays
            // on the back stack.
            imageFrame.setDrawingCacheEnabled(true);
            imageFrame.buildDrawingCache();
            backgroundRecycler.setVisibility(View.GONE);
            suitRecycler.setVisibility(View.GONE);
            BitmapHolder.decoreBitmap = imageFrame.getDrawingCache();
            Intent intent = new Intent(MainActivity.this, DecoreActivity.class);
            startActivity(intent);
            showFacebookAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view must exist before bindViews, and interstitialAd is
        // created before any click can reach showAdmobAd. AdConfig.adsEnabled controls only the
        // loading of ads.
        super.onCreate(savedInstanceState);
        enableImmersiveMode(getWindow());
        setContentView(R.layout.activity_main);
        interstitialAd = createAdmobAd();
        if (AdConfig.adsEnabled) {
            loadFacebookAd();
            MobileAds.initialize(getApplicationContext(), AdConfig.appId);
            loadAdmobRequest();
        }
        bindViews();
        loadBackgroundAssets();



        // mainImage is filled before the GL surface exists, because surfaceCreated copies its
        // bitmap into glView.
        mainImage.setImageBitmap(EditActivity.currentBitmap);
        glView = (ImageGLSurfaceView) findViewById(R.id.mainImageView);
        // The surface is created after onCreate returns, so the first image and the filter chain
        // are set in this callback instead of here.
        glView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {


                Log.e("ccc", "----------------mImageView on creat click---------------");

                Bitmap bmm = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                glView.setImageBitmap(bmm);

                // Loading filter settings.
                final String filterConfig = "@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";
                // The four starting values equal the defaultValue of adjustParams 0 to 3, so the
                // image starts unchanged and matches a seek bar in the middle.
                glView.setFilterWithConfig(filterConfig);
            }
        });

        // Fits the whole image in the view and keeps its aspect ratio.
        glView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);


        suitSelectLayout.setOnClickListener(this);
        frontSelectLayout.setOnClickListener(this);
        mainSelectLayout.setOnClickListener(this);
        eraseLayout.setOnClickListener(this);
        adjustLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);


        // Suits load after the views are bound, and the adapter is attached right after, so its
        // item count covers the full list.
        loadSuitAssets();
        suitRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        suitAdapter = new SuitAdapter();
        suitRecycler.setAdapter(suitAdapter);

    }


    /**
     * Shows backgroundBitmaps as thumbnails; tapping one puts that bitmap into backSticker.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundHolder> {

        public class BackgroundHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public BackgroundHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public BackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public BackgroundHolder createHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, so the RecyclerView adds the view itself while
            // layout params still come from parent.
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_picked_image_card, parent, false);
            return new BackgroundHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BackgroundHolder holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * position is captured when the holder is bound; backgroundBitmaps is only filled during
         * onCreate, so the index stays valid for the tap.
         */
        public void bindHolder(BackgroundHolder holder, final int position) {
            holder.thumbnail.setImageBitmap(backgroundBitmaps.get(position));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    backSticker.setImageBitmap(backgroundBitmaps.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return backgroundBitmaps.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Uses the same item layout as BackgroundAdapter. A tap puts the suit into the front layer and
     * sets suitChosen, so the front selector no longer shows its toast.
     */
    public class SuitAdapter extends RecyclerView.Adapter<SuitAdapter.SuitHolder> {

        public class SuitHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            public SuitHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }

        @Override
        public SuitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public SuitHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_picked_image_card, parent, false);
            return new SuitHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SuitHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(SuitHolder holder, final int position) {
            holder.thumbnail.setImageBitmap(suitBitmaps.get(position));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Marks that the front layer now holds a bitmap, which the adjust-mode cast in
                    // onClick relies on.
                    suitChosen = 1;
                    frontImage.setImageBitmap(suitBitmaps.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return suitBitmaps.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Re-applies immersive mode and makes the front layer visible, even if adjust mode had hidden
     * it before another screen opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Main ", "onResume====");
        enableImmersiveMode(getWindow());
        frontImage.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the GL thread through queueEvent, where the image handler is used. Each filter goes
     * back to its defaultValue, revertImage restores the unfiltered source, processFilters applies
     * the chain again and requestRender redraws.
     */
    public void resetBtnClicked(View view)
    {
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                CGEImageHandler handler = glView.getImageHandler();
                for (AdjustParam param : adjustParams) {
                    handler.setFilterIntensityAtIndex(param.defaultValue, param.index, false);
                }
                handler.revertImage();
                handler.processFilters();
                glView.requestRender();
            }
        });
    }

    /**
     * Selects saturation, index 2, with the seek bar shown.
     */
    public void saturationClicked(View view)
    {
        seekBarLayout.setVisibility(View.VISIBLE);
        selectParam(adjustParams[2]);
    }

    public void saveImageBtnClicked(View view)

    {
        // The callback may arrive off the UI thread, so view changes are posted with
        // runOnUiThread. The result goes to the selected layer and the layer view comes back.
        glView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(final Bitmap bmp) {
                // adjustMode is cleared on the callback's thread, before the posted UI changes
                // run.
                adjustMode = 0;
                Log.e("Main ", "bmp====" + bmp);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        (selectedTarget == 0 ? mainImage : frontImage).setImageBitmap(bmp);
                        bottomBar.setVisibility(View.GONE);
                        photoScroll.setVisibility(View.VISIBLE);
                        glView.setVisibility(View.GONE);
                        frontImage.setVisibility(View.VISIBLE);
                        layerSelectLayout.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);

                    }
                });

                // Marks this activity's result as RESULT_OK for whatever started it.
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Selects sharpen, index 3, whose range runs from -1 through the default 0 up to 10.
     */
    public void sharpClicked(View view)
    {
        seekBarLayout.setVisibility(View.VISIBLE);
        selectParam(adjustParams[3]);
    }
}
