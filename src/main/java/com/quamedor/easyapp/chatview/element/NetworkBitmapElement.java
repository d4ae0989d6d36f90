/*
 * Shows a placeholder until a bitmap, fetched and decoded through the Fresco image pipeline,
 * arrives; the bitmap is then drawn stretched into the element. load first runs the placeholder's
 * load, then requests the decoded image for uri if the weakly held context is still alive. On a
 * result, the element is refitted from the size requested through resize, keeping the image's
 * aspect ratio. A copy of the bitmap is kept, and notifyLoaded asks for relayout. setSource must
 * come before setCallback, because load reads the context and uri when the callback is attached.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.lang.ref.WeakReference;

public class NetworkBitmapElement extends PlaceholderElement {
    /**
     * Destination rectangle for drawBitmap; it matches the element size once the image has
     * arrived.
     */
    private final Rect bounds = new Rect();
    private Bitmap bitmap = null;
    private WeakReference<Context> contextRef = null;
    private String uri = null;

    @Override
    void drawContent(Canvas canvas) {
        // A missing or recycled bitmap falls back to drawing the placeholder.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        } else {
            super.drawContent(canvas);
        }
    }

    @Override
    void load() {
        super.load();
        // The context is held weakly, so if it has been collected no fetch starts and the
        // placeholder stays.
        Context context = contextRef == null ? null : contextRef.get();
        if (context != null) {
            DataSource<CloseableReference<CloseableImage>> bitmapSource =
                    Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), context);
            // The callback runs on the UI thread, where drawing and layout happen.
            bitmapSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                }

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap != null) {
                        int imageWidth = bitmap.getWidth();
                        int imageHeight = bitmap.getHeight();

                        // A zero-sized bitmap is ignored, as if no result had arrived.
                        if (imageWidth > 0 && imageHeight > 0) {
                            // Refitting starts again from the requested size, so the placeholder's
                            // computed size does not constrain the image.
                            applyPlaceholderSize(imageWidth, imageHeight);
                            bounds.set(0, 0, getWidth(), getHeight());
                            // The pipeline owns the delivered bitmap only during this callback,
                            // so a private copy is kept.
                            NetworkBitmapElement.this.bitmap = bitmap.copy(
                                    bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                            // The size has changed, so the callback is asked to lay out again.
                            notifyLoaded();
                        }
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    @Override
    public boolean isAvailable() {
        // && binds tighter than ||, so this is true for a usable bitmap, or else whenever the
        // placeholder is available.
        return bitmap != null && !bitmap.isRecycled() || super.isAvailable();
    }

    public final NetworkBitmapElement setSource(@NonNull Context context, @NonNull String uri) {
        contextRef = new WeakReference<>(context);
        this.uri = uri;
        return this;
    }
}
