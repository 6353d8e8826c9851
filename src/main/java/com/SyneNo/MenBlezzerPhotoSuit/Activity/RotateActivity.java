/*
 * Lets the user turn the picture held in EditActivity.currentBitmap by quarter or half turns and
 * hand the result back. onCreate binds the views, shows the shared bitmap and copies its reference
 * into the local bitmap field. Each rotate button replaces that field with a rotated copy, so
 * turns add up. Done writes the field back into EditActivity.currentBitmap and finishes with
 * RESULT_OK, while back and cancel finish without writing.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SyneNo.MenBlezzerPhotoSuit.R;

public class RotateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Working reference; it starts as the shared bitmap and is replaced, not changed in place, by
     * each rotation.
     */
    Bitmap bitmap;

    ImageView rotateImage;
    LinearLayout rotate90Button, clock180Button, anticlock90Button, anticlock180Button, backLayout, cancelLayout, doneLayout;

    View.OnClickListener doneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hands the rotated bitmap back to EditActivity.
            EditActivity.currentBitmap = bitmap;
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Maps each button to a signed angle, positive for clockwise and negative for anticlockwise,
     * so 180 and -180 give the same picture.
     */
    View.OnClickListener rotateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rotate90Button) {
                rotateBitmap(90);
            } else if (v == clock180Button) {
                rotateBitmap(180);
            } else if (v == anticlock90Button) {
                rotateBitmap(-90);
            } else if (v == anticlock180Button) {
                rotateBitmap(-180);
            }
        }
    };

    private void bindViews() {
        rotateImage = (ImageView) findViewById(R.id.rotateImageView);
        rotate90Button = (LinearLayout) findViewById(R.id.rotate90);
        clock180Button = (LinearLayout) findViewById(R.id.clock180_ic);
        anticlock90Button = (LinearLayout) findViewById(R.id.rotateAnti90);
        anticlock180Button = (LinearLayout) findViewById(R.id.rotateAnti180);
        rotate90Button.setOnClickListener(rotateListener);
        clock180Button.setOnClickListener(rotateListener);
        anticlock90Button.setOnClickListener(rotateListener);
        anticlock180Button.setOnClickListener(rotateListener);
        // Shows the shared bitmap directly; the bitmap field is assigned from it only after
        // bindViews returns.
        rotateImage.setImageBitmap(EditActivity.currentBitmap);
        backLayout = (LinearLayout)findViewById(R.id.ly_backpage);
        cancelLayout = (LinearLayout)findViewById(R.id.ly_btn_cancle);



        doneLayout = (LinearLayout)findViewById(R.id.ly_btn_done);

        backLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(doneListener);
    }

    /**
     * Builds a new bitmap by applying a rotation matrix to the whole source. createBitmap sizes
     * the output to fit, so a 400×300 picture turned 90 degrees becomes 300×400. The final true
     * turns on filtering.
     */
    public void rotateBitmap(int degrees) {
        Canvas canvas = new Canvas();
        Paint paint = new Paint();


        canvas.drawColor(Color.YELLOW);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(bitmap, 10.0f, 10.0f, paint);
        rotateImage.setImageBitmap(rotatedBitmap);
        // Keeping the rotated copy means the next call turns the result again, so 90 followed by
        // 90 gives 180 from the start.
        this.bitmap = rotatedBitmap;
    }

    /**
     * Back and cancel both just finish, leaving EditActivity.currentBitmap unchanged; the done
     * layout has its own listener and never reaches this method.
     */
    @Override
    public void onClick(View v) {
        if(v == backLayout){
            finish();
        }else if(v == cancelLayout){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_rotate);
        bindViews();
        // Copies the reference only; rotateBitmap never alters this bitmap, so the shared one is
        // left as it was until done is pressed.
        this.bitmap = EditActivity.currentBitmap;
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().hide();
    }
}
