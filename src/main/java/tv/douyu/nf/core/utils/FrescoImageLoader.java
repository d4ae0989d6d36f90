/*
 * Adapts the Fresco image pipeline to the ImageLoader.Loader interface. init configures Fresco
 * with an OkHttp network client, RGB_565 bitmaps and a size-limited disk cache. Every other method
 * goes through Fresco's static pipeline or the application context stored by init, so init must
 * run first. Plain display calls hand URIs to SimpleDraweeViews directly. Thumbnails, backgrounds
 * and fetched bitmaps are decoded through fetchDecodedImage subscriptions, and each bitmap is
 * copied before the pipeline releases it. The cache helpers evict or clear Fresco's memory and
 * disk caches and measure the image_cache directory on disk.
 */
package tv.douyu.nf.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import douyu.domain.extension.ImageLoader;

import java.io.File;
import java.net.URLConnection;

import okhttp3.OkHttpClient;

public class FrescoImageLoader implements ImageLoader.Loader {
    /**
     * Application context saved by init and null until then. It is the caller context for pipeline
     * requests, supplies resources when bitmaps are wrapped in drawables, and locates the cache
     * directory.
     */
    Context context;
    /**
     * 图片缓存文件名
     */
    private static final String cacheDirName = "image_cache";

    /**
     * 图片缓存文件大小
     */
    private static final int IMAGE_CACHE_MAX_SIZE = 100 * 1024 * 1024;//< 默认网络图片缓存最大体积(100M)

    /**
     * 初始化
     *
     * @param context 应用程序上下文
     */
    @Override
    public void init(final Context context) {
        // Only the application context is kept, so the long-lived loader and Fresco do not hold on
        // to whatever activity or service was passed in.
        final Context applicationContext = context.getApplicationContext();
        this.context = applicationContext;

        // The cache directory is created up front because the disk cache configured below is
        // rooted in it.
        if (!applicationContext.getApplicationContext().getCacheDir().exists()) {
            applicationContext.getApplicationContext().getCacheDir().mkdirs();
        }

        // Disk cache limits are 100 * 1024 * 1024 = 104,857,600 bytes normally, half of that
        // (52,428,800) when disk space is low, and 30 * 1024 * 1024 = 31,457,280 bytes when it is
        // very low. The cache lives in cacheDir/image_cache, the same path that getCachePath and
        // getCacheSize read.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(applicationContext)
                .setBaseDirectoryPath(applicationContext.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(cacheDirName)
                .setMaxCacheSize(IMAGE_CACHE_MAX_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(IMAGE_CACHE_MAX_SIZE / 2)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * 1024 * 1024)
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // Network fetches go through the OkHttp client. RGB_565 stores 2 bytes per pixel with no
        // alpha instead of 4, so a 1000 x 1000 image takes about 2 MB decoded instead of 4 MB. The
        // main and small-image disk caches share one config.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(applicationContext, okHttpClient)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(diskCacheConfig)
                .build();
        // This must complete before any Fresco.getImagePipeline() or controller-builder call made
        // by the other methods.
        Fresco.initialize(applicationContext, config);
    }

    /**
     * 获取默认占位图资源id（背景图）
     *
     * @return
     */
    @Override
    public int getPlaceholderRes() {
        // Zero means no placeholder; loadInto compares the caller's value against this.
        return 0;
    }

    /**
     * 加载图片到视图
     *
     * @param targetView 目标视图
     * @param imageUrl   访问路径
     */
    @Override
    public void loadInto(final int placeholderRes, final ImageView targetView, final Uri imageUrl, ImageLoader.CallBack call) {
        // Loading happens only when the caller passes the value getPlaceholderRes returns, which
        // is 0; any other placeholder id returns without touching the view.
        if (placeholderRes == getPlaceholderRes()) {
            setDraweeUri(targetView, imageUrl, call);
        }
    }

    /**
     * 设置视图的图片
     *
     * @param targetView 目标视图
     * @param imageApi   api
     */
    private void setDraweeUri(final ImageView targetView, Uri imageApi, ImageLoader.CallBack call) {
        // Only a SimpleDraweeView can take a URI here; any other ImageView fails with a
        // RuntimeException instead of being ignored.
        if (!(targetView instanceof SimpleDraweeView)) {
            throw new RuntimeException(targetView + " is not SimpleDraweeView !!!");
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) targetView;
        draweeView.setImageURI(imageApi);
    }

    /**
     * Builds a controller that starts animated images automatically and attaches it to the view,
     * replacing the view's current controller.
     */
    private void applyController(SimpleDraweeView targetView, Uri imageApi) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageApi).setAutoPlayAnimations(true).build();
        targetView.setController(controller);
    }


    /**
     * 通过后缀名获取对应的url的MimeType
     *
     * @param url
     * @return
     */
    public static String getMimeType(String url) {
        // Null or empty input returns an empty string rather than null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Lower-casing makes the extension match case-insensitive, so "Photo.JPG" is looked up as
        // "photo.jpg" and yields "image/jpeg". An extension the JDK table does not know returns
        // null.
        return URLConnection.guessContentTypeFromName(url.toLowerCase());
    }

    @Override
    public void setCornerRadius(ImageView targetView, float cornerRadius) {
        if (!(targetView instanceof SimpleDraweeView)) {
            throw new RuntimeException(targetView + " is not SimpleDraweeView !!!");
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) targetView;
        // Rounding is set on the view's existing hierarchy. A later setBackgroundRes call installs
        // a new hierarchy and drops this radius.
        draweeView.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
    }

    @Override
    public void displayThumbnail(final ImageView view, Uri url, Uri checkUrl) {
        // Both subscribers share this array: slot 0 receives the url image and slot 1 the checkUrl
        // image. Whichever callback finds the other slot filled builds the state drawable, so the
        // two fetches may finish in either order.
        final Bitmap[] bitmaps = new Bitmap[2];
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                     // The pipeline's bitmap is only valid during this callback,
                                     // so a mutable ARGB_8888 copy is kept in the slot; a null
                                     // result stores null.
                                     if (bitmap == null) {
                                         bitmaps[0] = bitmap;
                                     } else {
                                         bitmaps[0] = bitmap
                                                 .copy(Bitmap.Config.ARGB_8888, true);
                                     }
                                     // Builds only once the checkUrl slot already holds a bitmap.
                                     if (bitmaps[1] != null) {
                                         buildStateDrawable(view, bitmaps);
                                     }
                                 }

                                 // A failure leaves slot 0 null, so the other subscriber's check
                                 // keeps the drawable from being built.
                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                 }
                             },
                CallerThreadExecutor.getInstance());
        // Second request, for the default-state image, runs in parallel with the first.
        ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(checkUrl)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource2 =
                Fresco.getImagePipeline().fetchDecodedImage(request2, context);
        dataSource2.subscribe(new BaseBitmapDataSubscriber() {
                                  @Override
                                  public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                      if (bitmap == null) {
                                          bitmaps[1] = bitmap;
                                      } else {
                                          bitmaps[1] = bitmap
                                                  .copy(Bitmap.Config.ARGB_8888, true);
                                      }
                                      // Mirrors the check above: builds only once the url slot
                                      // already holds a bitmap.
                                      if (bitmaps[0] != null) {
                                          buildStateDrawable(view, bitmaps);
                                      }
                                  }

                                  @Override
                                  public void onFailureImpl(DataSource dataSource) {
                                  }
                              },
                CallerThreadExecutor.getInstance());
    }

    @Override
    public void displayBackground(final View view, Uri url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // CallerThreadExecutor adds no thread hop, so this callback runs on whichever pipeline
        // thread delivers the result.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                                     // setBackground must run on the UI thread. The copy is made
                                     // during the callback, while the pipeline's bitmap is valid.
                                     final Bitmap copy = bitmap == null ? null
                                             : bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                     view.post(new Runnable() {
                                         @Override
                                         public void run() {
                                             // A null result installs a BitmapDrawable with no
                                             // bitmap, which clears the visible background;
                                             // otherwise the copy made above is used.
                                             if (bitmap == null) {
                                                 view.setBackground(
                                                         new BitmapDrawable(context.getResources(), bitmap));
                                             } else {
                                                 view.setBackground(
                                                         new BitmapDrawable(context.getResources(), copy));
                                             }
                                         }
                                     });

                                 }

                                 // Failures leave the current background unchanged.
                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                 }
                             },
                CallerThreadExecutor.getInstance());
    }

    @Override
    public void fetchBitmap(Uri url, final ImageLoader.ResultBitmap callback) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        // On success the callback receives onCancel first, then onBitmap with an ARGB_8888 copy or
        // null. On failure it receives onDataSource with the failed source, then onCancel. Every
        // call arrives on the delivering thread, not necessarily the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                                     callback.onCancel();
                                     if (bitmap == null) {
                                         callback.onBitmap(bitmap);
                                     } else {
                                         // The copy belongs to the callback; the pipeline's
                                         // original is released after this method returns.
                                         callback.onBitmap(bitmap
                                                 .copy(Bitmap.Config.ARGB_8888, true));
                                     }

                                 }

                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                     callback.onDataSource(dataSource);
                                     callback.onCancel();
                                 }

                             },
                CallerThreadExecutor.getInstance());

    }

    @Override
    public void preload(Uri url) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();
        // The decoded image is requested only to fill Fresco's caches. Both callbacks are empty,
        // so no result reaches the caller.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                                 }

                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                 }

                             },
                CallerThreadExecutor.getInstance());
    }

    @Override
    public void clearCache() {
        // Drops every entry from Fresco's memory and disk caches, affecting all images, not just
        // one URI.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
    }

    @Override
    public boolean isCached(Uri url) {
        // Checks only the decoded-bitmap memory cache, so an image held only on disk reports
        // false.
        return Fresco.getImagePipeline().isInBitmapMemoryCache(url);
    }

    @Override
    public void evictCache(Uri url) {
        // Removes this URI from memory and disk, so the next request for it fetches from the
        // network again.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(url);
        imagePipeline.evictFromDiskCache(url);
        imagePipeline.evictFromCache(url);
    }

    @Override
    public void removeCache(Uri url) {
        // Same eviction as evictCache: the URI's memory and disk entries are removed.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.evictFromMemoryCache(url);
        imagePipeline.evictFromDiskCache(url);
        imagePipeline.evictFromCache(url);
    }

    @Override
    public void setBackgroundRes(View view, int id) {
        if (!(view instanceof SimpleDraweeView)) {
            throw new RuntimeException(view + " is not SimpleDraweeView !!!");
        }
        Drawable drawable = view.getResources().getDrawable(id);
        SimpleDraweeView draweeView = (SimpleDraweeView) view;
        // A new hierarchy replaces the view's current one, so rounding from setCornerRadius and
        // any other earlier settings are not carried over. The drawable is drawn beneath the
        // image.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(view.getResources())
                .setBackground(drawable).build();
        draweeView.setHierarchy(hierarchy);
    }

    @Override
    public String getCachePath() {
        // This is the same cacheDir/image_cache location the disk cache was configured with in
        // init.
        return new File(context.getApplicationContext().getCacheDir(), cacheDirName).getAbsolutePath();
    }

    @Override
    public long getCacheSize() {
        long counts = 0;
        // Any exception while walking the directory is printed and reported as size 0.
        try {
            counts = getDirectorySize(new File(context.getApplicationContext().getCacheDir(), cacheDirName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return counts;
    }


    /**
     * Returns a drawable that shows the url image (slot 0) when pressed, checked or selected, and
     * the checkUrl image (slot 1) otherwise. The drawable is posted to the view's thread.
     */
    private StateListDrawable buildStateDrawable(final ImageView view, final Bitmap[] bitmap) {
        final StateListDrawable stateDrawable = new StateListDrawable();
        Drawable disDrawable = new BitmapDrawable(context.getResources(), bitmap[1]);
        Drawable selDrawable = new BitmapDrawable(context.getResources(), bitmap[0]);
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, selDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_checked}, selDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, selDrawable);
        // StateListDrawable picks the first entry whose states match, and the empty set matches
        // every state, so the default entry must stay last.
        stateDrawable.addState(new int[]{}, disDrawable);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setImageDrawable(stateDrawable);
            }
        });
        // The drawable is returned at once, but the view only receives it when the posted runnable
        // runs.
        return stateDrawable;
    }

    /**
     * 递归计算目录下所有文件的总大小
     *
     * @param path
     * @return
     */
    public long getDirectorySize(File path) throws Exception {
        long size = 0;
        // listFiles returns null when path is not a readable directory, which gives 0. Nested
        // directories are summed recursively, so a 10-byte file plus a subfolder holding a 5-byte
        // file yields 15.
        File[] files = path.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirectorySize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        }
        return size;
    }

}
