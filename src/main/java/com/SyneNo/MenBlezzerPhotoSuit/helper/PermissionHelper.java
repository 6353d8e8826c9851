package com.SyneNo.MenBlezzerPhotoSuit.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Asks for a runtime permission when it is not granted yet.
 */
public class PermissionHelper {
    /**
     * The activity that last asked; ShareActivity loads its preview with it.
     */
    public static Context context;

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with requestCode.
     */
    public void requestPermission(Activity activity, String permission, int requestCode) {
        // Stored even when the permission is already granted; being static, it holds the activity
        // after it finishes.
        context = activity;
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // Activity.requestPermissions needs API 23; when the permission is already granted no
            // request is made, so no result arrives.
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }
}
