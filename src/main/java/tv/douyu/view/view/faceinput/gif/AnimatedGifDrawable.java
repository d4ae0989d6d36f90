package tv.douyu.view.view.faceinput.gif;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An animated GIF (a face in chat text) that plays on its own; the UpdateListener is told at each
 * new frame, so that the text holding it can be redrawn.
 */
public class AnimatedGifDrawable extends GifDrawable {

    public interface UpdateListener {
        void onUpdate();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Callback callback;

    public AnimatedGifDrawable(InputStream inputStream, final UpdateListener listener) throws IOException {
        super(inputStream);
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        callback = new Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                if (listener != null) {
                    listener.onUpdate();
                }
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
                handler.postAtTime(what, who, when);
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
                handler.removeCallbacks(what, who);
            }
        };
        setCallback(callback);
        start();
    }
}
