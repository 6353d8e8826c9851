package com.SyneNo.MenBlezzerPhotoSuit.Activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Media scanner client for one path: scans it once connected, and disconnects when the scan is
 * done. The connection must be set before connect() is called.
 */
public class ScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient {
    private final String path;
    private MediaScannerConnection connection;

    public ScanCompletionListener(String path) {
        this.path = path;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        // With a null MIME type, the scanner infers the type from the file extension.
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the first completed scan; the path argument is not compared with
        // this.path.
        connection.disconnect();
    }
}
