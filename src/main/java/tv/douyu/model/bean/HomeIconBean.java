/*
 * Downloads icon images from remote URLs and hands them to a BitmapDoneCallback as Android
 * drawables. loadIcons resets both counters and starts one asynchronous GET per URL. The single
 * icon and the scaled icon are each reported as soon as they arrive. Tab and state images are
 * stored in maps keyed by URL, and each group is reported once when its counter reaches the size
 * of its URL list; state images are paired into StateListDrawables. The fastjson-mapped fields at
 * the end are not read by the loading code.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import tv.douyu.control.manager.BottomTabBarManager;
import tv.douyu.misc.util.DisPlayUtil;

public class HomeIconBean {

    /**
     * Read in pairs by buildStateDrawables: each even index holds the normal image and the odd
     * index after it holds the image shown when pressed, checked or selected.
     */
    public List<String> stateUrls = new ArrayList<>();
    public String iconUrl;
    public String scaledIconUrl;
    public List<String> tabUrls = new ArrayList<>();

    /**
     * buildTabDrawables builds only when exactly this many distinct tab bitmaps are stored, and it
     * reads only the first three entries of tabUrls.
     */
    private final int tabCount = 3;
    /**
     * Computed once, when the object is constructed, from the BottomTabBarManager singleton, at
     * two images per tab; for example 5 tabs require 10 stored state bitmaps.
     */
    private final int stateCount = BottomTabBarManager.getInstance().getTabCount()*2;

    /**
     * Keyed by URL, so two identical URLs in stateUrls share one entry and the map can end up
     * smaller than the list.
     */
    private Map<String, Bitmap> stateBitmaps = new HashMap<>();

    private Map<String, Bitmap> tabBitmaps = new HashMap<>();

    /**
     * Incremented only on a non-null response and compared with the list size to decide when a
     * group is complete, so a download that fails or returns null leaves that group unreported.
     */
    private AtomicInteger tabLoadCount = new AtomicInteger(0);
    private AtomicInteger stateLoadCount = new AtomicInteger(0);

    /**
     * Read when each response arrives, not when loadIcons starts, so a callback set later still
     * gets later results; while it is null, single-icon results are dropped.
     */
    private BitmapDoneCallback callback;

    public BitmapDoneCallback getCallback() {
        return callback;
    }

    public void setCallback(BitmapDoneCallback callback) {
        this.callback = callback;
    }

    public interface BitmapDoneCallback {
        void onTabIconsLoaded(List<Drawable> drawables);
        void onIconLoaded(Drawable drawable);
        void onScaledIconLoaded(Drawable drawable);
        void onStateIconsLoaded(List<StateListDrawable> drawables);
    }

    /**
     * Returns null unless the map holds exactly stateCount bitmaps. Example: stateCount 4 gives i
     * = 0 and 2, which builds two drawables, from URLs 0/1 and from URLs 2/3.
     */
    private List<StateListDrawable> buildStateDrawables(Context context){
        List<StateListDrawable> stateDrawables = null;
        if(stateBitmaps.size() == stateCount){
            stateDrawables = new ArrayList<>();
            for(int i = 0; i<stateCount; i+=2){
                StateListDrawable stateListDrawable = new StateListDrawable();
                BitmapDrawable normalStateDrawable = new BitmapDrawable(context.getResources(),
                        stateBitmaps.get(stateUrls.get(i)));
                BitmapDrawable checkedStateDrawable = new BitmapDrawable(context.getResources(),
                        stateBitmaps.get(stateUrls.get(i+1)));
                // A StateListDrawable uses the first entry whose states match, so the empty state
                // set added below has to come last, or it would match every state and hide the
                // checked image.
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                        checkedStateDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                        checkedStateDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                        checkedStateDrawable);
                // default state
                stateListDrawable.addState(new int[]{}, normalStateDrawable);
                stateDrawables.add(stateListDrawable);
            }
        }
        return stateDrawables;
    }

    /**
     * Returns null unless exactly tabCount bitmaps are stored; the result follows the order of
     * tabUrls, not the order in which the downloads finished.
     */
    private List<Drawable> buildTabDrawables(Context context){
        List<Drawable> tabDrawables = null;
        if(tabBitmaps.size() == tabCount){
            tabDrawables = new ArrayList<>();
            for(int i = 0; i<tabCount; i++){
                BitmapDrawable tabDrawable = new BitmapDrawable(context.getResources(),
                        tabBitmaps.get(tabUrls.get(i)));
                tabDrawables.add(tabDrawable);
            }
        }
        return tabDrawables;
    }

    /**
     * Scales the bitmap so that its height becomes 26dp. At 2 px per dp the target is 52 px, so a
     * bitmap 104 px high gets a scale of 0.5.
     */
    private Drawable toScaledDrawable(Context context, Bitmap bitmap){
        float scale = (float)DisPlayUtil.dip2px(context, 26f)/bitmap.getHeight();
        bitmap = DisPlayUtil.scaleBitmap(bitmap, scale);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Drawable toDrawable(Context context, Bitmap bitmap){
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Only the counters are reset; the two maps keep entries from earlier calls, and a URL that is
     * loaded again overwrites its own entry.
     */
    public void loadIcons(final Context context){
        tabLoadCount.set(0);
        stateLoadCount.set(0);
        // Nothing is requested for a null or empty URL, and onError is empty, so a failure
        // produces no callback at all.
        if(!TextUtils.isEmpty(iconUrl)){
            OkHttpUtils.get().url(iconUrl).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Bitmap response) {
                    handleBitmap(response);
                }

                public void handleBitmap(Bitmap bitmap) {
                    if (bitmap != null && callback != null) {
                        callback.onIconLoaded(toDrawable(context, bitmap));
                    }
                }
            });
        }
        if(!TextUtils.isEmpty(scaledIconUrl)){
            OkHttpUtils.get().url(scaledIconUrl).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Bitmap response) {
                    handleBitmap(response);
                }

                public void handleBitmap(Bitmap bitmap){
                    if(bitmap!=null && callback!=null){
                        callback.onScaledIconLoaded(toScaledDrawable(context, bitmap));
                    }
                }
            });
        }
        // Empty tab URLs are skipped without a request.
        for(final String url :tabUrls){
            if(TextUtils.isEmpty(url)){
                continue;
            }
            OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Bitmap response) {
                    handleBitmap(response);
                }

                public void handleBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        tabLoadCount.incrementAndGet();
                        tabBitmaps.put(url, bitmap);
                        // Example: three distinct non-empty tabUrls that all succeed bring the
                        // count to 3 and deliver three drawables; if the map does not hold exactly
                        // tabCount bitmaps, the callback receives null.
                        if (tabLoadCount.get() == tabUrls.size()) {
                            if (callback != null) {
                                callback.onTabIconsLoaded(buildTabDrawables(context));
                            }
                        }
                    }
                }
            });
        }
        // Unlike the tab loop, this loop has no empty-URL check, so every entry is requested.
        for(final String url :stateUrls){
            OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Bitmap response) {
                    handleBitmap(response);
                }

                public void handleBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        stateLoadCount.incrementAndGet();

                        // Each state image is resized to a 24dp square before it is stored, and
                        // the map keeps only the resized bitmap.
                        int size = DisPlayUtil.dip2px(context, 24f);
                        bitmap = DisPlayUtil.resizeBitmap(bitmap, size, size);

                        stateBitmaps.put(url, bitmap);

                        // Uses the same completion rule as the tab group; buildStateDrawables
                        // passes null to the callback when the map size differs from stateCount.
                        if (stateLoadCount.get() == stateUrls.size()) {
                            if (callback != null) {
                                callback.onStateIconsLoaded(buildStateDrawables(context));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * These fields are filled from JSON under the keys shown and are independent of the URL lists
     * used by loadIcons.
     */
    @JSONField(name = "icon_paths")
    public List<String> iconPaths;
    @JSONField(name = "logo_url")
    public String logoUrl;
    @JSONField(name = "menu_keys")
    public List<String> menuKeys;
    @JSONField(name = "top_icon_url")
    public String topIconUrl;

}
