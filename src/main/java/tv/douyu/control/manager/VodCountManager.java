/*
 * Counts one play of an on-demand video once it has been watched for a set time that grows with
 * the video's duration. The constructor derives that time. startCountdown runs a one-second
 * CountDownTimer over what is left, and pauseCountdown cancels it; because each tick subtracts a
 * second, the remainder carries over between the two. When the timer finishes, the play-count
 * request goes out for the video's point id and the time becomes -1, so later starts do nothing.
 * -1 also marks a missing video and a missing or short duration.
 */
package tv.douyu.control.manager;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoDetailsBean;

/**
 * 点播计数管理
 */
public class VodCountManager {

    private static final String TAG = VodCountManager.class.getSimpleName();

    /**
     * Milliseconds still to watch before the play counts, or -1 when no count will be made; each
     * tick lowers it by 1000.
     */
    private long mEffectiveTime;

    private CountDownTimer mCountDownTimer;

    private VideoDetailsBean mVideoDetails;


    public VodCountManager(VideoDetailsBean videoDetails) {
        mVideoDetails = videoDetails;
        if (mVideoDetails == null) {
            mEffectiveTime = -1;
        } else {
            computeEffectiveTime();
        }
    }

    /**
     * 开始计数
     */
    public void startCountdown() {
        // A second start while running, or any start after the count is done, is ignored.
        if (mEffectiveTime != -1 && mCountDownTimer == null) {
            MasterLog.g(TAG, "start : mEffectiveTime :" + mEffectiveTime);
            // Starts from whatever time earlier ticks left over.
            mCountDownTimer = new CountDownTimer(mEffectiveTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mEffectiveTime -= 1000;
                    MasterLog.g(TAG, "onTick : mEffectiveTime :" + mEffectiveTime);
                }

                @Override
                public void onFinish() {
                    MasterLog.g(TAG, "onFinish  request php");
                    // -1 blocks any restart, so each instance sends the count request at most
                    // once.
                    mEffectiveTime = -1;
                    mCountDownTimer = null;
                    // Without a point id nothing is sent, but the count is still marked done.
                    if (mVideoDetails != null && !TextUtils.isEmpty(mVideoDetails.getPointId())) {
                        //在onFinish时调用后台接口 添加计数（上传点播）
                        APIHelper.getInstance().addVideoPlayCount(mVideoDetails.getPointId(), false, new DefaultStringCallback() {
                            @Override
                            public void onFailure2(String code, String msg) {
                                super.onFailure2(code, msg);
                            }

                            @Override
                            public void onSuccess3(String response) {
                                super.onSuccess3(response);
                            }
                        });
                    }
                }
            };
            mCountDownTimer.start();

        }

    }

    /**
     * 暂停计数
     */
    public void pauseCountdown() {
        if (mCountDownTimer != null) {
            MasterLog.g(TAG, "pause : mEffectiveTime :" + mEffectiveTime);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    /**
     * 根据视频时长 计算有效时间
     */
    private void computeEffectiveTime() {
        String duration = mVideoDetails.getVideoDuration();
        if (TextUtils.isEmpty(duration)) {
            mEffectiveTime = -1;
        } else {
            int videoTime = NumberUtils.parseInt(duration);
            // The thresholds give 30 s above 3600, 25 s above 1200, 20 s above 600, 15 s above
            // 180, 10 s above 60, 5 s above 10 and no count at 10 or below. Example: "900" is
            // above 600 but not above 1200, giving 4 * 5 * 1000 = 20000.
            if (videoTime > 3600) {
                mEffectiveTime = 6 * 5 * 1000;
            } else if (videoTime > 1200) {
                mEffectiveTime = 5 * 5 * 1000;
            } else if (videoTime > 600) {
                mEffectiveTime = 4 * 5 * 1000;
            } else if (videoTime > 180) {
                mEffectiveTime = 3 * 5 * 1000;
            } else if (videoTime > 60) {
                mEffectiveTime = 2 * 5 * 1000;
            } else if (videoTime > 10) {
                mEffectiveTime = 1 * 5 * 1000;
            } else {
                mEffectiveTime = -1;
            }
            MasterLog.g(TAG, "mEffectiveTime " + mEffectiveTime);
        }
    }
}
