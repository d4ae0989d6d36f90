/*
 * Decides which face-effect gift the effect view draws and in what order. addEffect turns a
 * broadcast gift into an effect only when the gift's face-effect value is above zero. The new
 * effect is shown at once if nothing is showing, replaces the current effect if it ranks higher,
 * and otherwise goes into a queue kept in rank order. The shared callback from getEffectCallback
 * moves on through the queue when an effect finishes or fails, and currentEffect marks what is on
 * screen. Replacements are delayed through a Handler so that effects start about one second apart,
 * and cancelPendingEffects drops those pending displays.
 */
package com.dy.live.common;

import android.os.Handler;
import android.os.SystemClock;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.dy.live.bean.FaceEffectBean;
import com.dy.live.dyinterface.IFaceEffect;
import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;

import live.gl.effectinterface.FaceEffectCallback;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;

public class FaceEffectsManager {

    /**
     * Kept highest rank first by enqueueEffect; showNextEffect takes effects from the front.
     */
    private LinkedList<FaceEffectBean> effectQueue;
    /**
     * Non-null while an effect is shown, which is what isShowing reports.
     */
    private FaceEffectBean currentEffect;
    private FaceEffectCallback effectCallback;
    private IFaceEffect faceEffectView;
    /**
     * Created on the constructing thread, so delayed retries run on that thread's Looper.
     */
    private Handler handler = new Handler();

    public FaceEffectsManager(IFaceEffect faceEffectView) {
        this.faceEffectView = faceEffectView;
        effectQueue = new LinkedList<FaceEffectBean>();
    }

    public boolean isShowing() {
        return currentEffect != null;
    }

    /**
     * 有礼物时触发
     */
    public synchronized void addEffect(GiftBroadcastBean giftBroadcastBean) {
        MasterLog.g("fxtrace-", "添加一个礼物特效");
        if (giftBroadcastBean == null) {
            MasterLog.g("fxtrace-", "礼物特效bean为空 return");
            return;
        }
        // The gift is looked up by the broadcast's gift id, and unknown ids are ignored.
        GiftBean bean = GiftInfoManager.getInstance().getGift(giftBroadcastBean.getGfid());
        if (bean == null) {
            MasterLog.g("fxtrace-", "通过id,未获取到礼物信息 return");
            return;
        }
        if (NumberUtils.parseInt(bean.getFaceEffect()) <= 0) {
            MasterLog.g("fxtrace-", "不是脸部特效礼物 return");
            return;//face_effect大于0才是脸部特效礼物
        }
        FaceEffectBean effectBean = new FaceEffectBean(bean);
        effectBean.setSenderName(giftBroadcastBean.getSrc_ncnm());
        if (currentEffect == null) {
            displayEffect(effectBean);
            MasterLog.g("fxtrace-", "当前没有礼物特效在展示，直接展示新的礼物特效");
        } else if (isHigherPriority(effectBean, currentEffect)) {//有礼物特效展示中,但新到的礼物特效价值高一点
            MasterLog.g("fxtrace-", "当前有礼物特效在展示，新特效价值高，准备展示");
            // A higher-ranked effect replaces the current one, possibly after a wait; the effect
            // it displaces is not put in the queue.
            showEffectDelayed(effectBean);
        } else {
            MasterLog.g("fxtrace-", "当前有礼物特效在展示，新特效价值低，加入队列中,加入前队列size:" + effectQueue.size());
            enqueueEffect(effectBean);
            MasterLog.g("fxtrace-", "当前有礼物特效在展示，新特效价值低，加入队列中,加入后队列size:" + effectQueue.size());
        }
    }

    /**
     * 比较礼物的优先级，先比较礼物类型，类型相同时比较价格
     */
    private boolean isHigherPriority(FaceEffectBean gift1, FaceEffectBean gift2) {
        boolean result = false;
        int grade1 = GiftInfoManager.getInstance().getGiftType(gift2.getId());
        int grade2 = GiftInfoManager.getInstance().getGiftType(gift1.getId());
        if (grade2 > grade1) {
            result = true;
        } else if (grade2 == grade1) {
            if (gift1.getPrice() > gift2.getPrice()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * With an empty queue it clears currentEffect and restarts the preview by stopping and then
     * starting it.
     */
    private synchronized void showNextEffect() {
        MasterLog.g("fxtrace-", "显示队列中的下一个礼物特效,显示前：size:" + effectQueue.size());
        if (effectQueue.size() > 0) {
            FaceEffectBean effect = effectQueue.pollFirst();
            displayEffect(effect);
            MasterLog.g("fxtrace-", "显示队列中的下一个礼物特效,显示后：size:" + effectQueue.size());
        } else {
            currentEffect = null;
            faceEffectView.stopPreview();
            faceEffectView.startPreview();
        }
    }

    /**
     * 显示特效，特效两两显示的时间间隔不得小于1s
     */
    private synchronized void showEffectDelayed(final FaceEffectBean effect) {
        // The delay is whatever remains of one second since the current effect's start time. An
        // effect shown at 50,000 ms with the clock now at 50,400 ms gives 600 ms, and the retry
        // runs 10 ms after that to check again. The retry re-reads currentEffect, so if another
        // effect started in the meantime, the wait restarts from that effect.
        long delayMills = 0;
        if (currentEffect != null) {
            if (currentEffect.getShowTime() > 1000) {
                delayMills = 1000 - (SystemClock.elapsedRealtime() - currentEffect.getShowTime());//需要等待的时长
            }
        }
        if (delayMills <= 0) {
            displayEffect(effect);
        } else {
            MasterLog.g("fxtrace-",
                    "展示礼物特效，当前礼物特效展示不足1s，延时" + effect.getShowTime() + "ms展示下一个礼物特效");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEffectDelayed(effect);
                }
            }, delayMills + 10);
        }
    }

    /**
     * 调用底层接口，展示礼物特效
     */
    private void displayEffect(FaceEffectBean effect) {
        // Does nothing when no view is set. loadEffect receives the bean's show time before it is
        // overwritten below, together with the current queue length.
        if (faceEffectView != null) {
            currentEffect = effect;
            faceEffectView.applyEffect(effect);
            faceEffectView.loadEffect(effect.getEffectName(), effect.getId(), effect.getShowTime(),
                    effectQueue == null ? 0 : effectQueue.size(),
                    getEffectCallback());
            // From here on, showTime holds the start time in elapsedRealtime milliseconds, which
            // showEffectDelayed measures against.
            effect.setShowTime(SystemClock.elapsedRealtime());
            MasterLog.g("fxtrace-", "调用底层库展示礼物特效");
        }
    }

    /**
     * 礼物特效展示回调
     */
    public FaceEffectCallback getEffectCallback() {
        // A single callback object is created lazily and shared by every display.
        if (effectCallback == null) {
            effectCallback = new FaceEffectCallback() {
                @Override
                public void onEffectError(Exception e, String extraMsg) {
                    // On error the current effect is cleared and the next queued effect, if any,
                    // is shown.
                    faceEffectView.stopPreview();
                    currentEffect = null;
                    if (effectQueue.size() > 0) {
                        showNextEffect();
                    }
                    MasterLog.f("fxtrace-", "显示脸部特效异常:" + extraMsg);
                }

                @Override
                public void onEffectFinished(String effectName, String giftId, boolean isError) {
                    // A finished effect advances the queue only when isError is false; the dot
                    // event with the gift id is sent either way.
                    if(!isError){
                        showNextEffect();
                        faceEffectView.setEffectEnabled(false);
                    }
                    PointManager.getInstance().sendDotWithExt("show_pgift_send_feffect|page_live_anchor",
                            UserRoomInfoManager.getInstance().getRoomId(),
                            DotUtil.buildExt(new String[]{"gfid", giftId})
                    );
                }

                @Override
                public void onEffectStatusChanged(boolean isBegan) {
                    // Effect enabling is the inverse of the effect's state: disabled once the
                    // effect begins and enabled when it stops.
                    faceEffectView.setEffectEnabled(!isBegan);
                }
            };
        }
        return effectCallback;
    }

    /**
     * 入队列，按照价值排序
     */
    private void enqueueEffect(FaceEffectBean effect) {
        // Inserts the effect before the first queued effect it outranks, otherwise appends it.
        // Ties go after existing entries, so effects of equal rank keep their arrival order. For
        // example, the queue [type 2, type 1 price 50] with a new type 1 price 100 becomes [type
        // 2, new, type 1 price 50].
        int size = effectQueue.size();
        if (size == 0) {
            effectQueue.add(effect);
        } else {
            for (int i = 0; i < effectQueue.size(); i++) {
                if (isHigherPriority(effect, effectQueue.get(i))) {
                    effectQueue.add(i, effect);
                    break;
                }
            }
        }
        // An unchanged size means no insert happened, so the effect goes to the end; the
        // empty-queue branch has already added it, so it is not added twice.
        if (effectQueue.size() == size) {
            effectQueue.addLast(effect);
        }
    }

    /**
     * Removes every delayed display that is still pending; effects already shown or queued are
     * left as they are.
     */
    public void cancelPendingEffects() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
