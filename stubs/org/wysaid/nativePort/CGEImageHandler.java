// Stand-in for the CGE library's CGEImageHandler (a native GL filter engine, not rebuilt here):
// it only holds the image, the filter config and each index's intensity; nothing is rendered.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class CGEImageHandler {

    // filter index -> intensity
    public final Map<Integer, Float> intensities = new HashMap<>();

    private Bitmap bitmap;
    private String filterConfig;

    public void initWithBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getResultBitmap() {
        return bitmap;
    }

    public void setFilterWithConfig(String config) {
        this.filterConfig = config;
    }

    public void setFilterIntensityAtIndex(float intensity, int index, boolean shouldProcess) {
        intensities.put(index, intensity);
    }

    // no rendering: the held image stays as it is
    public void revertImage() {
    }

    // no rendering: the held image stays as it is
    public void processFilters() {
    }
}
