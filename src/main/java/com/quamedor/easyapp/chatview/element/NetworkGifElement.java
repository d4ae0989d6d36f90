/*
 * Shows a placeholder until an animated image, fetched as encoded bytes through the Fresco
 * pipeline, decodes into an android.graphics.Movie, then plays it. load runs the placeholder's
 * load and, if the weakly held context is still alive, fetches the encoded bytes for uri. The
 * result handler copies the bytes out of the pooled buffer, decodes the movie and fits it to the
 * size requested through resize. It then stores scale factors and calls notifyLoaded. drawContent
 * plays frames by elapsed wall-clock time and asks for a new frame after each draw. setSource must
 * precede setCallback, since load reads the source at that point.
 */
package com.quamedor.easyapp.chatview.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.support.annotation.NonNull;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;

import java.lang.ref.WeakReference;

@Deprecated
public class NetworkGifElement extends PlaceholderElement {
    /**
     * Held weakly so the element does not keep the context alive; a collected context means no
     * fetch.
     */
    private WeakReference<Context> contextRef = null;
    private Movie movie = null;
    private long startTime = 0;
    private float scaleX;
    private float scaleY;
    private int duration;
    private String uri = null;

    @Override
    void drawContent(Canvas canvas) {
        if (movie != null) {
            long timeNow = System.currentTimeMillis();
            // The first draw fixes the start time; later draws show the elapsed time modulo
            // duration, so 2500 ms into a 1000 ms movie shows 500.
            if (startTime == 0) {
                startTime = timeNow;
            }
            int saveCount = canvas.save();
            canvas.scale(scaleX, scaleY);
            // A zero duration cannot be used as a modulo divisor, so such a movie is drawn without
            // requesting further frames.
            if (duration > 0) {
                movie.setTime((int) ((timeNow - startTime) % duration));
                movie.draw(canvas, 0f, 0f);
                canvas.restoreToCount(saveCount);
                notifyFrameUpdated();
            } else {
                movie.draw(canvas, 0f, 0f);
                canvas.restoreToCount(saveCount);
            }
        } else {
            // Until the movie arrives, the placeholder is drawn.
            super.drawContent(canvas);
        }
    }

    @Override
    public boolean isAvailable() {
        // True once a movie is decoded, and otherwise only if the placeholder is available.
        return movie != null || super.isAvailable();
    }

    @Override
    void load() {
        super.load();
        Context context = contextRef == null ? null : contextRef.get();
        if (context != null) {
            DataSource<CloseableReference<PooledByteBuffer>> bufferSource =
                    Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), context);
            bufferSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                // Failures change nothing, leaving the placeholder visible.
                @Override
                protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                }

                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    CloseableReference<PooledByteBuffer> reference = dataSource.getResult();
                    if (reference != null && reference.get() != null) {
                        PooledByteBuffer buffer = reference.get();
                        // Movie.decodeByteArray takes a heap array, so the pooled bytes are copied
                        // out in full before the reference is released.
                        byte[] data = new byte[buffer.size()];
                        buffer.read(0, data, 0, data.length);
                        Movie movie = Movie.decodeByteArray(data, 0, data.length);
                        if (movie != null) {
                            int imageWidth = movie.width();
                            int imageHeight = movie.height();
                            int duration = movie.duration();
                            if (imageWidth > 0 && imageHeight > 0) {
                                // Refits from the requested size: a requested width of 200 with
                                // height 0 and a 100x50 movie gives 200x100 at scale 1, so scaleX
                                // and scaleY are both 2.
                                applyPlaceholderSize(imageWidth, imageHeight);
                                scaleX = (float) getWidth() / (float) imageWidth;
                                scaleY = (float) getHeight() / (float) imageHeight;
                                NetworkGifElement.this.movie = movie;
                                NetworkGifElement.this.duration = duration;
                                // The size has changed, so the callback is asked to lay out again.
                                notifyLoaded();
                            }
                        }
                    }

                    // Reached whether or not decoding succeeded, so the pooled buffer is released
                    // on every normal path through this handler.
                    CloseableReference.closeSafely(reference);
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    public final NetworkGifElement setSource(@NonNull Context context, @NonNull String uri) {
        contextRef = new WeakReference<>(context);
        this.uri = uri;
        return this;
    }
}
