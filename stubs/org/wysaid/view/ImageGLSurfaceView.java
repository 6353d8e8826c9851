// Stand-in for the CGE library's ImageGLSurfaceView (a GL renderer, not rebuilt here): a plain
// View that holds the image and filter settings in its CGEImageHandler and draws the image
// aspect-fit, without applying any filter.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGEImageHandler;

public class ImageGLSurfaceView extends View {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    private final CGEImageHandler imageHandler = new CGEImageHandler();
    private final Rect drawRect = new Rect();
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceCreated;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        createSurface();
    }

    // as a GL surface view, the surface is created the first time the view is shown
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            createSurface();
        }
    }

    private void createSurface() {
        if (!surfaceCreated && surfaceCreatedCallback != null && isShown()) {
            surfaceCreated = true;
            surfaceCreatedCallback.surfaceCreated();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageHandler.initWithBitmap(bitmap);
        invalidate();
    }

    public void setFilterWithConfig(String config) {
        imageHandler.setFilterWithConfig(config);
        invalidate();
    }

    public void setFilterIntensityForIndex(float intensity, int index, boolean shouldProcess) {
        imageHandler.setFilterIntensityAtIndex(intensity, index, shouldProcess);
        invalidate();
    }

    // only aspect-fit drawing is done
    public void setDisplayMode(DisplayMode mode) {
        invalidate();
    }

    public void queueEvent(Runnable event) {
        if (isAttachedToWindow()) {
            // Events run on the main thread, posted if the view is attached and run at once
            // otherwise, whereas a GLSurfaceView runs queued events on its GL render thread.
            post(event);
        } else {
            event.run();
        }
    }

    public CGEImageHandler getImageHandler() {
        return imageHandler;
    }

    public void requestRender() {
        invalidate();
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // The callback runs at once on the calling thread and gets the held, unfiltered image,
        // where the library hands back the filtered rendering.
        callback.get(imageHandler.getResultBitmap());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = imageHandler.getResultBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || bitmapWidth <= 0 || bitmapHeight <= 0) {
            return;
        }
        float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
        int width = Math.round(bitmapWidth * scale);
        int height = Math.round(bitmapHeight * scale);
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        drawRect.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, null, drawRect, null);
    }
}
