/*
 * Keeps gift definitions by id and sends gifts from a player screen, branching on the gift's type.
 * Type "1" gifts only pass a local check of the "gold1" config, then notify the listener and send
 * a dot event. Type "2" gifts need a connected danmu state and go through
 * APIHelper.requestSendGift; its callback stores the new "yu_ci" balance, refreshes the activity's
 * views and sends dot events. sendGiftToRoom finds gifts in giftMap, while sendGiftFromArgs and
 * sendComboGift search roomInfo.getGifts() and receive the tapped gift views in args. The three
 * request paths share the lastSendTime throttle.
 */
package tv.douyu.control.manager.gift;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.ConsumeVerificationManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RoomInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.EnergySendGiftResultEvent;

/**
 * 礼物数据管理
 */
public class GiftManager {
    private static final String TAG = "Gift";
    /**
     * Failure code from the send request that starts consume verification; the normal failure
     * toast and dot event still follow it.
     */
    public static final String CONSUME_VERIFY_CODE = "363";//消费验证需要的code值
    /**
     * Set by loadGiftsFromRoom. It supplies the owner uid for type "2" requests, the room id for
     * every dot event, and the gift list that sendGiftFromArgs and sendComboGift search.
     */
    private RoomInfoBean roomInfo;
    /**
     * Created lazily by loadGiftsFromRoom or addGifts and never cleared here, so gifts from
     * earlier rooms stay in it. It is null until one of those runs, and while it is null
     * sendGiftToRoom does nothing.
     */
    public Map<String, GiftBean> giftMap;
    /**
     * Time in milliseconds of the last "283" failure that was acted on, shared by all three
     * request paths. Because it starts at 0, the first such failure always passes the 1500 ms
     * check.
     */
    private long lastSendTime = 0;
    /**
     * Running count for sendComboGift. It is reset only when a non-empty comboKey differs from
     * lastComboKey.
     */
    private int comboCount = 0;
    /**
     * Key of the run that comboCount belongs to. It starts empty, so the first non-empty comboKey
     * always resets the count.
     */
    private String lastComboKey = "";

    /**
     * Its concrete class picks each UI branch: PlayerActivity and MobilePlayerActivity get their
     * own callbacks. Any other activity gets no activity callbacks and falls to the portrait
     * "pgift" dot events.
     */
    private Activity activity;
    private GiftListener giftListener;

    /**
     * sendGift(GiftBean) passes it the gift id once the local gold check passes, before the dot
     * event is sent.
     */
    public interface GiftListener {
        void onGiftSend(String giftId);
    }

    /**
     * The activity is also handed to APIHelper and to the consume verification manager on the
     * request paths.
     */
    public GiftManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the room and copies each of its gifts into giftMap, overwriting any entry with the
     * same id. Entries not in this room are kept. The shared map itself is returned, not a copy.
     */
    public Map<String, GiftBean> loadGiftsFromRoom(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
        if (giftMap == null) {
            giftMap = new HashMap<>();
        }

        for (int i = 0; i < roomInfo.getGifts().size(); i++) {
            giftMap.put(roomInfo.getGifts().get(i).getId(), roomInfo.getGifts().get(i));
        }
        return giftMap;
    }

    /**
     * 合并礼物到全局礼物中
     */
    public void addGifts(List<GiftBean> giftList) {
        // Unlike loadGiftsFromRoom, an id already in the map keeps its existing entry, so for a
        // duplicate id the first one stored wins.
        if (giftMap == null) {
            giftMap = new HashMap<>();
        }
        for (GiftBean giftBean : giftList) {
            if (giftMap.get(giftBean.getId()) == null) {
                giftMap.put(giftBean.getId(), giftBean);
            }
        }
    }

    /**
     * Returns the shared map itself, which is null until loadGiftsFromRoom or addGifts has run.
     */
    public Map<String, GiftBean> getGiftMap() {
        return giftMap;
    }

    // The names the portrait player calls, beside the methods they stand for.

    /** Same as addGifts. */
    public void setGiftList(List<GiftBean> giftList) {
        addGifts(giftList);
    }

    /** Same as loadGiftsFromRoom. */
    public void setRoomInfo(RoomInfoBean roomInfo) {
        loadGiftsFromRoom(roomInfo);
    }

    /**
     * A gift sent from an energy task to the current room: same as sendGiftToRoom. point is the
     * task's instance id, which this send path does not carry.
     */
    public void sendGift(String giftId, String point, int mode) {
        // Without a stored room nothing is sent and nothing is shown; the room id always comes
        // from the stored room.
        if (roomInfo != null) {
            sendGiftToRoom(roomInfo.getRoomId(), giftId, mode);
        }
    }

    /**
     * Handles a type "1" gift locally and makes no request here. Below the threshold,
     * PlayerActivity is told through onGoldNotEnough, MobilePlayerActivity gets a toast, and other
     * activities get nothing.
     */
    public void sendGift(final GiftBean gift) {
        // The balance is read from stored config on every call and nothing is deducted here. For
        // example, a "gold1" of 99 takes the shortage branch, while 100 or more goes on to send.
        long gold1 = NumberUtils.parseLong(UserInfoManger.getInstance().getConfigString("gold1"));
        if (gold1 < 100) {
            if (activity instanceof PlayerActivity) {
                ((PlayerActivity) activity).onGoldNotEnough();
            } else if (activity instanceof MobilePlayerActivity) {
                ToastUtils.showToast("鱼丸不足");
            }
        } else {
            if (giftListener != null) {
                giftListener.onGiftSend(gift.getId());
            }
            // Any exception while sending the dot, including one from an unset roomInfo, is
            // dropped, so it cannot escape after the listener has already been notified.
            try{
                // The dot name follows the screen: a landscape PlayerActivity reports "fgift", a
                // portrait PlayerActivity "hgift", and every other activity "pgift" with its own
                // page tag. The same three-way choice repeats in each callback below.
                if (activity instanceof PlayerActivity) {
                    if(DeviceUtils.isLandscape()){
                        PointManager.getInstance().sendDotWithExt("show_fgift_sendsucc|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                    } else {
                        PointManager.getInstance().sendDotWithExt("show_hgift_sendsucc|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                    }
                } else {
                    PointManager.getInstance().sendDotWithExt("show_pgift_sendsucc|page_studio_p|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                }
            }catch (Exception e){}
        }

    }

    /**
     * 获取礼物对应的url
     */
    public String getGiftIconUrl(String giftId) {
        return getGiftImage(giftId);
    }

    /**
     * Returns the gift's mimg value. A null or empty map, or an unknown id, gives "" instead of
     * null.
     */
    public String getGiftImage(String giftId) {
        GiftBean game;
        if (null != giftMap && giftMap.size() > 0) {
            game = giftMap.get(giftId);
            if (null != game)
                return game.getMimg();
        }

        return "";
    }

    /**
     * 赠送礼物
     *
     * @param giftId   礼物ID
     */
    public void sendGiftToRoom(final String roomId, final String giftId, final int mode) {
        // Nothing happens, not even a toast, when giftMap is unset, when the id is not in it, or
        // when the gift's type is neither "1" nor "2".
        if (null != giftMap) {
            MasterLog.f("dp", roomId + "--->" + giftId);
            final GiftBean gift = giftMap.get(giftId);
            if (null != gift) {
                String type = gift.getType();
                MasterLog.c("SLV186", "send YuWan ID is " + gift.getId());
                // Type "1" goes to sendGift(GiftBean), which makes no request; roomId and mode are
                // not used on this branch.
                if ("1".equals(type)) {
                    MasterLog.c("SLV186", "送鱼丸");
                    sendGift(gift);
                } else if ("2".equals(type)) {
                    // 送鱼翅
                    if (!DanmuState.isConnected()) {
                        // The send is refused with a toast before any request is made when the
                        // danmu state reports no connection.
                        ToastUtils.showToast("弹幕服务器没有连接成功");
                    } else {
                        MasterLog.c("SLV186", "giftId=[" + gift.getId() + "]roomId is [" + roomId + "]" + "owener_id is [" + roomInfo.getOwnerUid() + "]");
                        // The receiver uid comes from the stored roomInfo while the room id comes
                        // from the argument, so roomInfo must be set before any type "2" send.
                        APIHelper.getInstance().requestSendGift(activity, gift.getId(), roomInfo.getOwnerUid(), roomId,
                                new DefaultStringCallback() {

                                    @Override
                                    public void onFailure2(String data, String message) {
                                        MasterLog.c("SLV186", "gift error data is " + data + "and message is " + message);
                                        // Code "283" is handled apart from every other failure. It
                                        // gets no toast, result event or dot; only the activity's
                                        // own handler runs, at most once per 1500 ms.
                                        if ("283".equals(data)) {
                                            long sendTime = System.currentTimeMillis();
                                            // lastSendTime moves only when a failure is acted on.
                                            // Example: failures at 10,000 and 11,000 ms give a gap
                                            // of 1,000, so the second is ignored; one at 11,600 is
                                            // 1,600 after the last handled one and is acted on.
                                            if (sendTime - lastSendTime > 1500) {
                                                lastSendTime = sendTime;
                                                if (activity instanceof PlayerActivity) {
                                                    ((PlayerActivity) activity).handleGiftError(gift.getId());
                                                    // In mode 2 the PlayerActivity's combo button also
                                                    // gets startCombo after handleGiftError.
                                                    if (mode == 2) {
                                                        ((PlayerActivity) activity).layerManager.giftLayer.giftWidget.comboButton.startCombo();
                                                    }
                                                } else if (activity instanceof MobilePlayerActivity) {
                                                    ((MobilePlayerActivity) activity).onGiftError(gift.getId());
                                                }
                                            }
                                        } else {
                                            // Verification is started and the failure handling
                                            // below still runs. The user still sees the failure
                                            // toast, and the result event carries "363" as its
                                            // code.
                                            if (CONSUME_VERIFY_CODE.equals(data)) {//需要消费验证
                                                ConsumeVerificationManager.getInstance().verifyAndSendActionWithTag(activity, roomId, giftId, mode);
                                            }
                                            String errorMsg;
                                            if (message != null) {
                                                errorMsg = "赠送失败! " + message;
                                            } else {
                                                errorMsg = "赠送失败!";
                                            }
                                            // Only sendGiftToRoom posts EnergySendGiftResultEvent.
                                            // A failure carries the server code from data; a
                                            // success carries the gift name with code "0".
                                            EventBus.getDefault().post(new EnergySendGiftResultEvent(false, errorMsg, data));
                                            try{
                                                if (activity instanceof PlayerActivity) {
                                                    if(DeviceUtils.isLandscape()){
                                                        PointManager.getInstance().sendDotWithExt("show_fgift_sendfail|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                    } else {
                                                        PointManager.getInstance().sendDotWithExt("show_hgift_sendfail|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                    }
                                                } else {
                                                    PointManager.getInstance().sendDotWithExt("show_pgift_sendfail|page_studio_p|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                }
                                            }catch (Exception e){}
                                            // A null message leaves only the fixed prefix in the
                                            // toast.
                                            ToastUtils.showToast(errorMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess3(String data) {
                                        MasterLog.c("SLV186", "gift return data is " + data);
                                        // The response's balance is divided by 100 to two places
                                        // with half-up rounding, but only when it is all digits.
                                        // For example, "12345" becomes "123.45" and "7" becomes
                                        // "0.07".
                                        String yuchie = JSON.parseObject(data)
                                                .getString("balance");
                                        // When balance is not all digits, such as "-5" or "1.5",
                                        // the config, views, success event and dot are all
                                        // skipped; only the face effect check below still runs.
                                        if (yuchie.matches("^\\d+$")) {
                                            BigDecimal b = new BigDecimal(yuchie);
                                            String ychi2 = b.divide(new BigDecimal("100"), 2,
                                                    BigDecimal.ROUND_HALF_UP).toString();
                                            // The "yu_ci" config and the balance views get the
                                            // same converted string; the views show it through
                                            // StrUtils.formatBalance.
                                            UserInfoManger.getInstance().setConfigString(
                                                    "yu_ci", ychi2);
                                            // 更新鱼翅界面
                                            if (activity instanceof PlayerActivity) {
                                                if (((PlayerActivity) activity).balanceView != null) {
                                                    ((PlayerActivity) activity).balanceView.setYuChi(StrUtils.formatBalance(ychi2));
                                                }
                                                ((PlayerActivity) activity).layerManager.giftLayer.updateBalance();
                                            } else if (activity instanceof MobilePlayerActivity) {
                                                ((MobilePlayerActivity) activity).screenControlWidget.setYuchi(StrUtils.formatBalance(ychi2));
                                            }
                                            MasterLog.c("SLV186", "赠送成功!");
                                            EventBus.getDefault().post(new EnergySendGiftResultEvent(true, gift.getName(), "0"));
                                            try{
                                                if (activity instanceof PlayerActivity) {
                                                    if(DeviceUtils.isLandscape()){
                                                        PointManager.getInstance().sendDotWithExt("show_fgift_sendsucc|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                                                    } else {
                                                        PointManager.getInstance().sendDotWithExt("show_hgift_sendsucc|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                                                    }
                                                } else {
                                                    PointManager.getInstance().sendDotWithExt("show_pgift_sendsucc|page_studio_p|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                                                }
                                            }catch (Exception e){}
                                        }
                                        // Runs after any success response, whether or not the
                                        // balance was parsed, and only on MobilePlayerActivity.
                                        if (gift.isFaceEffect()) {
                                            if (activity instanceof MobilePlayerActivity) {
                                                ((MobilePlayerActivity) activity).postEmperorRecommendation().playFaceEffect();
                                            }
                                        }
                                    }

                                    // Start and completion need no action; results are handled
                                    // only in onFailure2 and onSuccess3.
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }
        }
    }


    /**
     * 赠送礼物
     */
    public void sendGiftFromArgs(String roomId, int giftPosition, final Object[] args, final int mode) {

        // args must hold the gift's Drawable at 0, its ImageView at 1 and the gift id at 9. A
        // probe GiftBean holding only that id is searched in roomInfo's gift list with indexOf,
        // which depends on GiftBean.equals. giftMap is not used. With no match nothing happens,
        // and the view is not restored.
        GiftBean tmp = new GiftBean();
        tmp.setId(args[9].toString());
        int idx = roomInfo.getGifts().indexOf(tmp);

        if (idx != -1) {

            final GiftBean gift = roomInfo.getGifts().get(idx);

            if (null != gift) {
                String type = gift.getType();
                MasterLog.c("SLV186", "send YuWan ID is " + gift.getId());
                // Type "1" goes the same way as in sendGiftToRoom, and the tapped view is left as
                // it is.
                if ("1".equals(type)) {
                    MasterLog.c("SLV186", "送鱼丸");
                    sendGift(gift);
                } else if ("2".equals(type)) {
                    // 送鱼翅
                    if (!DanmuState.isConnected()) {
                        ToastUtils.showToast("弹幕服务器没有连接成功");
                        // Here every refusal and request failure re-enables the tapped gift view
                        // through restoreGiftView, so the gift can be tapped again.
                        restoreGiftView(args);
                    } else {
                        MasterLog.c("SLV186", "giftId=[" + gift.getId() + "]" + "" + "roomId is [" + roomId + "]" + "owener_id is [" + roomInfo.getOwnerUid() + "]");
                        final String fRoomId = roomId;
                        APIHelper.getInstance().requestSendGift(activity, gift.getId(), roomInfo.getOwnerUid(), roomId,
                                new DefaultStringCallback() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onFailure2(String data, String message) {
                                        MasterLog.c("SLV186", "gift error data is " + data + "and message is " + message);
                                        // The view is restored before the code is examined, so it
                                        // is re-enabled for "283", "363" and any other code alike.
                                        restoreGiftView(args);
                                        if ("283".equals(data)) {
                                            long sendTime = System.currentTimeMillis();
                                            if (sendTime - lastSendTime > 1500) {
                                                lastSendTime = sendTime;
                                                if (activity instanceof PlayerActivity) {
                                                    ((PlayerActivity) activity).handleGiftError(gift.getId());
                                                    if (mode == 2) {
                                                        ((PlayerActivity) activity).layerManager.giftLayer.giftWidget.comboButton.startCombo();
                                                    }
                                                } else if (activity instanceof MobilePlayerActivity) {
                                                    ((MobilePlayerActivity) activity).onGiftError(gift.getId());
                                                }
                                            }
                                        } else {
                                            if (CONSUME_VERIFY_CODE.equals(data)) {//需要消费验证
                                                // Unlike sendGiftToRoom, verification here receives
                                                // giftPosition and args instead of the gift id. This
                                                // is the only place in this method where
                                                // giftPosition is used.
                                                ConsumeVerificationManager.getInstance().verifyAndSendAction(activity, fRoomId, giftPosition, args, mode);
                                            }
                                            // No EnergySendGiftResultEvent is posted on this path,
                                            // on failure or on success.
                                            String errorMsg;
                                            if (message != null) {
                                                errorMsg = "赠送失败! " + message;
                                            } else {
                                                errorMsg = "赠送失败!";
                                            }
                                            try{
                                                if (activity instanceof PlayerActivity) {
                                                    if(DeviceUtils.isLandscape()){
                                                        PointManager.getInstance().sendDotWithExt("show_fgift_sendfail|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                    } else {
                                                        PointManager.getInstance().sendDotWithExt("show_hgift_sendfail|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                    }
                                                } else {
                                                    PointManager.getInstance().sendDotWithExt("show_pgift_sendfail|page_studio_p|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                }
                                            }catch (Exception e){}
                                            ToastUtils.showToast(errorMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess3(String data) {
                                        MasterLog.c("SLV186", "gift return data is " + data);
                                        // Same balance conversion as sendGiftToRoom: an all-digit
                                        // "250" becomes "2.50", and a non-digit balance skips the
                                        // config, view and dot updates. The tapped view is not
                                        // restored on success.
                                        String yuchie = JSON.parseObject(data)
                                                .getString("balance");
                                        if (yuchie.matches("^\\d+$")) {
                                            BigDecimal b = new BigDecimal(yuchie);
                                            String ychi2 = b.divide(new BigDecimal("100"), 2,
                                                    BigDecimal.ROUND_HALF_UP).toString();
                                            UserInfoManger.getInstance().setConfigString(
                                                    "yu_ci", ychi2);
                                            // 更新鱼翅界面
                                            if (activity instanceof PlayerActivity) {
                                                if (((PlayerActivity) activity).balanceView != null) {
                                                    ((PlayerActivity) activity).balanceView.setYuChi(StrUtils.formatBalance(ychi2));
                                                }
                                                ((PlayerActivity) activity).layerManager.giftLayer.updateBalance();
                                            } else if (activity instanceof MobilePlayerActivity) {
                                                ((MobilePlayerActivity) activity).screenControlWidget.setYuchi(StrUtils.formatBalance(ychi2));
                                            }
                                            MasterLog.c("SLV186", "赠送成功!");
                                            try{
                                                if (activity instanceof PlayerActivity) {
                                                    if(DeviceUtils.isLandscape()){
                                                        PointManager.getInstance().sendDotWithExt("show_fgift_sendsucc|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                                                    } else {
                                                        PointManager.getInstance().sendDotWithExt("show_hgift_sendsucc|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                                                    }
                                                } else {
                                                    PointManager.getInstance().sendDotWithExt("show_pgift_sendsucc|page_studio_p|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,""));
                                                }
                                            }catch (Exception e){}
                                        }
                                        if (gift.isFaceEffect()) {
                                            if (activity instanceof MobilePlayerActivity) {
                                                ((MobilePlayerActivity) activity).postEmperorRecommendation().playFaceEffect();
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 赠送礼物，并按步长提示连发数量
     */
    public void sendComboGift(String roomId, int giftPosition, final Object[] args, final int mode,
                              final int comboStep, final String comboUnit, final String comboKey) {

        // Uses the same lookup and args layout as sendGiftFromArgs. comboStep sets how often a
        // count toast appears, comboUnit is the text after the number, and a change of comboKey
        // starts a new count.
        GiftBean tmp = new GiftBean();
        tmp.setId(args[9].toString());
        int idx = roomInfo.getGifts().indexOf(tmp);

        if (idx != -1) {

            final GiftBean gift = roomInfo.getGifts().get(idx);
            if (null != gift) {
                String type = gift.getType();
                MasterLog.c("SLV186", "send YuWan ID is " + gift.getId());
                if ("1".equals(type)) {
                    MasterLog.c("SLV186", "送鱼丸");
                    // For type "1" the count grows on every call once sendGift returns, whether or
                    // not the gold check passed.
                    sendGift(gift);
                    // 连发计数
                    if (comboStep != 0) {
                        // comboStep 0 turns counting off, which also keeps the modulo below from
                        // dividing by zero. An empty comboKey never resets the count, so it keeps
                        // adding to the previous run.
                        if (!TextUtils.isEmpty(comboKey) && !lastComboKey.equals(comboKey)) {
                            lastComboKey = comboKey;
                            comboCount = 0;
                        }

                        comboCount++;
                        // Example: with comboStep 10, centred short toasts appear at counts 10, 20
                        // and 30; with comboStep 1, one appears on every send.
                        if (comboCount % comboStep == 0) {
                            ToastUtils.showToast("您已送出" + String.valueOf(comboCount) + "个" + comboUnit, Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                } else if ("2".equals(type)) {
                    // 送鱼翅
                    if (!DanmuState.isConnected()) {
                        ToastUtils.showToast("弹幕服务器没有连接成功");
                        restoreGiftView(args);
                    } else {
                        MasterLog.c("SLV186", "giftId=[" + gift.getId() + "]" + "" + "roomId is [" + roomId + "]" + "owener_id is [" + roomInfo.getOwnerUid() + "]");
                        final String fRoomId = roomId;
                        APIHelper.getInstance().requestSendGift(activity, gift.getId(), roomInfo.getOwnerUid(), roomId,
                                new DefaultStringCallback() {

                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }

                                    @Override
                                    public void onFailure2(String data, String message) {
                                        MasterLog.f("onFailure", "msg: " + message);
                                        MasterLog.c("SLV186", "gift error data is " + data + "and message is " + message);
                                        // As in sendGiftFromArgs, the view is restored first, and
                                        // failures never change comboCount.
                                        restoreGiftView(args);
                                        if ("283".equals(data)) {
                                            long sendTime = System.currentTimeMillis();
                                            if (sendTime - lastSendTime > 1500) {
                                                lastSendTime = sendTime;
                                                if (activity instanceof PlayerActivity) {
                                                    ((PlayerActivity) activity).handleGiftError(gift.getId());
                                                    if (mode == 2) {
                                                        ((PlayerActivity) activity).layerManager.giftLayer.giftWidget.comboButton.startCombo();
                                                    }
                                                } else if (activity instanceof MobilePlayerActivity) {
                                                    ((MobilePlayerActivity) activity).onGiftError(gift.getId());
                                                }
                                            }
                                        } else {
                                            if (CONSUME_VERIFY_CODE.equals(data)) {//需要消费验证
                                                ConsumeVerificationManager.getInstance().verifyAndSendAction(activity, fRoomId, giftPosition, args, mode);
                                            }
                                            String errorMsg;
                                            if (message != null) {
                                                errorMsg = "赠送失败! " + message;
                                            } else {
                                                errorMsg = "赠送失败!";
                                            }
                                            try{
                                                if (activity instanceof PlayerActivity) {
                                                    if(DeviceUtils.isLandscape()){
                                                        PointManager.getInstance().sendDotWithExt("show_fgift_sendfail|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                    } else {
                                                        PointManager.getInstance().sendDotWithExt("show_hgift_sendfail|page_studio_l|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                    }
                                                } else {
                                                    PointManager.getInstance().sendDotWithExt("show_pgift_sendfail|page_studio_p|1",roomInfo.getRoomId(), DotUtil.buildGiftJson(gift,message));
                                                }
                                            }catch (Exception e){}
                                            ToastUtils.showToast(errorMsg);
                                        }
                                    }

                                    @Override
                                    public void onSuccess3(String data) {
                                        // For type "2" only a success response counts. It counts
                                        // before the balance is parsed, so a non-digit balance
                                        // still advances comboCount and may still show the toast.
                                        if (comboStep != 0) {
                                            if (!TextUtils.isEmpty(comboKey) && !lastComboKey.equals(comboKey)) {
                                                lastComboKey = comboKey;
                                                comboCount = 0;
                                            }
                                            comboCount++;
                                            if (comboCount % comboStep == 0) {
                                                ToastUtils.showToast("您已送出" + String.valueOf(comboCount) + "个" + comboUnit, Toast.LENGTH_SHORT, Gravity.CENTER);
                                            }
                                        }

                                        MasterLog.c("SLV186", "gift return data is " + data);
                                        String yuchie = JSON.parseObject(data)
                                                .getString("balance");
                                        if (yuchie.matches("^\\d+$")) {
                                            BigDecimal b = new BigDecimal(yuchie);
                                            String ychi2 = b.divide(new BigDecimal("100"), 2,
                                                    BigDecimal.ROUND_HALF_UP).toString();
                                            UserInfoManger.getInstance().setConfigString(
                                                    "yu_ci", ychi2);
                                            // 更新鱼翅界面
                                            if (activity instanceof PlayerActivity) {
                                                if (((PlayerActivity) activity).balanceView != null) {
                                                    ((PlayerActivity) activity).balanceView.setYuChi(StrUtils.formatBalance(ychi2));
                                                }
                                                ((PlayerActivity) activity).layerManager.giftLayer.updateBalance();
                                            } else if (activity instanceof MobilePlayerActivity) {
                                                ((MobilePlayerActivity) activity).screenControlWidget.setYuchi(StrUtils.formatBalance(ychi2));
                                            }
                                            MasterLog.c("SLV186", "赠送成功!");
                                            try {
                                                if (activity instanceof PlayerActivity) {
                                                    if (DeviceUtils.isLandscape()) {
                                                        PointManager.getInstance().sendDotWithExt("show_fgift_sendsucc|page_studio_l|1", roomInfo.getRoomId(), DotUtil.buildGiftJson(gift, ""));
                                                    } else {
                                                        PointManager.getInstance().sendDotWithExt("show_hgift_sendsucc|page_studio_l|1", roomInfo.getRoomId(), DotUtil.buildGiftJson(gift, ""));
                                                    }
                                                } else {
                                                    PointManager.getInstance().sendDotWithExt("show_pgift_sendsucc|page_studio_p|1", roomInfo.getRoomId(), DotUtil.buildGiftJson(gift, ""));
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (gift.isFaceEffect()) {
                                            if (activity instanceof MobilePlayerActivity) {
                                                ((MobilePlayerActivity) activity).postEmperorRecommendation().playFaceEffect();
                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * 还原礼物的view状态
     */
    public void restoreGiftView(Object[] args) {
        // Precondition: args[0] is a Drawable and args[1] an ImageView, or the casts throw
        // ClassCastException. The colour filter is cleared and the image re-enabled so it can be
        // tapped again.
        Drawable dd = (Drawable) args[0];
        dd.clearColorFilter();
        ImageView giftImg = (ImageView) args[1];
        giftImg.setEnabled(true);
    }

    public boolean checkLoginElsewhere(Object[] args) {
        // Only a false result has side effects, a toast and the restored view; true means no login
        // elsewhere is reported.
        if (DanmuState.isLoginElsewhere()) {
            ToastUtils.showToast("赠送失败,账号在其他设备上登录!");
            restoreGiftView(args);
            return false;
        }
        return true;
    }

    public boolean isOwner() {
        // Gives false when no room is stored; otherwise the room's isOwnerRoom judges the stored
        // "uid" config.
        return roomInfo == null ? false : roomInfo.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null stops notifications.
     */
    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }
}
