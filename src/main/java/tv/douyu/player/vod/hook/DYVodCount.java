/*
 * Counts one view of a video on demand once a 3-second countdown has run out. setVodDetail sets
 * the detail and a budget of 3000 ms. startCountDown runs an Android CountDownTimer for that long,
 * and on finish it sends one count request for the detail's point id. An effectiveTime of −1 marks
 * the view as counted and blocks further countdowns until setVodDetail sets the budget again.
 */
package tv.douyu.player.vod.hook;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.model.bean.VodDetailBean;

public class DYVodCount {

    private static final String TAG = DYVodCount.class.getSimpleName();
    private CountDownTimer countDownTimer;

    /**
     * Remaining countdown in milliseconds, 3000 when ready and −1 once the count was sent.
     */
    private long effectiveTime;
    private VodDetailBean vodDetail;

    public void setVodDetail(VodDetailBean vodDetail) {
        this.vodDetail = vodDetail;
        this.effectiveTime = 3000;
    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Restores the budget only when a timer exists; after a finish the timer is already
            // null, so reset leaves −1 in place.
            effectiveTime = 3000;
            countDownTimer = null;
        }
    }

    public void startCountDown() {
        // A non-null timer blocks a second countdown from running at the same time, and −1 blocks
        // counting a view twice.
        if (effectiveTime != -1 && countDownTimer == null) {
            countDownTimer = new CountDownTimer(effectiveTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Drops by the 1000 ms tick interval each tick.
                    effectiveTime -= 1000;
                    MasterLog.g(TAG, "onTick : mEffectiveTime :" + effectiveTime);
                }

                @Override
                public void onFinish() {
                    MasterLog.g(TAG, "onFinish  request php");
                    // Set before the request so a later startCountDown cannot count the same
                    // detail again.
                    effectiveTime = -1;
                    countDownTimer = null;
                    // Sent only when a point id is present; both callbacks just defer to the base
                    // callback.
                    if (vodDetail != null && !TextUtils.isEmpty(vodDetail.getPointId())) {
                        APIHelper.getInstance().requestVodCount(vodDetail.getPointId(), vodDetail.getIsShort(), new DefaultStringCallback() {
                            @Override
                            public void onFailure2(String msg, String code) {
                                super.onFailure2(msg, code);

                            }

                            @Override
                            public void onSuccess3(String data) {
                                super.onSuccess3(data);

                            }
                        });
                    }

                }
            };
            countDownTimer.start();
        }
    }
}
