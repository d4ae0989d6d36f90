/*
 * Keeps one shared, id-keyed cache of gift beans and their icon bitmaps. Gifts enter through
 * loadRoomGifts, which takes them from a room bean, or through cacheGifts, which takes a list.
 * Both store each gift under String.valueOf(id) and start asynchronous icon fetches whose
 * callbacks fill bitmapCache later, so a bitmap lookup can return null until its fetch completes.
 * Only the room path also decodes the three bundled DESERVE_* icons. The name, type and price
 * lookups read the same maps, and getGiftType and getGiftPrice give the DESERVE_* ids special
 * handling.
 */
package com.dy.live.common;

import air.tv.douyu.king.R;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dy.live.bean.RoomBean;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;

/**
 * @Description 礼物信息管理类
 */
public class GiftInfoManager {

    private static final String TAG = "ZC_GiftInfoManager";
    private static GiftInfoManager instance;

    /**
     * Keyed by the gift id as a decimal string, so the int and String overloads reach the same
     * entries; entries are added or replaced here but never removed.
     */
    private Map<String, GiftBean> giftMap;
    /**
     * Shares the string-id keys of giftMap and is filled later, from image-loader callbacks and
     * from the bundled DESERVE_* icons, not when a gift is stored.
     */
    private Map<String, Bitmap> bitmapCache;

    /**
     * getGiftType returns TYPE_DESERVE for the DESERVE_* ids; for other gifts it returns the
     * bean's type parsed as an int, not one of these constants.
     */
    public static final int TYPE_NORMAL = 1;//非特权礼物
    public static final int TYPE_DESERVE = 2;//特权礼物

    /**
     * 初级特权
     */
    public static final int DESERVE_PRIMARY_ID = 10001;
    /**
     * 中级特权
     */
    public static final int DESERVE_MIDDLE_ID = 10002;
    /**
     * 高级特权
     */
    public static final int DESERVE_ADVANCED_ID = 10003;

    /**
     * Lazy creation is synchronized, so concurrent first calls still end with a single instance.
     */
    public synchronized static GiftInfoManager getInstance() {
        if (instance == null) {
            instance = new GiftInfoManager();
        }
        return instance;
    }

    private GiftInfoManager() {
        giftMap = new HashMap<>();
        bitmapCache = new HashMap<>();
    }

    /**
     * 获取礼物信息
     */
    public void loadRoomGifts(RoomBean roomBean) {
        // A null room bean is ignored without a toast; the toast appears only when cacheRoomGifts
        // returns false.
        if (roomBean != null && !cacheRoomGifts(roomBean)) {
            ToastUtils.showToast("\u793c\u7269\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
        }
    }

    /**
     * @param roomBean
     * @return 返回记录礼物缓存是否成功
     */
    private boolean cacheRoomGifts(RoomBean roomBean) {
        // Returns true only when the list is non-empty and every entry is non-null. A null entry
        // stops the loop at once: for [A, null, B], A stays cached, B is not, no bitmaps are
        // loaded and false comes back.
        boolean isSuccess = false;
        if (roomBean != null) {
            ArrayList<GiftBean> giftBeans = roomBean.getGiftBeans();
            if (giftBeans != null && giftBeans.size() > 0) {
                for (int i = 0; i < giftBeans.size(); i++) {
                    GiftBean giftBean = giftBeans.get(i);
                    if (giftBean != null) {
                        giftMap.put(String.valueOf(giftBean.getId()), giftBean);
                    } else {
                        return isSuccess;
                    }
                }

                // Runs only after every gift of the list is in giftMap, so each bitmap fetched
                // here has its bean already cached.
                initGiftBitmaps(giftBeans);
                return true;
            }
        }
        return isSuccess;
    }

    /**
     * 缓存礼物
     */
    public void cacheGifts(List<GiftBean> list) {
        // The list and its entries must be non-null, since the loop and getId dereference them;
        // unlike the room path, nothing is reported and no DESERVE_* icons are decoded.
        for (GiftBean giftBean : list) {
            giftMap.put(String.valueOf(giftBean.getId()), giftBean);

            final String id = String.valueOf(giftBean.getId());
            final String url;
            if (TextUtils.isEmpty(giftBean.getMimg())) {
                url = giftBean.getMimg();
            } else {
                url = giftBean.getMimg();
            }
            // id comes from String.valueOf and is never null. An empty or null image url skips the
            // fetch, so that gift keeps no bitmap.
            if (url != null && id != null && !url.isEmpty() && !id.isEmpty()) {
                ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onBitmap(Bitmap bmp) {
                        if (bmp != null && id != null && !id.isEmpty()) {
                            // A later fetch for the same id replaces the bitmap stored earlier.
                            bitmapCache.put(id, bmp);
                        }
                    }

                    @Override
                    public void onDataSource(DataSource dataSource) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * 载入礼物的图片
     */
    private void initGiftBitmaps(ArrayList<GiftBean> giftBeans) {

        if (giftBeans != null && giftBeans.size() > 0) {
            for (int i = 0; i < giftBeans.size(); i++) {
                final GiftBean giftBean = giftBeans.get(i);
                final String id = String.valueOf(giftBean.getId());
                final String url;
                if (TextUtils.isEmpty(giftBean.getMimg())) {
                    url = giftBean.getMimg();
                } else {
                    url = giftBean.getMimg();
                }
                // The fetch is asynchronous: the bitmap lands under the gift's id only when the
                // loader calls onBitmap, which may be well after this method returns.
                ImageLoader.getInstance().fetchBitmap(url, new ImageLoader.ResultBitmap() {
                    @Override
                    public void onBitmap(Bitmap bmp) {
                        if (bmp != null) {
                            bitmapCache.put(id, bmp);
                            MasterLog.g("fetch gift info success-->id\uff1a" + id + " url:" + url);
                        }
                    }

                    @Override
                    public void onDataSource(DataSource dataSource) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            // The three bundled icons are decoded synchronously on each room load and overwrite
            // any bitmaps under 10001–10003; a decoding exception is logged and leaves the gift
            // fetches already started running.
            try {
                bitmapCache.put(String.valueOf(DESERVE_PRIMARY_ID), BitmapFactory.decodeResource(getResources2(), R.drawable.deserve_primary));
                bitmapCache.put(String.valueOf(DESERVE_MIDDLE_ID), BitmapFactory.decodeResource(getResources2(), R.drawable.deserve_middle));
                bitmapCache.put(String.valueOf(DESERVE_ADVANCED_ID), BitmapFactory.decodeResource(getResources2(), R.drawable.deserve_advanced));
            } catch (Exception ex) {
                ex.printStackTrace();
                MasterLog.f("initBitmapCache\n" + ex.toString());
            }
        }
    }

    @Nullable
    public GiftBean getGift(int giftId) {
        return getGift(String.valueOf(giftId));
    }

    @Nullable
    /** Same as getGift. */
    public GiftBean getGiftById(String giftId) {
        return getGift(giftId);
    }

    /** Same as getGift. */
    public GiftBean getGiftBean(String giftId) {
        return getGift(giftId);
    }

    /**
     * Returns null for an id not cached yet.
     */
    public GiftBean getGift(String giftId) {
        GiftBean giftBean = null;
        giftBean = giftMap.get(giftId);
        return giftBean;
    }

    public Bitmap getGiftBitmap(int id) {
        return getGiftBitmap(String.valueOf(id));
    }

    public Bitmap getGiftBitmap(String id) {
        // Null or empty ids give null without a map lookup; a known id also gives null until its
        // fetch has finished.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return bitmapCache.get(id);
    }

    public String getGiftName(String giftId) {
        if (TextUtils.isEmpty(giftId)) {
            return "";
        }

        // Empty ids, unknown ids and ids mapped to a null bean all give "", so callers never get
        // null from those cases.
        if (giftMap.containsKey(giftId)) {
            return giftMap.get(giftId) == null ? "" : giftMap.get(giftId).getName();
        } else {
            return "";
        }
    }

    /**
     * Checks run in order: empty id gives 0, a DESERVE_* id gives TYPE_DESERVE even if it is not
     * cached, a cached bean gives its parsed type, otherwise 0. For example, "10002" gives 2.
     */
    public int getGiftType(String giftId) {
        int type = 0;
        if (TextUtils.isEmpty(giftId)) {
            return type;
        }
        if (isDeserveGift(giftId)) {
            return TYPE_DESERVE;
        }
        GiftBean giftBean = giftMap.get(giftId);
        if (giftBean != null) {
            return NumberUtils.parseInt(giftBean.getType());
        }

        return type;

    }

    public int getGiftPrice(String giftId) {
        int price = 0;
        // The cache check runs before the switch, so a DESERVE_* id gets its fixed price only when
        // it is in giftMap. For example, a cached "10003" gives 5000, while an uncached one gives
        // 0.
        if (TextUtils.isEmpty(giftId) || giftMap.get(giftId) == null) {
            return price;
        }

        //特权情况，直接返回对应价格
        int id = NumberUtils.parseInt(giftId);
        switch (id) {
            case DESERVE_PRIMARY_ID:
                return 1500;
            case DESERVE_MIDDLE_ID:
                return 3000;
            case DESERVE_ADVANCED_ID:
                return 5000;
            default:
                return NumberUtils.parseInt(giftMap.get(giftId).getPc());
        }
    }

    /**
     * 判断是否有榜单礼物
     */
    public boolean hasRankGift() {

        // Returns true at the first cached bean that is a rank gift and skips null values.
        if (giftMap == null || giftMap.size() == 0) {
            return false;
        }

        Collection<GiftBean> giftBeans = giftMap.values();
        for (GiftBean giftBean : giftBeans) {
            if (giftBean != null && giftBean.isRankGift()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否特权礼物
     */
    public boolean isDeserveGift(String giftId) {

        // Only ids that parse to one of the three DESERVE_* constants count.
        int id = NumberUtils.parseInt(giftId);

        switch (id) {
            case DESERVE_ADVANCED_ID:
            case DESERVE_MIDDLE_ID:
            case DESERVE_PRIMARY_ID:
                return true;
        }

        return false;
    }

    /**
     * Application resources are used so that icon decoding does not need an Activity context.
     */
    private Resources getResources2() {
        return SoraApplication.getInstance().getResources();
    }
}
