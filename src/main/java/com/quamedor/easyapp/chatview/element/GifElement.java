/*
 * Plays an animated image from a file path using android.graphics.Movie. load decodes the file,
 * sizes the element and stores scale factors that map movie pixels onto that size, then calls
 * notifyLoaded. Each drawContent picks the frame from wall-clock time elapsed since the first
 * draw, wrapped by the movie duration. It then calls notifyFrameUpdated, so each draw requests the
 * next frame.
 */
package com.quamedor.easyapp.chatview.element;

import android.graphics.Canvas;
import android.graphics.Movie;
import android.support.annotation.NonNull;

@Deprecated
public class GifElement extends PictureElement {
    private Movie movie = null;
    private long startTime = 0;
    private float scaleX;
    private float scaleY;
    private int duration;
    private String path;

    @Override
    void drawContent(Canvas canvas) {
        if (movie != null) {
            long timeNow = System.currentTimeMillis();
            // Timing starts at the first draw, not at load; with a 1000 ms duration, a draw 2500
            // ms later shows time 500.
            if (startTime == 0) {
                startTime = timeNow;
            }
            int saveCount = canvas.save();
            canvas.scale(scaleX, scaleY);
            // A duration of 0 cannot serve as the modulo divisor, so such a movie is drawn without
            // asking for further frames.
            if (duration > 0) {
                movie.setTime((int) ((timeNow - startTime) % duration));
                movie.draw(canvas, 0f, 0f);
                canvas.restoreToCount(saveCount);
                notifyFrameUpdated();
            } else {
                movie.draw(canvas, 0f, 0f);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    void load() {
        Movie movie = Movie.decodeFile(path);
        // If decoding fails, movie stays null, nothing is drawn and layout is not notified.
        if (movie == null) {
            return;
        }
        int imageWidth = movie.width();
        int imageHeight = movie.height();
        int duration = movie.duration();

        if (imageWidth > 0 && imageHeight > 0) {
            applyIntrinsicSize(imageWidth, imageHeight);
            // A 100x50 movie fitted to 200x100 gives scaleX and scaleY of 2.
            scaleX = (float) getWidth() / (float) imageWidth;
            scaleY = (float) getHeight() / (float) imageHeight;

            this.movie = movie;
            this.duration = duration;

            notifyLoaded();
        }
    }

    public final GifElement setPath(@NonNull String path) {
        this.path = path;
        return this;
    }
}
