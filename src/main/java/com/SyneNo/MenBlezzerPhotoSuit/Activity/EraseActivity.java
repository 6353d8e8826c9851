/*
 * Lays out a PaintView inside a RelativeLayout sized to the full screen width and the screen
 * height less 120dp. It wires buttons that attach or detach BrushTouchListener, undo, toggle a
 * brush size slider, go back, or finish. On done, pending changes are applied and a progress
 * dialog shows for one second. The paint view's bitmap, or a drawing cache snapshot when that is
 * null, is then stored in both resultBitmap and BitmapHolder.erasedBitmap. Back finishes without
 * setting a result.
 */
package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.SyneNo.MenBlezzerPhotoSuit.R;
import com.SyneNo.MenBlezzerPhotoSuit.listener.BrushTouchListener;

/**
 * Brush screen that edits BitmapHolder.eraseBitmap in a PaintView. It publishes the result
 * through static fields and returns RESULT_OK.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so its value carries over between instances. zoomButton sets it true and eraseButton
     * sets it false, alongside attaching or removing BrushTouchListener.
     */
    public static boolean isEraseMode = true;

    private PaintView paintView;
    private ImageButton zoomButton;
    private ImageButton eraseButton;
    private ImageButton undoButton;
    LinearLayout backLayout;
    LinearLayout doneLayout;
    LinearLayout brushSizeLayout;

    /**
     * Holds the last slider value, from 0 to 100. onCreate sets the view's size to 30 directly
     * without touching this field.
     */
    int brushSize;
    int canvasWidth;
    int canvasHeight;


    ProgressDialog progressDialog;
    SeekBar brushSeekBar;

    static Bitmap resultBitmap;

    /**
     * Dispatches on which view was clicked. undoButton has its own listener and is not handled
     * here.
     */
    @Override
    public void onClick(View view) {
        if (this.zoomButton.equals(view)) {
            this.paintView.setOnTouchListener(new BrushTouchListener());
            isEraseMode = true;
        } else if (this.eraseButton.equals(view)) {
            this.paintView.setOnTouchListener(null);
            isEraseMode = false;
        } else if (this.backLayout.equals(view)) {
            finish();
        } else if (this.doneLayout.equals(view)) {
            saveImage(view);
        } else if (this.brushSizeLayout.equals(view)) {
            showSlider(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_erase);
        brushSeekBar = (SeekBar) findViewById(R.id.seek);
        brushSeekBar.setVisibility(View.INVISIBLE);
        this.zoomButton = (ImageButton) findViewById(R.id.btnZoom);
        this.eraseButton = (ImageButton) findViewById(R.id.erase);
        this.undoButton = (ImageButton) findViewById(R.id.undo);
        this.backLayout = (LinearLayout) findViewById(R.id.iv_erase_back);
        this.doneLayout = (LinearLayout) findViewById(R.id.iv_erase_done);
        this.brushSizeLayout = (LinearLayout) findViewById(R.id.ly_brushsize);
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo also detaches the touch listener, so zoomButton must be tapped again to
                // reattach BrushTouchListener.
                paintView.undo();
                paintView.setOnTouchListener(null);
            }
        });
        this.zoomButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.doneLayout.setOnClickListener(this);
        this.brushSizeLayout.setOnClickListener(this);
        Bitmap originalBitmap;
        originalBitmap = BitmapHolder.eraseBitmap;
        final RelativeLayout paintLayout = (RelativeLayout) findViewById(R.id.paintlayout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.canvasWidth = metrics.widthPixels;
        // Subtracts 120dp converted to pixels. For example, with heightPixels 1920 and density
        // 2.0, 120 * 2.0 = 240 px, which leaves 1680.
        this.canvasHeight = metrics.heightPixels - ((int) (120.0f * getResources().getDisplayMetrics().density));
        paintLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            int measuredHeight;
            int measuredWidth;

            public boolean onPreDraw() {
                // Removes itself first, so the resize runs only on the first pre-draw pass;
                // returning true lets that pass draw.
                paintLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                this.measuredHeight = paintLayout.getMeasuredHeight();
                this.measuredWidth = paintLayout.getMeasuredWidth();
                // Forces the layout to the computed canvas size, and requestLayout makes the new
                // params take effect.
                paintLayout.getLayoutParams().width = EraseActivity.this.canvasWidth;
                paintLayout.getLayoutParams().height = EraseActivity.this.canvasHeight;
                paintLayout.requestLayout();
                return true;
            }
        });
        // Receives the bitmap reference from BitmapHolder.eraseBitmap; null is not checked here.
        this.paintView = new PaintView(this, originalBitmap);
        this.paintView.setBrushSize(30);
        // Index 0 places the paint view beneath the layout's other children, and the fallback in
        // saveImage reads it back as child 0.
        paintLayout.addView(this.paintView, 0);
        // Erased pixels show what lies behind.
        this.paintView.setBackgroundColor(Color.TRANSPARENT);
        this.paintView.setOnTouchListener(new BrushTouchListener());
    }

    public void saveImage(View view) {

        if (this.paintView.hasPendingChanges()) {
            this.paintView.applyPendingChanges();
        }
        // Shown before the delayed work, so the user sees progress during the one-second wait.
        this.progressDialog = ProgressDialog.show(this, "Waiting for new Look", "Processing...");
        // The Handler is created on the UI thread, so run executes there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EraseActivity.resultBitmap = EraseActivity.this.paintView.getBitmap();
                if (EraseActivity.resultBitmap == null) {
                    // Fall back to a snapshot of the paint view's drawing cache
                    View paintChild = ((RelativeLayout) EraseActivity.this.findViewById(R.id.paintlayout)).getChildAt(0);
                    paintChild.setDrawingCacheEnabled(true);
                    // The true argument asks for an auto-scaled drawing cache, which createBitmap
                    // turns into the result bitmap.
                    EraseActivity.resultBitmap = Bitmap.createBitmap(paintChild.getDrawingCache(true));
                }
                // Published on both paths; MainActivity shows BitmapHolder.erasedBitmap.
                BitmapHolder.erasedBitmap = resultBitmap;
                progressDialog.dismiss();
                // RESULT_OK is set only on this path; back finishes with the default cancelled
                // result.
                EraseActivity.this.setResult(RESULT_OK);
                finish();
            }
        }, 1000);

    }

    public void showSlider(View view) {
        // Opening or closing the slider detaches the brush touch listener.
        paintView.setOnTouchListener(null);
        final ImageButton brushButton = (ImageButton) findViewById(R.id.brush);
        // The slider toggles between shown and gone.
        if (this.brushSeekBar.getVisibility() == View.VISIBLE) {
            // The slider starts INVISIBLE, so the first tap shows it; each later hide uses GONE.
            this.brushSeekBar.setVisibility(View.GONE);
        } else {
            this.brushSeekBar.setVisibility(View.VISIBLE);
            this.brushSeekBar.setMax(100);
            // Each showing resets the slider to 30. On a later showing the earlier listener is
            // still attached, so if progress was elsewhere this call sets the brush back to 30.
            this.brushSeekBar.setProgress(30);
            this.brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The raw progress is passed on unchanged, so 0 gives a brush size of 0.
                    EraseActivity.this.brushSize = progress;
                    EraseActivity.this.paintView.setBrushSize(EraseActivity.this.brushSize);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }
}
