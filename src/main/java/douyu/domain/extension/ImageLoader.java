package douyu.domain.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.base.SoraApplication;
import tv.douyu.nf.core.utils.FrescoImageLoader;

/**
 * The app's one way of loading images. The work is done by a Loader (the Fresco one); it is created
 * and initialised with the application on first use. Drawee views (CustomImageView) get the URL
 * set; other ImageViews get the fetched bitmap.
 */
public class ImageLoader {

    /**
     * What a loader does; FrescoImageLoader is the one in use.
     */
    public interface Loader {
        void init(Context context);

        int getPlaceholderRes();

        void loadInto(int placeholderRes, ImageView targetView, Uri imageUrl, CallBack call);

        void setCornerRadius(ImageView targetView, float cornerRadius);

        void displayThumbnail(ImageView view, Uri url, Uri checkUrl);

        void displayBackground(View view, Uri url);

        void fetchBitmap(Uri url, ResultBitmap callback);

        void preload(Uri url);

        void clearCache();

        boolean isCached(Uri url);

        void evictCache(Uri url);

        void removeCache(Uri url);

        void setBackgroundRes(View view, int id);

        String getCachePath();

        long getCacheSize();
    }

    /**
     * Outcome of a display.
     */
    public interface CallBack {
        void onSuccess(Object obj);

        void onError(Exception e);
    }

    /**
     * Receives a fetched bitmap (null when the image could not be decoded).
     */
    public interface ResultBitmap {
        void onBitmap(Bitmap bitmap);

        void onCancel();

        void onDataSource(DataSource dataSource);
    }

    private static ImageLoader instance;

    private final Loader loader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Loader loader) {
        this.loader = loader;
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            Loader loader = new FrescoImageLoader();
            loader.init(SoraApplication.getInstance());
            instance = new ImageLoader(loader);
        }
        return instance;
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * Shows the image at url (http(s), file:// or asset:///) in view.
     */
    public void display(ImageView view, String url) {
        displayCallback(view, url, null);
    }

    public void display(ImageView view, Uri uri) {
        displayUri(view, uri);
    }

    public void displayUri(ImageView view, Uri uri) {
        show(view, uri, null);
    }

    public void displayUri(ImageView view, String url) {
        show(view, toUri(url), null);
    }

    public void load(ImageView view, String url) {
        display(view, url);
    }

    public void loadImage(ImageView view, String url) {
        display(view, url);
    }

    /**
     * Shows the image again even when the same url is cached (the face files may be replaced).
     */
    public void refresh(ImageView view, String url) {
        Uri uri = toUri(url);
        if (uri != null) {
            loader.evictCache(uri);
        }
        show(view, uri, null);
    }

    public void displayCallback(ImageView view, String url, CallBack callBack) {
        show(view, toUri(url), callBack);
    }

    private void show(final ImageView view, Uri uri, final CallBack callBack) {
        if (view == null) {
            return;
        }
        if (view instanceof SimpleDraweeView) {
            loader.loadInto(loader.getPlaceholderRes(), view, uri, callBack);
            return;
        }
        if (uri == null) {
            view.setImageDrawable(null);
            return;
        }
        loader.fetchBitmap(uri, new ResultBitmap() {
            @Override
            public void onBitmap(final Bitmap bitmap) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                        if (callBack != null) {
                            callBack.onSuccess(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDataSource(DataSource dataSource) {
                if (callBack != null) {
                    final Throwable failure = dataSource == null ? null : dataSource.getFailureCause();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(failure instanceof Exception ? (Exception) failure : new Exception("image load failed"));
                        }
                    });
                }
            }
        });
    }

    public void fetchBitmap(String url, ResultBitmap callback) {
        Uri uri = toUri(url);
        if (uri == null) {
            callback.onBitmap(null);
            return;
        }
        loader.fetchBitmap(uri, callback);
    }

    /**
     * Loads url into the caches only.
     */
    public void preloadUrl(String url) {
        Uri uri = toUri(url);
        if (uri != null) {
            loader.preload(uri);
        }
    }

    public void setBackgroundRes(View view, int resId) {
        loader.setBackgroundRes(view, resId);
    }

    public void clearCache() {
        loader.clearCache();
    }

    /**
     * Bytes on disk in the image cache.
     */
    public long getCacheSize() {
        return loader.getCacheSize();
    }
}
