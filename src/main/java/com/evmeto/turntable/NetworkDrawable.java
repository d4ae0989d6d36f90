/*
 * Shows a placeholder drawable until an image fetched by URL through Fresco's image pipeline
 * arrives, then draws that image stretched over its bounds. The constructor starts the fetch at
 * once. The subscriber clears the placeholder, stores the copy and calls invalidateSelf, so the
 * drawable's callback can redraw; for an icon that callback is a TableColumn. Bounds given to
 * setBounds are kept here, passed on to the placeholder and also reported as the intrinsic size.
 */
package com.evmeto.turntable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class NetworkDrawable extends Drawable
{

    public NetworkDrawable(@NonNull final Context context, @NonNull String url, @Nullable Drawable placeholder)
    {
        this.placeholder = placeholder;

        ImageRequest request = ImageRequest.fromUri(url);
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(request, context);
        // The callback runs on the UI thread, where drawing happens. A failure does nothing, so
        // the placeholder stays.
        dataSource.subscribe(new BaseBitmapDataSubscriber()
        {
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource)
            {
            }

            @Override
            protected void onNewResultImpl(Bitmap bitmap)
            {
                if (bitmap != null)
                {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Null or zero-sized results are ignored, so the placeholder keeps showing.
                    if (width != 0 && height != 0)
                    {
                        // Dropping the placeholder switches draw to the bitmap branch.
                        NetworkDrawable.this.placeholder = null;
                        // The pipeline owns the delivered bitmap only during this callback,
                        // so a private copy is kept.
                        NetworkDrawable.this.bitmap = bitmap.copy(
                                bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                        invalidateSelf();
                    }

                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * The placeholder takes priority while it is set, and with neither a placeholder nor a bitmap
     * nothing is drawn. A null source rect draws the whole bitmap scaled into the bounds.
     */
    public void draw(@NonNull Canvas canvas)
    {
        if (placeholder != null)
        {
            placeholder.draw(canvas);
        }
        else if (bitmap != null)
        {
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
    }

    /**
     * Intrinsic size follows the current bounds, so it is zero until setBounds has been called.
     */
    public int getIntrinsicHeight()
    {
        return bounds.height();
    }

    public int getIntrinsicWidth()
    {
        return bounds.width();
    }

    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    protected void onBoundsChange(Rect bounds)
    {
        this.bounds.set(bounds);
        if (placeholder != null)
        {
            // The placeholder is resized to cover the same area the loaded image will fill.
            placeholder.setBounds(bounds);
        }
    }

    public void setAlpha(@IntRange(from = 0L, to = 255L) int i)
    {
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter)
    {
    }

    /**
     * Copy of the loaded image; null until a non-empty result arrives.
     */
    private Bitmap bitmap;
    private final Rect bounds = new Rect();
    private Drawable placeholder;

}
