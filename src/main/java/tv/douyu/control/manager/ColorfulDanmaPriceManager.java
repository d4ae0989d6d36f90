/*
 * Keeps colorful-danmaku prices per fan level in a map and also persists the same list as JSON in
 * AppConfig, so getPrice can rebuild the map from that cache after a restart. When neither the map
 * nor the cache has data, getPrice returns "" and starts a throttled background request. That
 * request's success handler calls updatePrices, so a later getPrice call sees the new prices.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.DanmuPrice;
import tv.douyu.model.bean.UpdateInfoBean;

public class ColorfulDanmaPriceManager {
    private static ColorfulDanmaPriceManager instance;
    /**
     * Millisecond time of the last request started by fetchPrices; it starts at 0, so the first
     * request is never held back.
     */
    private long lastFetchTime;
    private String defaultPrice = "";//默认的弹幕价格
    private Map<String, String> pricesByCate = new HashMap<>();//不同粉丝登记的弹幕价格

    public static synchronized ColorfulDanmaPriceManager getInstance() {
        if (instance == null) {
            instance = new ColorfulDanmaPriceManager();
        }
        return instance;
    }

    private String cate;//粉丝的等级

    public void setCate(String cate) {
        this.cate = cate;
    }

    //保存从网络获取到的不同粉丝等级的价格
    public void updatePrices(List<DanmuPrice> danmuPrices) {
        // The map, the default and the cache are all reset before refilling, so a null or empty
        // list leaves no old prices and an empty cache.
        pricesByCate.clear();
        defaultPrice = "";
        AppConfig.getInstance().saveColorfulDanmaPrice("");
        if (danmuPrices != null && danmuPrices.size() > 0) {
            AppConfig.getInstance().saveColorfulDanmaPrice(JSONObject.toJSONString(danmuPrices));
            for (DanmuPrice danmuPrice : danmuPrices) {
                pricesByCate.put(danmuPrice.getCate(), danmuPrice.getPrice());
                // The entry with level "0" is the fallback price, e.g. [{"0","10"},{"3","5"}]
                // gives defaultPrice "10".
                if (TextUtils.equals(danmuPrice.getCate(), "0")) {
                    defaultPrice = danmuPrice.getPrice();
                }
            }
        }
    }

    public String getPrice() {
        if (pricesByCate == null || pricesByCate.size() == 0) {
            String pricesStr = AppConfig.getInstance().getColorfulDanmaPrice();
            if (TextUtils.isEmpty(pricesStr)) {
                fetchPrices();
                return "";
            }
            List<DanmuPrice> danmuPrices = JSON.parseArray(pricesStr, DanmuPrice.class);
            if (danmuPrices == null || danmuPrices.size() == 0){
                fetchPrices();
                return "";
            }
            updatePrices(danmuPrices);
        }
        // With the map above, cate "3" returns "5", while cate "7" or an unset cate returns "10";
        // if no "0" entry came, unmatched levels get "".
        if (TextUtils.isEmpty(cate)) {
            return defaultPrice;
        } else {
            if (pricesByCate.containsKey(cate)) {
                return pricesByCate.get(cate);
            } else {
                return defaultPrice;
            }
        }

    }

    private void fetchPrices() {
        long now = System.currentTimeMillis();
        // Allows one request per 180000 ms window: a call 2 minutes after the last one returns at
        // once, and a call at 4 minutes starts a new request. Errors and unparsable replies are
        // ignored, so the next attempt also waits out this window.
        if (now - lastFetchTime <= 3 * 60 * 1000) {//超过3分钟
            return;
        }
        lastFetchTime = now;
        APIHelper.getInstance().requestUpdateInfo(SoraApplication.getInstance(),new DefaultStringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onSuccess3(String callback) {
                try {
                    UpdateInfoBean updateInfoBean = JSON.parseObject(callback,UpdateInfoBean.class);
                    if(updateInfoBean!=null)
                        updatePrices(updateInfoBean.getColorDanmu());
                }catch (Exception e){
                }
            }
        });
    }
}
