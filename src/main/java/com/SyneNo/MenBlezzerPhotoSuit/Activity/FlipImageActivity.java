/*
 * Mirrors the editor's current picture. It shows EditActivity.currentBitmap, and each horizontal
 * or vertical flip builds a new bitmap from the last result, so flips add up and two flips on the
 * same axis restore the original. Done writes the result back to EditActivity.currentBitmap and
 * returns RESULT_OK; back and cancel finish without writing anything.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SyneNo.MenBlezzerPhotoSuit.R;

public class FlipImageActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView flipImageView;
    /**
     * Latest flipped result. It starts as EditActivity.currentBitmap, assigned in onCreate right
     * after initViews, before any click can arrive.
     */
    Bitmap flippedBitmap;

    LinearLayout flipHorizontalButton;
    LinearLayout flipVerticalButton;

    LinearLayout doneButton, backButton, cancelButton;

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == cancelButton) {
            finish();
        }
    }

    private void initViews() {
        flipImageView = (ImageView) findViewById(R.id.flipImageView);
        flipHorizontalButton = (LinearLayout) findViewById(R.id.flipHorizontal);
        flipVerticalButton = (LinearLayout) findViewById(R.id.flipVertical);
        flipHorizontalButton.setOnClickListener(flipListener);
        flipVerticalButton.setOnClickListener(flipListener);
        flipImageView.setImageBitmap(EditActivity.currentBitmap);

        backButton = (LinearLayout) findViewById(R.id.ly_backpage);
        cancelButton = (LinearLayout) findViewById(R.id.ly_btn_cancle);
        doneButton = (LinearLayout) findViewById(R.id.ly_btn_done);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(doneListener);
    }



    View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without any flip this writes back the same bitmap it started from.
            EditActivity.currentBitmap = flippedBitmap;
            setResult(RESULT_OK);
            finish();
        }
    };


    View.OnClickListener flipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == flipHorizontalButton) {
                flipBitmap(-1.0f, 1.0f);
            } else if (v == flipVerticalButton) {
                flipBitmap(1.0f, -1.0f);
            }
        }
    };

    /**
     * preScale with a negative factor mirrors that axis: (-1, 1) swaps left and right, (1, -1)
     * swaps top and bottom. The local variable shadows the field until the last line stores the
     * new bitmap back.
     */
    public void flipBitmap(float sx, float sy) {
        Bitmap bitmap = flippedBitmap;
        Matrix matrix = new Matrix();
        matrix.preScale(sx, sy);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        flipImageView.setImageBitmap(flippedBitmap);
        this.flippedBitmap = flippedBitmap;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_flip);
        initViews();
        flippedBitmap = EditActivity.currentBitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }
}
