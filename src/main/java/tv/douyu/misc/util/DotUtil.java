/*
 * Builds the short JSON strings attached as extra fields to analytics dot events, plus one map of
 * stream signing parameters. Most builders fill a fresh HashMap<String,String> and serialize it
 * with fastjson. The generic pair builder buildKeyValueJson and the map builder mapToJson back
 * most of the one-line aliases in the second half, which only forward to an earlier builder under
 * another name. buildDeviceParams merges caller pairs with hardware, SIM, network and system
 * values read from DeviceUtils and Build. reportSearchResult is the one method that sends an event
 * itself through PointManager instead of returning text. An int position is written 1-based by
 * most builders but not by all, so check each one before changing a caller.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.share.UMShareHandler;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.RtmpEncryptBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * Holds no fields; every method is static and builds its result afresh from its arguments and the
 * singletons it reads.
 */
public class DotUtil {
    /**
     * 组装设备参数
     *
     * @param rtmpOtherParamsArr 需要单独添加的键值对
     * @return json
     */
    public static String buildDeviceParams(String... rtmpOtherParamsArr) {
        //1. 需要单独添加的键值对
        final String enter = "";
        // Caller pairs go into the map first, so any common key written later (for example "os")
        // overwrites a caller value with the same name.
        Map<String, String> maps = new HashMap<>();
        // A varargs call with no arguments passes an empty array, and a null array is also
        // accepted; both skip straight to the common keys.
        if (rtmpOtherParamsArr != null && rtmpOtherParamsArr.length != 0) {
            String key = enter;
            // The 1-based loop reads a key at each odd i and stores the value at each even i under
            // the last key read. With ("a","1","b") the trailing "b" has no value and is dropped,
            // and a repeated key keeps its last value.
            for (int i = 1; i <= rtmpOtherParamsArr.length; i++) {
                if (i % 2 == 1) {
                    key = rtmpOtherParamsArr[i - 1];
                } else {
                    maps.put(key, rtmpOtherParamsArr[i - 1]);
                }
            }
        }
        // The application context keeps the device lookups independent of any live activity.
        // Below, IMSI, ICCID and IMEI are each fetched twice, once to test for empty and once to
        // store, so a null becomes "". boot_time is wall clock minus time since boot: now
        // 1,700,000 ms with elapsedRealtime 200,000 ms gives 1,500,000. The two clocks are read
        // one after the other, so the value can drift by a millisecond or so between calls.
        Context mContext = SoraApplication.getInstance();
        //2. 需要公共添加的键值对
        //操作系统类型
        maps.put("os", "android");
        //操作系统版本
        maps.put("osv", String.valueOf(android.os.Build.VERSION.SDK_INT));

        //渠道编号
        maps.put("chan_code", ManifestUtil.getChannel());
        //基带信息
        maps.put("band", DeviceUtils.getBasebandVersion());
        //WiFi扫描结果
        maps.put("wifi_list", DeviceUtils.getWifiScanInfo());
        //mac地址
        maps.put("mac_ac", DeviceUtils.getMacAddress(mContext));
        //IMSI
        maps.put("imsi", TextUtils.isEmpty(DeviceUtils.getSubscriberId3(mContext)) ? "" : DeviceUtils.getSubscriberId3(mContext));
        //wifi name
        maps.put("wifi_name", DeviceUtils.getWifiSsid());
        //桥接的MAC地址
        maps.put("bssid", DeviceUtils.getWifiBssid());
        //userAgent
        maps.put("ua", OkHttpUtils.DOUYU_USER_AGENT);
        //ICCID
        maps.put("iccid", TextUtils.isEmpty(DeviceUtils.getSimSerialNumber2(mContext)) ? "" : DeviceUtils.getSimSerialNumber2(mContext));
        //运营商
        maps.put("operator", DeviceUtils.getNetworkOperator2());
        //手机号码
        maps.put("tel", DeviceUtils.getLine1Number2());
        //设备IMEI
        maps.put("imei", TextUtils.isEmpty(DeviceUtils.getImei(mContext)) ? "" : DeviceUtils.getImei(mContext));
        //cpu内核数
        maps.put("cpu_num", String.valueOf(DeviceUtils.getCpuCount()));
        //设备型号
        maps.put("mod", android.os.Build.MODEL);
        //显示设备分辨率
        maps.put("res", DeviceUtils.getScreenSize());
        //主板名称
        maps.put("cpu_mod", android.os.Build.BOARD);
        //开机时的时间戳（单位：毫秒）
        maps.put("boot_time", System.currentTimeMillis() - SystemClock.elapsedRealtime() + "");
        //设备总内存
        maps.put("mem", DeviceUtils.getTotalMemory(mContext) + "");
        //cpu最大主频
        maps.put("cpu_freq", DeviceUtils.getCpuMaxFreq());
        //设备品牌
        maps.put("br", android.os.Build.BRAND);
        //CPU厂商
        maps.put("cpu_ven", android.os.Build.HARDWARE);
        //SIM卡是否可读
        maps.put("sim", DeviceUtils.isSimReady() ? "0" : "1");
        //系统当前国家
        maps.put("sys_c", DeviceUtils.getCountry());
        //系统当前语言
        maps.put("sys_l", DeviceUtils.getLanguage());
        //设备密度
        maps.put("scri", DisPlayUtil.getScreenDensity(mContext) + "");
        //屏幕尺寸
        maps.put("size", String.valueOf(DeviceUtils.getScreenInches(mContext)));
        //json
        return JSON.toJSONString(maps);
    }

    /**
     * Stores the saved "newVersion" preference under "ver"; fastjson's default output leaves out a
     * map entry whose value is null.
     */
    public static String buildVersionJson() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ShardPreUtils.getInstance().getString("newVersion"));
        return JSON.toJSONString(map);
    }

    public static String buildVersionErrorJson() {
        Map<String, String> map = new HashMap<>();
        map.put("ver", ShardPreUtils.getInstance().getString("newVersion"));
        map.put("em", ShardPreUtils.getInstance().getString("文件下载失败"));
        return JSON.toJSONString(map);
    }

    /**
     * pos is made 1-based. rpos, sub_rt, rt, src and extra each fall back to "0" when null or
     * empty, while rid and tid are stored as given. Example: pos 0 with rt "" writes "pos":"1" and
     * "rt":"0".
     */
    public static String buildRecommendJson(String rid, String sub_rt, String rt, int pos, String tid, String src, String extra, String rpos) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        map.put("rpos", TextUtils.isEmpty(rpos) ? "0" : rpos);
        map.put("sub_rt", TextUtils.isEmpty(sub_rt) ? "0" : sub_rt);
        map.put("rt", TextUtils.isEmpty(rt) ? "0" : rt);
        map.put("tid", tid);
        map.put("src", TextUtils.isEmpty(src) ? "0" : src);
        map.put("extra", TextUtils.isEmpty(extra) ? "0" : extra);
        return JSON.toJSONString(map);
    }

    /**
     * Switching on a null type throws NullPointerException. A type outside the five cases leaves
     * "type" as "".
     */
    public static String buildShareTypeJson(UMShareHandler.Type type) {
        String shareType = "";
        switch (type) {
            case WECHAT:
                shareType = "weixin";
                break;
            case WECHAT_CIRCLE:
                shareType = "moment";
                break;
            case SINA:
                shareType = "sinawb";
                break;
            case QQ:
                shareType = "qq";
                break;
            case QZONE:
                shareType = "qzone";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", shareType);
        return JSON.toJSONString(map);
    }

    /**
     * Uses the same mapping as buildShareTypeJson but returns the bare code, so a change to one
     * mapping must be repeated in the other.
     */
    public static String getShareTypeName(UMShareHandler.Type type) {
        String shareType = "";
        switch (type) {
            case WECHAT:
                shareType = "weixin";
                break;
            case WECHAT_CIRCLE:
                shareType = "moment";
                break;
            case SINA:
                shareType = "sinawb";
                break;
            case QQ:
                shareType = "qq";
                break;
            case QZONE:
                shareType = "qzone";
                break;
        }
        return shareType;
    }

    /**
     * Wraps one message under "em". buildErrorJson2 produces identical output.
     */
    public static String buildErrorJson(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    /**
     * This is the pair builder behind most aliases below. Null or empty input returns "" rather
     * than "{}", so callers get no JSON object at all in that case.
     */
    public static String buildKeyValueJson(String... strings) {
        final String enter = "";
        if (strings == null || strings.length == 0) {
            return "";
        }
        String key = enter;
        Map<String, String> maps = new HashMap<>();
        // Odd 1-based positions are keys and even ones are values: ("type","2","cid","5") gives
        // {"type":"2","cid":"5"}. An odd count drops the last key, a repeated key keeps its last
        // value, and a null value is left out by fastjson's default output.
        for (int i = 1; i <= strings.length; i++) {
            if (i % 2 == 1) {
                key = strings[i - 1];
            } else {
                maps.put(key, strings[i - 1]);
            }
        }
        return JSON.toJSONString(maps);
    }

    /**
     * A null or empty map returns "" instead of "{}". The raw Map type lets any key and value
     * types through to the serializer.
     */
    public static String mapToJson(Map maps) {
        if (maps != null && maps.size() != 0) {
            return JSON.toJSONString(maps);
        } else {
            return "";
        }
    }

    /**
     * A null gift returns "". "gfid" is always set. The price goes into "yw" unchanged when the
     * type is "1", and otherwise into "yc" divided by 100; the unused key is set to "", so both
     * keys always appear.
     */
    public static String buildGiftJson(GiftBean gift, String em) {
        if (gift == null) {
            return "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("gfid", gift.getId());
        if ("1".equals(gift.getType())) {
            map.put("yw", gift.getPC());
            map.put("yc", "");
        } else {
            map.put("yw", "");
            // getPC must parse as a float here, or Float.valueOf throws. Example: "1250" becomes
            // 12.5 and is written "12.5", while "1200" becomes 12.0 and formatFloat writes "12".
            map.put("yc", formatFloat(Float.valueOf(gift.getPC()) / 100));
        }
        if (!TextUtils.isEmpty(em)) {
            map.put("em", em);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Prints whole values without a decimal part and other values in Java's float form.
     */
    public static String formatFloat(float value) {
        // The value is rounded and the difference tested. 3.0f rounds to 3 with difference 0, so
        // the long cast prints "3". 3.4f rounds to 3 with difference -0.4, so it prints "3.4".
        // Math.round clamps at the int range, so 3.0E9f differs from its rounded value and prints
        // "3.0E9".
        int i = Math.round(value);//四舍五入
        float fTemp = i - value;
        return (fTemp == 0) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Each id is left out only when null, and an empty string is kept. Unlike most builders, pos
     * is a String here and is not offset.
     */
    public static String buildIdsJson(String cid, String tid, String pos, String rid) {
        Map<String, String> map = new HashMap<>();
        if (cid != null) {
            map.put("cid", cid);
        }
        if (tid != null) {
            map.put("tid", tid);
        }
        if (pos != null) {
            map.put("pos", pos);
        }
        if (rid != null) {
            map.put("rid", rid);
        }
        return JSON.toJSONString(map);
    }

    /**
     * Produces the same output as buildErrorJson(String).
     */
    public static String buildErrorJson2(String em) {
        Map<String, String> map = new HashMap<>();
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    public static String buildTypeJson(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        return JSON.toJSONString(map);
    }

    public static String buildTypeErrorJson(String type, String em) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("em", em);
        return JSON.toJSONString(map);
    }

    /**
     * pos arrives 0-based and is written 1-based, so pos 0 gives "1". The builders below that add
     * 1 follow the same rule.
     */
    public static String buildPosTidJson(int pos, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildPosRidJson(int pos, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildTidJson(String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildPosRidTidJson(int pos, String rid, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * pos is offset by one, while pg is written exactly as given.
     */
    public static String buildPosPageTidJson(int pos, int pg, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("pg", String.valueOf(pg));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    /**
     * The key is "class"; class is a Java keyword, so it cannot be used as the parameter name.
     */
    public static String buildClassPosTidJson(String clazz, int pos, String tid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", clazz);
        map.put("pos", String.valueOf(pos + 1));
        map.put("tid", tid);
        return JSON.toJSONString(map);
    }

    public static String buildClassPosTidRidJson(String clazz, int pos, String tid, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("class", clazz);
        map.put("pos", String.valueOf(pos + 1));
        map.put("tid", tid);
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildPosTitleJson(int pos, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("title", title);
        return JSON.toJSONString(map);
    }

    public static String buildPosRidTitleJson(int pos, String rid, String title) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        map.put("title", title);
        return JSON.toJSONString(map);
    }

    /**
     * "type" is "2" when supportByteBuffer is true and "1" otherwise. The retry count is stored as
     * text under the key "rety".
     */
    public static String buildRetryTypeJson(int retryCount, boolean supportByteBuffer) {
        Map<String, String> map = new HashMap<>();
        map.put("rety", String.valueOf(retryCount));
        map.put("type", String.valueOf(supportByteBuffer ? "2" : "1"));
        return JSON.toJSONString(map);
    }

    /**
     * Sets the same "2"/"1" flag as buildRetryTypeJson, here built from int literals.
     */
    public static String buildTypeFlagJson(boolean supportByteBuffer) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(supportByteBuffer ? 2 : 1));
        return JSON.toJSONString(map);
    }

    /**
     * "msg" holds the numeric what code as text, next to the same type flag.
     */
    public static String buildMsgTypeJson(int what, boolean supportByteBuffer) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(supportByteBuffer ? "2" : "1"));
        map.put("msg", String.valueOf(what));
        return JSON.toJSONString(map);
    }

    public static String buildTidChildPosJson(String tid, String child, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", tid);
        map.put("child", child);
        map.put("pos", String.valueOf(pos + 1));
        return JSON.toJSONString(map);
    }

    /**
     * Only tid is tested for null before it is stored; pos is written 1-based.
     */
    public static String buildTidChildPosRidJson(String tid, String child, String rid, int pos) {
        Map<String, String> map = new HashMap<>();
        if (tid != null) {
            map.put("tid", tid);
        }
        map.put("child", child);
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        return JSON.toJSONString(map);
    }

    public static String buildLevelJson(String level) {
        Map<String, String> map = new HashMap<>();
        map.put("level", level);
        return JSON.toJSONString(map);
    }

    public static String buildSTypeJson(String s_type) {
        Map<String, String> map = new HashMap<>();
        map.put("s_type", s_type);
        return JSON.toJSONString(map);
    }

    public static String buildStatJson(String stat) {
        Map<String, String> map = new HashMap<>();
        map.put("stat", stat);
        return JSON.toJSONString(map);
    }

    public static String buildChildPosJson(String child, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("child", child);
        map.put("pos", String.valueOf(pos + 1));
        return JSON.toJSONString(map);
    }

    /**
     * Sends the dot itself instead of returning JSON, under a fixed event name. Example: sot 2 and
     * type "room" send {"sot":"2","type":"room"}, key order aside.
     */
    public static void reportSearchResult(int sot, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("sot", String.valueOf(sot));
        map.put("type", type);
        PointManager.getInstance().sendDotWithRid("click_result_type|page_search", JSON.toJSONString(map));
    }

    public static String buildSotJson(int sot) {
        Map<String, String> map = new HashMap<>();
        map.put("sot", String.valueOf(sot));
        return JSON.toJSONString(map);
    }

    /**
     * pos is used as given here, not offset, and it also decides is_hit: pos 5 or less gives "1",
     * and 6 or more gives "0".
     */
    public static String buildSearchHitJson(int pos, String rid, String kv, int sot, String s_classify) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos));
        map.put("rid", rid);
        map.put("kv", kv);
        map.put("is_hit", String.valueOf(pos > 5 ? 0 : 1));
        map.put("sot", String.valueOf(sot));
        map.put("s_classify", s_classify);
        return JSON.toJSONString(map);
    }

    /**
     * Unlike buildSearchHitJson, this builder writes pos 1-based.
     */
    public static String buildPosRidKvSotJson(int pos, String rid, String kv, int sot) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos + 1));
        map.put("rid", rid);
        map.put("kv", kv);
        map.put("sot", String.valueOf(sot));
        return JSON.toJSONString(map);
    }

    public static String buildNameJson(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        return JSON.toJSONString(map);
    }

    /**
     * Maps pay channel code 8, 9 or 10 to a name, and any other code leaves "payway" as "". em is
     * skipped only when null, so an empty em still appears.
     */
    public static String buildPayJson(int payway, String em, String cost) {
        String payway2 = "";
        switch (payway) {
            case 8:
                payway2 = "weixin";
                break;
            case 9:
                payway2 = "alipay";
                break;
            case 10:
                payway2 = "unionpay";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("payway", payway2);
        map.put("cost", cost);
        if (em != null) {
            map.put("em", em);
        }
        return JSON.toJSONString(map);
    }

    /**
     * A null context, or any context other than the two player activities, yields "". Otherwise
     * the name comes from the activity's own getPageName.
     */
    public static String getPlayerPageName(Context context) {
        String name = "";
        if (context != null) {
            if (context instanceof PlayerActivity) {
                name = ((PlayerActivity) context).getPageName();
            } else if (context instanceof MobilePlayerActivity) {
                name = ((MobilePlayerActivity) context).getPageName();
            }
        }
        return name;
    }

    /**
     * Returns "1" for MobilePlayerActivity. For PlayerActivity it returns "2" on a tablet and "3"
     * otherwise. Anything else, null included, gives "" because instanceof is false for null.
     */
    public static String getPlayerTypeCode(Context context) {
        String name = "";
        if (context instanceof PlayerActivity) {
            name = DeviceUtils.isTablet() ? "2" : "3";
        } else if (context instanceof MobilePlayerActivity) {
            name = "1";
        }
        return name;
    }

    /**
     * type comes from getPlayerTypeCode, and pos is written as given, not 1-based.
     */
    public static String buildPlayerMdseJson(Context context, int pos, String mdse_id) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerTypeCode(context));
        map.put("pos", pos + "");
        map.put("mdse_id", mdse_id);
        return JSON.toJSONString(map);
    }

    /**
     * A null history bean stores "" for both cid and rid, so both keys are always present.
     */
    public static String buildPlayerLiveJson(Context context, int pos, LiveHistoryBean historyBean) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getPlayerTypeCode(context));
        map.put("pos", pos + "");
        map.put("cid", historyBean != null ? historyBean.cateId : "");
        map.put("rid", historyBean != null ? historyBean.roomId : "");
        return JSON.toJSONString(map);
    }

    public static String buildTypeIntJson(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        return JSON.toJSONString(map);
    }

    /**
     * All four values are stored as given; fastjson leaves out any that are null.
     */
    public static String buildAdJson(String type, String name, String ad_id, String jurl) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("name", name);
        map.put("ad_id", ad_id);
        map.put("jurl", jurl);
        return JSON.toJSONString(map);
    }

    /**
     * type is always stored. cid, li_type, pos and rid are each left out when null or empty, so
     * the wrappers below that pass null produce only the keys they take.
     */
    public static String buildLiveTypeJson(String type, String cid, String liType, String pos, String rid) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        if (!TextUtils.isEmpty(cid)) {
            map.put("cid", cid);
        }
        if (!TextUtils.isEmpty(liType)) {
            map.put("li_type", liType);
        }
        if (!TextUtils.isEmpty(pos)) {
            map.put("pos", pos);
        }
        if (!TextUtils.isEmpty(rid)) {
            map.put("rid", rid);
        }
        return JSON.toJSONString(map);
    }

    public static String buildLiveJson(String type, String cid, String liType, String pos) {
        // rid is always null here, so it never appears in the output.
        return buildLiveTypeJson(type, cid, liType, pos, null);
    }

    public static String buildTypeOnlyJson(String type) {
        // With every other field null, the output is just the type.
        return buildLiveJson(type, null, null, null);
    }

    public static String buildTypeCidJson(String type, String cid) {
        return buildLiveJson(type, cid, null, null);
    }

    public static String buildTypeCidPosJson(String type, String cid, String liType) {
        return buildLiveJson(type, cid, liType, null);
    }

    /**
     * pos is stored as given, not 1-based. Each string field is left out when null or empty.
     */
    public static String buildVideoJson(int pos, String vid, String rt, String rpos, String sub_rt, String stat) {
        Map<String, String> map = new HashMap<>();
        map.put("pos", String.valueOf(pos));
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        if (!TextUtils.isEmpty(rt)) {
            map.put("rt", rt);
        }
        if (!TextUtils.isEmpty(rpos)) {
            map.put("rpos", rpos);
        }
        if (!TextUtils.isEmpty(sub_rt)) {
            map.put("sub_rt", sub_rt);
        }
        if (!TextUtils.isEmpty(stat)) {
            map.put("stat", stat);
        }
        return JSON.toJSONString(map);
    }

    /**
     * level is read from UserInfoManger only when withLevel is true. A null em becomes "", so "em"
     * is always present.
     */
    public static String buildUserLevelJson(boolean withLevel, boolean isVideoConnected, String em) {
        Map<String, String> map = new HashMap<>();
        if (withLevel) {
            map.put("level", "" + UserInfoManger.getInstance().getNobleLevel());
        }
        map.put("is_vc", isVideoConnected ? "0" : "1");
        map.put("em", em == null ? "" : em);
        return JSON.toJSONString(map);
    }

    /**
     * em is left out when null or empty, while type is always stored.
     */
    public static String buildTypeEmJson(String type, String em) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(em)) {
            map.put("em", em);
        }
        map.put("type", type);
        return JSON.toJSONString(map);
    }

    /**
     * 构建徽章信息：是否有徽标、（该房间）徽章id
     */
    public static String buildBadgeJson() {
        // All four keys are always written, with "0" standing for no badge or no id, so the output
        // never lacks a key.
        Map<String, String> map = new HashMap<>();
        UserBadgeManager badgeManager = UserBadgeManager.getInstance();
        // With no badges at all, the else branch sets every key to "0" without asking for any
        // badge.
        if (badgeManager.hasBadges()) {
            map.put("is_bdg", "1");
            BadgeBean roomBadge = badgeManager.getBadgeForRoom();
            // bdg_id comes from getBadgeAtIndex, separately from the room badge, and a null result
            // gives "0".
            BadgeBean badge = badgeManager.getBadgeAtIndex();
            if (badge != null) {
                map.put("bdg_id", badge.getRid());
            } else {
                map.put("bdg_id", "0");
            }
            // The room badge counts only when it exists and isOwned returns true; otherwise both
            // is_cbdg and cbdg_id are "0".
            if (roomBadge != null && roomBadge.isOwned()) {
                map.put("is_cbdg", "1");
                map.put("cbdg_id", roomBadge.getRid());
            } else {
                map.put("is_cbdg", "0");
                map.put("cbdg_id", "0");
            }
        } else {
            map.put("is_bdg", "0");
            map.put("is_cbdg", "0");
            map.put("bdg_id", "0");
            map.put("cbdg_id", "0");
        }
        return JSON.toJSONString(map);
    }

    /**
     * 构建rtmp加密参数
     */
    public static HashMap<String, String> buildRtmpParams(RtmpEncryptBean encryptBean) {
        // Returns a map for use as request parameters, not JSON. A null encryptBean throws
        // NullPointerException at the first getter.
        HashMap<String, String> params = new HashMap<>();
        params.put("cptl", encryptBean.getCptl());
        params.put("csign", encryptBean.getCsign());
        params.put("time", String.valueOf(encryptBean.getTime()));
        String model = "";
        String br = "";
        try {
            // Only the model is URL-encoded as UTF-8, and the manufacturer is stored raw. If
            // encoding throws, the br line is never reached, so both values stay "" and the error
            // is logged.
            model = URLEncoder.encode(android.os.Build.MODEL, "utf-8");
            br = android.os.Build.MANUFACTURER;
        } catch (Exception e) {
            MasterLog.a(e);
        }
        params.put("mod", model);
        params.put("br", br);
        return params;
    }

    // Names the callers use for the two builders above: key/value pairs and maps.

    public static String buildParams(String... pairs) {
        // This and each pairs overload below forward to buildKeyValueJson. They share its ""
        // result for no pairs and its dropping of an unpaired trailing key.
        return buildKeyValueJson(pairs);
    }

    public static String pairsToParams(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String buildExt(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String buildJson(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String pairsToExt(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String buildExtJson(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String fromPairs(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String toParams(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String a(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String b(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String buildKeyValues(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String buildKeyValueParams(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    /**
     * This Map overload sits beside buildParams(String...). A bare null literal fits both
     * overloads and will not compile, so a typed variable is needed to pick one.
     */
    public static String buildParams(Map<String, String> map) {
        return mapToJson(map);
    }

    public static String mapToParams(Map<String, String> map) {
        return mapToJson(map);
    }

    public static String mapToExt(Map<String, String> map) {
        return mapToJson(map);
    }

    public static String fromMap(Map<String, String> map) {
        return mapToJson(map);
    }

    public static String buildMapExt(Map<String, String> map) {
        return mapToJson(map);
    }

    /**
     * Unlike buildErrorJson(String), the map is serialized whole rather than wrapped under "em",
     * and an empty map gives "".
     */
    public static String buildErrorJson(Map<String, String> map) {
        return mapToJson(map);
    }

    public static String buildDotParams(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    /**
     * pos is a String here and goes in unchanged; any null field is left out of the JSON.
     */
    public static String rankDotParams(String type, String cid, String pos) {
        return buildKeyValueJson("type", type, "cid", cid, "pos", pos);
    }

    public static String rankTypeDotParams(String type) {
        return buildTypeJson(type);
    }

    public static String buildTagParams(String tid) {
        return buildTidJson(tid);
    }

    public static String buildTagParam(String tid) {
        return buildTidJson(tid);
    }

    public static String buildChildTagParams(String tid, String child, int pos) {
        return buildTidChildPosJson(tid, child, pos);
    }

    public static String buildChildTagParam(String tid, String child, int pos) {
        return buildTidChildPosJson(tid, child, pos);
    }

    public static String getPayDotExt(int payway, String em, String cost) {
        return buildPayJson(payway, em, cost);
    }

    // Names the callers use for the builders above, by the arguments they pass.

    public static String buildCateChildDot(String tid, String child, int pos) {
        // Forwards to buildTidChildPosJson, so pos is written 1-based.
        return buildTidChildPosJson(tid, child, pos);
    }

    public static String buildCateMoreDot(String tid) {
        return buildTidJson(tid);
    }

    public static String buildCateParams(String tid) {
        return buildTidJson(tid);
    }

    /**
     * Goes through buildPosRidTidJson, which adds one to pos.
     */
    public static String buildPosRoomCateParams(int pos, String rid, String tid) {
        return buildPosRidTidJson(pos, rid, tid);
    }

    public static String buildPosRoomParams(int pos, String rid) {
        return buildPosRidJson(pos, rid);
    }

    public static String buildRoomDotParams(int pos, String rid) {
        return buildPosRidJson(pos, rid);
    }

    public static String roomPositionParams(int pos, String rid) {
        return buildPosRidJson(pos, rid);
    }

    public static String buildPosTagParams(int pos, String tid) {
        return buildPosTidJson(pos, tid);
    }

    /**
     * Forwards to buildClassPosTidRidJson, which applies the +1 to pos.
     */
    public static String buildRoomExt(String clazz, int pos, String tid, String rid) {
        return buildClassPosTidRidJson(clazz, pos, tid, rid);
    }

    public static String buildTagExt(String clazz, int pos, String tid) {
        return buildClassPosTidJson(clazz, pos, tid);
    }

    public static String buildPairExt(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    public static String getExt(String... pairs) {
        return buildKeyValueJson(pairs);
    }

    /**
     * Keeps buildRecommendJson's rules: empty optional fields become "0" and pos becomes 1-based.
     */
    public static String buildHotRoomParams(String rid, String sub_rt, String rt, int pos, String tid, String src, String extra, String rpos) {
        return buildRecommendJson(rid, sub_rt, rt, pos, tid, src, extra, rpos);
    }

    public static String buildNobleLevelParam(String level) {
        return buildLevelJson(level);
    }

    public static String buildPayDotParams(int payway, String em, String cost) {
        return buildPayJson(payway, em, cost);
    }

    /**
     * A null gift gives "". A non-numeric price on a gift whose type is not "1" throws, as in
     * buildGiftJson.
     */
    public static String buildGiftParams(GiftBean gift, String em) {
        return buildGiftJson(gift, em);
    }

    /**
     * pos stays as given, unlike most pos builders.
     */
    public static String buildGoodsExt(Context context, int pos, String mdse_id) {
        return buildPlayerMdseJson(context, pos, mdse_id);
    }

    /**
     * Forwards to buildUserLevelJson, so "em" is always present and "level" only when withLevel is
     * true.
     */
    public static String getLinkMicFailExt(boolean withLevel, boolean isVideoConnected, String em) {
        return buildUserLevelJson(withLevel, isVideoConnected, em);
    }

    public static String getLinkMicFailParams(boolean withLevel, boolean isVideoConnected, String em) {
        return buildUserLevelJson(withLevel, isVideoConnected, em);
    }

    public static String getPageName(Context context) {
        return getPlayerPageName(context);
    }

    public static String getPageParams(Context context) {
        return getPlayerPageName(context);
    }

    /**
     * Returns the bare player screen code "1", "2", "3" or "", not JSON.
     */
    public static String getDotType(Context context) {
        return getPlayerTypeCode(context);
    }

    public static String getScreenType(Context context) {
        return getPlayerTypeCode(context);
    }

    /**
     * The room id of the player screen the context is, or "" for any other context.
     */
    public static String getRoomDotExt(Context context) {
        // Checks the same two activity types, in the same order, as getPlayerPageName.
        if (context instanceof PlayerActivity) {
            return ((PlayerActivity) context).getRoomId();
        } else if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) context).getRoomId();
        }
        return "";
    }

    /**
     * Ranking dots: rank type, category, user type (left out when null), 1-based position as the
     * caller gives it, and room.
     */
    public static String buildRankAnchorParams(String type, String cid, String utype, String pos, String rid) {
        return buildKeyValueJson("type", type, "cid", cid, "utype", utype, "pos", pos, "rid", rid);
    }

    public static String getRankAnchorParams(String type, String cid, String utype, String pos, String rid) {
        return buildRankAnchorParams(type, cid, utype, pos, rid);
    }

    /**
     * Like buildRankAnchorParams without rid; a null utype or pos is left out.
     */
    public static String buildRankUserParams(String type, String cid, String utype, String pos) {
        return buildKeyValueJson("type", type, "cid", cid, "utype", utype, "pos", pos);
    }

    /**
     * Holds the rank type, category and user type only.
     */
    public static String buildRankUserTypeParams(String type, String cid, String utype) {
        return buildKeyValueJson("type", type, "cid", cid, "utype", utype);
    }

    public static String buildRankCateParams(String type, String cid) {
        return buildKeyValueJson("type", type, "cid", cid);
    }

    public static String getRankParams(String type, String cid) {
        return buildRankCateParams(type, cid);
    }

    /**
     * Free-flow (no wifi) dots: "host" is "1" when sent from the anchor's side, "0" from a viewer's.
     */
    public static String buildDotExtra(boolean host) {
        return buildKeyValueJson("host", host ? "1" : "0");
    }

    public static String buildTypeDotExtra(int type, boolean host) {
        // type is stored as text next to the same host flag: type 3 with host true gives
        // "type":"3" and "host":"1".
        return buildKeyValueJson("type", String.valueOf(type), "host", host ? "1" : "0");
    }

    public static String buildStateDotExtra(int state, boolean host) {
        // The key is "stat", and state is written as text.
        return buildKeyValueJson("stat", String.valueOf(state), "host", host ? "1" : "0");
    }

    /** Same as buildDotExtra. */
    public static String buildExt(boolean host) {
        return buildDotExtra(host);
    }

    public static String buildTypeExt(int type, boolean host) {
        return buildTypeDotExtra(type, host);
    }

    /**
     * Forwards to buildTypeDotExtra, so the output matches buildTypeExt.
     */
    public static String buildFlowRemind(int type, boolean host) {
        return buildTypeDotExtra(type, host);
    }

    /**
     * This overload returns the rtmp parameter map, while toParams(String...) returns JSON. A bare
     * null literal fits both overloads and does not compile.
     */
    public static HashMap<String, String> toParams(RtmpEncryptBean encryptBean) {
        return buildRtmpParams(encryptBean);
    }

    /**
     * Forwards a raw Map to mapToJson, so null or empty still gives "".
     */
    public static String toJson(Map map) {
        return mapToJson(map);
    }
}
