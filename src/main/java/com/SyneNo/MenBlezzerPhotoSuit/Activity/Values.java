package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Where decorated pictures are saved, and what the last save left for the share screen.
 */
public class Values {
    /**
     * The folder MyCreationActivity lists.
     */
    public static String folderPath = Environment.getExternalStorageDirectory().getPath() + "/BlezzerSuit_Images";
    /**
     * Set by DecoreActivity.createImageFile before the JPEG is written; ShareActivity shows it.
     */
    public static String savedFilePath;
    /**
     * Static, so each save overwrites what the previous one left.
     */
    public static File savedImagePath;
    public static Bitmap cacheBitmap;
}
