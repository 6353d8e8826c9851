/*
 * Lets the user crop the bitmap that EditActivity shares through its static currentBitmap field,
 * then writes the cropped result back into that same field. onCreate inflates the layout,
 * initViews binds the views and wires their click listeners, and the shared bitmap is then loaded
 * in FREE crop mode. One listener sets the crop shape, the done listener returns the crop, and the
 * activity's own onClick closes the screen without returning anything.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.isseiaoki.simplecropview.CropImageView;

public class CropImageActivity extends Activity implements View.OnClickListener{
    ImageView doneImage;
    private CropImageView cropImageView;
    LinearLayout layoutBackPage, layoutCancel, layoutDone, layoutFree, layoutFitImage, layoutSquare, layout43, layout32, layout169, layout34, layout23, layout916, layout45;

    /**
     * Overwrites the shared static bitmap before finishing, so the calling activity should read
     * EditActivity.currentBitmap once it gets RESULT_OK; the same listener is attached to both
     * layoutDone and doneImage.
     */
    View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditActivity.currentBitmap = cropImageView.getCroppedBitmap();
            CropImageActivity.this.setResult(Activity.RESULT_OK);
            CropImageActivity.this.finish();
        }
    };

    /**
     * One listener serves all ten shape buttons by comparing the clicked view's identity with each
     * layout field. setCustomRatio takes width then height, so layout169 gives a landscape 16:9
     * frame and layout916 the portrait 9:16 one. A view matching no field changes nothing.
     */
    View.OnClickListener cropModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == layoutFree) {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
            } else if (v == layoutFitImage) {
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
            } else if (v == layoutSquare) {
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            } else if (v == layout43) {
                cropImageView.setCustomRatio(4, 3);
            } else if (v == layout32) {
                cropImageView.setCustomRatio(3, 2);
            } else if (v == layout169) {
                cropImageView.setCustomRatio(16, 9);
            } else if (v == layout34) {
                cropImageView.setCustomRatio(3, 4);
            } else if (v == layout23) {
                cropImageView.setCustomRatio(2, 3);
            } else if (v == layout916) {
                cropImageView.setCustomRatio(9, 16);
            } else if (v == layout45) {
                cropImageView.setCustomRatio(4, 5);
            }
        }
    };

    /**
     * Must run after setContentView, because findViewById only searches the inflated layout; an id
     * absent from activity_crop would leave a field null and make its setOnClickListener call
     * throw.
     */
    private void initViews() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        layoutFree = (LinearLayout) findViewById(R.id.lyfree);
        layoutFitImage = (LinearLayout) findViewById(R.id.lyfit);
        layoutSquare = (LinearLayout) findViewById(R.id.lysquare);
        layout43 = (LinearLayout) findViewById(R.id.ly43);
        layout32 = (LinearLayout) findViewById(R.id.ly32);
        layout169 = (LinearLayout) findViewById(R.id.ly169);
        layout34 = (LinearLayout) findViewById(R.id.ly34);
        layout23 = (LinearLayout) findViewById(R.id.ly23);
        layout916 = (LinearLayout) findViewById(R.id.ly916);
        layout45 = (LinearLayout) findViewById(R.id.ly45);
        doneImage = (ImageView) findViewById(R.id.imgdone);
        layoutBackPage = (LinearLayout) findViewById(R.id.ly_backpage);
        layoutCancel = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        layoutDone = (LinearLayout) findViewById(R.id.ly_btn_done);
        layoutFree.setOnClickListener(cropModeClickListener);
        layoutFitImage.setOnClickListener(cropModeClickListener);
        layoutSquare.setOnClickListener(cropModeClickListener);
        layout43.setOnClickListener(cropModeClickListener);
        layout32.setOnClickListener(cropModeClickListener);
        layout169.setOnClickListener(cropModeClickListener);
        layout34.setOnClickListener(cropModeClickListener);
        layout23.setOnClickListener(cropModeClickListener);
        layout916.setOnClickListener(cropModeClickListener);
        layout45.setOnClickListener(cropModeClickListener);
        layoutBackPage.setOnClickListener(this);
        layoutCancel.setOnClickListener(this);
        layoutDone.setOnClickListener(doneClickListener);
    }

    /**
     * Back and cancel both finish without calling setResult, so the caller receives the default
     * RESULT_CANCELED and the shared bitmap keeps its uncropped value.
     */
    @Override
    public void onClick(View v) {
        if (v == layoutBackPage) {
            finish();
        } else if (v == layoutCancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Must come before setImageBitmap, since cropImageView is only assigned inside initViews.
        initViews();
        cropImageView.setImageBitmap(EditActivity.currentBitmap);
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
        // Gives the done icon the same handler as layoutDone, so tapping either one returns the
        // crop.
        doneImage.setOnClickListener(doneClickListener);
    }
}
