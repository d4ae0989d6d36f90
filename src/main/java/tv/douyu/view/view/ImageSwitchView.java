/*
 * Cycles one image view through a list of image URLs using a main-thread handler. loadImages
 * replaces the list and shows the first image, and a single self-reposting runnable advances the
 * index and reschedules itself. The runnable is posted only when there are two or more images. It
 * is cancelled before every reschedule, so at most one chain is pending, and it is stopped on
 * detach and restarted on attach.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import douyu.domain.extension.ImageLoader;

/**
 * Shows a list of images (the fans' award pictures) one after the other, switching every
 * SWITCH_INTERVAL_MS; with no images it is hidden.
 */
public class ImageSwitchView extends FrameLayout {

    private static final long SWITCH_INTERVAL_MS = 3000;

    private final List<String> images = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomImageView imageView;
    private int index;

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            if (images.isEmpty()) {
                return;
            }
            // Wraps to the start: with 3 images, index 2 becomes 0.
            index = (index + 1) % images.size();
            show();
            handler.postDelayed(this, SWITCH_INTERVAL_MS);
        }
    };

    public ImageSwitchView(Context context) {
        super(context);
        init(context);
    }

    public ImageSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new CustomImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void loadImages(List<String> urls) {
        // Cancels any pending switch first, so a reload never leaves two chains posting in
        // parallel.
        handler.removeCallbacks(switchTask);
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        index = 0;
        if (images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        show();
        // A single image is shown without a timer, since switching would only reload the same URL.
        if (images.size() > 1) {
            handler.postDelayed(switchTask, SWITCH_INTERVAL_MS);
        }
    }

    public void setImages(List<String> urls) {
        loadImages(urls);
    }

    public void clearImages() {
        handler.removeCallbacks(switchTask);
        images.clear();
        imageView.setImageDrawable(null);
        setVisibility(GONE);
    }

    public void clear() {
        clearImages();
    }

    private void show() {
        // Needs index to lie within the list; both callers reach this only with a non-empty list
        // and an index from 0 or the modulo step.
        ImageLoader.getInstance().display(imageView, images.get(index));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(switchTask);
        if (images.size() > 1) {
            handler.postDelayed(switchTask, SWITCH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }
}
