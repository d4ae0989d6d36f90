/*
 * A process-wide singleton that shows a countdown container for a one-hour anchor ranking and
 * posts an UpdateAdStateEvent on EventBus carrying a boolean ad state. bind and setLive choose
 * between showing and hiding and queue messages on a Handler. handleMessage makes the view changes
 * and runs a one-second MSG_TICK loop that decrements the rank info's live time, then hides the
 * container once that time is no longer positive. The handler is created in the private
 * constructor, so the first getInstance call must happen on a thread with a Looper.
 */
package tv.douyu.control.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.UpdateAdStateEvent;

public class OneHourAnchorManager implements Handler.Callback {

    private static final int MSG_SHOW = 1;

    private static final int MSG_HIDE = 2;

    private static final int MSG_RESET = 3;

    private static final int MSG_TICK = 4;

    private OneHourAnchorRankInfo rankInfo;

    private LinearLayout container;

    private boolean isLive = false;

    /**
     * Created with this manager as its callback, so every message is handled by handleMessage
     * below on the Looper thread of the first getInstance call.
     */
    private Handler handler;

    private static OneHourAnchorManager instance;

    public static synchronized OneHourAnchorManager getInstance() {
        if (instance == null) {
            instance = new OneHourAnchorManager();
        }
        return instance;
    }

    private OneHourAnchorManager() {
        isLive = false;
        handler = new Handler(this);
    }

    /**
     * Null arguments are ignored. When live, a positive remaining time shows the countdown and
     * posts false, and otherwise posts true; when not live, the container is hidden and false is
     * posted.
     */
    public void bind(OneHourAnchorRankInfo rankInfo, LinearLayout container) {
        if (rankInfo == null || container == null) {
            return;
        }
        this.container = container;
        updateRankInfo(rankInfo);
        if (this.isLive) {
            if (this.rankInfo.getLiveTime() > 0L) {
                handler.sendEmptyMessage(MSG_SHOW);
                postAdState(false);
            } else {
                postAdState(true);
            }
        } else {
            handler.sendEmptyMessage(MSG_HIDE);
            postAdState(false);
        }
    }

    /**
     * Point-time info always replaces the stored info. Otherwise a different ti replaces it, while
     * the same ti with under 300000 ms stored expires it by setting -1; for example, 240000 ms
     * left becomes -1, so a following MSG_SHOW hides the container.
     */
    private void updateRankInfo(OneHourAnchorRankInfo rankInfo) {
        if (rankInfo.isPointTime()) {
            this.rankInfo = rankInfo;
        } else if (this.rankInfo != null) {
            if (!TextUtils.equals(this.rankInfo.getTi(), rankInfo.getTi())) {
                this.rankInfo = rankInfo;
            } else if (this.rankInfo.getLiveTime() < 5 * 60 * 1000l) {
                this.rankInfo.setLiveTime(-1);
            }
        } else {
            this.rankInfo = rankInfo;
        }
    }

    /**
     * Pending messages, including any queued tick, are dropped before the reset is queued, so no
     * tick re-posts itself after the reset.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_RESET);
        postAdState(true);
    }

    public void setLive(boolean live) {
        this.isLive = live;
        if (live) {
            if (rankInfo != null && rankInfo.getLiveTime() > 0L) {
                handler.sendEmptyMessage(MSG_SHOW);
                postAdState(false);
            } else {
                postAdState(true);
            }
        } else {
            handler.sendEmptyMessage(MSG_HIDE);
            postAdState(false);
        }
    }

    private void postAdState(final boolean state) {
        UpdateAdStateEvent event = new UpdateAdStateEvent(state);
        EventBus.getDefault().post(event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                if (rankInfo != null && rankInfo.getLiveTime() > 0L) {
                    // The tick loop starts only on a change from GONE to VISIBLE, and removing
                    // queued MSG_TICK messages first keeps two loops from decrementing the same
                    // time.
                    if (container != null && container.getVisibility() == View.GONE) {
                        container.setVisibility(View.VISIBLE);
                        handler.removeMessages(MSG_TICK);
                        handler.sendEmptyMessage(MSG_TICK);
                    }
                } else {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                }
                break;
            case MSG_HIDE:
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                break;
            case MSG_RESET:
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
                if (rankInfo != null) {
                    rankInfo.setLiveTime(-1l);
                }
                break;
            case MSG_TICK:
                // Each tick calls decreaseLiveTime and re-posts itself after 1000 ms; the log
                // divides milliseconds by 1000 to show seconds.
                if (rankInfo != null && rankInfo.getLiveTime() > 0L) {
                    rankInfo.decreaseLiveTime();
                    handler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
                    MasterLog.g("one_hour_anchor", "剩下的时间：" + rankInfo.getLiveTime() / 1000L);
                } else {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    public String getCprid() {
        return rankInfo != null ? rankInfo.getCprid() : "";
    }

    /**
     * The singleton and its handler stay alive for later bind calls, and isLive keeps its last
     * value.
     */
    public void release() {
        if (container != null) {
            container = null;
        }
        rankInfo = null;
        handler.removeCallbacksAndMessages(null);
    }

}
