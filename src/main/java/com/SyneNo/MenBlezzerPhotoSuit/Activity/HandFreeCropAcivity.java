/*
 * Free-hand cut-out of the editor's picture. onCreate scales EditActivity.currentBitmap to fit the
 * screen minus small margins and places a CropView of that size in a container where the user
 * traces a shape into the static CropView.points. Next finishes at once if nothing was traced.
 * Otherwise it masks the scaled bitmap with the traced shape, using a soft blurred edge and
 * keeping the inside or the outside as CropView.shouldKeepInside says, and shows the result. About
 * a second later it renders the rootRelative layout into EditActivity.currentBitmap and opens
 * MainActivity. Reset swaps in a fresh CropView without touching the source bitmap.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.SyneNo.MenBlezzerPhotoSuit.R;

public class HandFreeCropAcivity extends AppCompatActivity {

    int screenWidth;
    int screenHeight;
    int originalWidth;
    int originalHeight;

    ImageView showImageView;
    ImageView resultImageView;

    static Bitmap cropBitmap;

    CropView cropView;

    RelativeLayout rootLayout;

    LinearLayout nextButton;
    ImageButton resetButton;

    RelativeLayout cropContainer;

    /**
     * Scales by the smaller of the two fit factors, so the whole picture fits and its aspect ratio
     * is kept; pictures smaller than the area are enlarged. Example: 1080x1920 into 1040x1800
     * gives scaleX 0.963 and scaleY 0.9375; 0.9375 wins, giving 1012x1800. An exact size match
     * skips the maths.
     */
    public Bitmap scaleBitmapToFit(Bitmap centerBitmap, int screenWidth, int screenHeight) {
        int currentBitmapWidth = centerBitmap.getWidth();
        int currentBitmapHeight = centerBitmap.getHeight();
        float scaleX = 0;
        float scaleY = 0;
        int newWidth = screenWidth;
        int newHeight = screenHeight;
        if (currentBitmapHeight != screenHeight || currentBitmapWidth != screenWidth) {
            scaleX = screenWidth / (float) currentBitmapWidth;
            scaleY = screenHeight / (float) currentBitmapHeight;
            scaleX = (scaleX < scaleY) ? scaleX : scaleY;
            newWidth = (int) (currentBitmapWidth * scaleX);
            newHeight = (int) (currentBitmapHeight * scaleX);
        }
        return Bitmap.createScaledBitmap(centerBitmap, newWidth, newHeight, true);
    }

    /**
     * The mask canvas is full-screen, so it is at least as large as the scaled cropBitmap drawn at
     * its top-left corner.
     */
    public void applyCropMask(boolean keepInside) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, cropBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        // The path starts at the first traced point, not at the corner (0,0).
        path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        // With the paint's default fill style the traced outline is filled as a closed shape, and
        // the 40 px blur softens its edge.
        canvas.drawPath(path, paint);

        // SRC_IN keeps the picture only where the mask is painted (inside the outline); SRC_OUT
        // keeps it only outside.
        if (keepInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(cropBitmap, 0, 0, paint);

        resultImageView.setImageBitmap(bitmap);

    }

    /**
     * Only the view is reset: the result image is cleared and a new CropView replaces the old one,
     * while cropBitmap stays the scaled source.
     */
    public void resetCrop() {
        resultImageView.setImageBitmap(null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        params.height = cropBitmap.getHeight();
        params.width = cropBitmap.getWidth();
        cropContainer.setLayoutParams(params);
        cropContainer.removeAllViews();
        cropView = new CropView(this, cropBitmap);
        cropContainer.addView(cropView);
    }

    ProgressDialog progressDialog;

    /**
     * The capture runs 1000 ms later on the main thread through a Handler. The dialog is dismissed
     * only after MainActivity has been started, and this activity stays open.
     */
    public void finishCropAndOpenMain() {
        progressDialog = ProgressDialog.show(this,
                "Waiting for New Look",
                "Processing...");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditActivity.currentBitmap = captureLayoutBitmap();
                Intent intent = new Intent(HandFreeCropAcivity.this, MainActivity.class);
                startActivity(intent);
                progressDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Renders rootRelative at its measured size onto a new ARGB bitmap, with its background set
     * transparent so uncovered areas stay clear. Any exception, such as a zero measured size, is
     * swallowed and null is returned.
     */
    public Bitmap captureLayoutBitmap() {
        Bitmap bitmap = null;
        try {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rootRelative);

            layout.setBackgroundColor(Color.TRANSPARENT);
            int h = layout.getMeasuredHeight();
            int w = layout.getMeasuredWidth();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            layout.draw(canvas);
        } catch (Exception e) {
        }
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_hand_free_crop_acivity);

        cropContainer = (RelativeLayout) findViewById(R.id.crop_it);
        resetButton = (ImageButton) findViewById(R.id.reset);
        showImageView = (ImageView) findViewById(R.id.show);
        resultImageView = (ImageView) findViewById(R.id.our_image);


        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);

        nextButton = (LinearLayout) findViewById(R.id.iv_btn_next);

        // rootRelative is hidden on screen from the start; captureLayoutBitmap still draws it onto
        // its own canvas.
        rootLayout.setVisibility(View.INVISIBLE);

        cropBitmap = EditActivity.currentBitmap;

        originalWidth = cropBitmap.getWidth();
        originalHeight = cropBitmap.getHeight();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Margins of 30 dp in height and 15 dp in width; at density 2.0 that is 60 px and 30 px.
        float extraSpace = getResources().getDisplayMetrics().density * 30;
        float extraSpaceWidth = getResources().getDisplayMetrics().density * 15;

        cropBitmap = scaleBitmapToFit(cropBitmap, screenWidth - (int) extraSpaceWidth, screenHeight - (int) extraSpace);

        // The container is sized exactly to the scaled bitmap, so the CropView covers the picture
        // and nothing more.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropContainer.getLayoutParams();
        params.height = cropBitmap.getHeight();
        params.width = cropBitmap.getWidth();
        cropContainer.setLayoutParams(params);
        cropView = new CropView(this, cropBitmap);
        cropContainer.addView(cropView);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCrop();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no traced points the activity closes and EditActivity.currentBitmap is left
                // unchanged.
                if (CropView.points.size() == 0) {
                    finish();
                } else {
                    boolean keepInside = CropView.shouldKeepInside();
                    applyCropMask(keepInside);

                    finishCropAndOpenMain();
                }
            }
        });
    }
}
