package com.evmeto.dot;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.DeviceUtils;

/**
 * The analytics point queue. A point is named "action|page[|type]" (see Dot.newInstace) and may
 * carry a room id and an "ext" JSON of extra values. Points are queued and posted in batches of
 * MAX_BATCH_SIZE through APIHelper.postPointData; what is left is sent by a timer every
 * UPLOAD_INTERVAL_MS. A batch that fails goes back into the queue.
 *
 * The many send methods are the names the screens use; they all end in addPoint(code, rid, ext).
 */
public class PointManager {

    private static final String TAG = "PointManager";
    private static final int MAX_BATCH_SIZE = 10;
    private static final int MAX_QUEUE_SIZE = 500;
    private static final long UPLOAD_INTERVAL_MS = 60 * 1000L;
    /**
     * A middle argument starting with this is a page code, otherwise a room id.
     */
    private static final String PAGE_PREFIX = "page_";

    private static PointManager instance;

    private final List<Dot> pending = new ArrayList<>();
    private final Map<String, String> pageStartTimes = new HashMap<>();
    private boolean uploading;
    private Timer timer;
    private String sessionTag;

    private PointManager() {
    }

    public static synchronized PointManager getInstance() {
        if (instance == null) {
            instance = new PointManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- session and pages

    /**
     * The room the user is in; studio pages send it as rid.
     */
    public String getSessionTag() {
        return sessionTag;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    /**
     * Remembers when page was shown; the next point of that page carries the time spent on it (dur).
     */
    public synchronized void putPointCode(String pageCode, String startMillis) {
        pageStartTimes.put(pageCode == null ? "" : pageCode, startMillis);
    }

    public void recordPageStart(String pageCode, String startMillis) {
        putPointCode(pageCode, startMillis);
    }

    // ---------------------------------------------------------------- the core

    /**
     * Queues one point.
     *
     * @param dotInfo "action|page" or "action|page|type"
     * @param rid     room id or a page code (starting with "page_") that replaces the page; may be empty
     * @param ext     JSON of extra values; may be empty
     */
    public void addPoint(String dotInfo, String rid, String ext) {
        if (TextUtils.isEmpty(dotInfo)) {
            return;
        }
        Dot dot = Dot.newInstace(dotInfo);
        if (dot == null) {
            MasterLog.f(TAG, "bad point code: " + dotInfo);
            return;
        }
        if (!TextUtils.isEmpty(rid)) {
            if (rid.startsWith(PAGE_PREFIX)) {
                dot.setPc(rid);
            } else {
                dot.setRid(rid);
            }
        }
        if (!TextUtils.isEmpty(ext)) {
            dot.setE(ext);
        }
        Context context = SoraApplication.getInstance();
        dot.setAv(DeviceUtils.getVersionName(context));
        dot.setNet(DeviceUtils.getNetworkType(context));
        dot.setD(String.valueOf(System.currentTimeMillis()));
        synchronized (this) {
            String start = pageStartTimes.remove(dot.getPc());
            if (start != null) {
                long stay = System.currentTimeMillis() - parseLong(start);
                dot.setDur(String.valueOf(Math.max(0, stay / 1000)));
            }
            if (pending.size() >= MAX_QUEUE_SIZE) {
                pending.remove(0);
            }
            pending.add(dot);
            startTimer();
            if (!uploading && pending.size() >= MAX_BATCH_SIZE) {
                uploadBatch();
            }
        }
        MasterLog.c(TAG, "point " + dotInfo + " rid=" + rid + " ext=" + ext);
    }

    public void addPoint(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    /**
     * Sends what is queued now, whatever its size.
     */
    public synchronized void flush() {
        if (!uploading) {
            uploadBatch();
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer("point-upload", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    flush();
                }
            }, UPLOAD_INTERVAL_MS, UPLOAD_INTERVAL_MS);
        }
    }

    /**
     * Takes up to MAX_BATCH_SIZE of the oldest points and posts them. Called holding the lock.
     */
    private void uploadBatch() {
        if (pending.isEmpty()) {
            return;
        }
        final List<Dot> batch = new ArrayList<>(pending.subList(0, Math.min(MAX_BATCH_SIZE, pending.size())));
        pending.subList(0, batch.size()).clear();
        uploading = true;
        APIHelper.getInstance().postPointData(SoraApplication.getInstance(), JSON.toJSONString(batch),
                new DefaultStringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        synchronized (PointManager.this) {
                            uploading = false;
                            if (pending.size() >= MAX_BATCH_SIZE) {
                                uploadBatch();
                            }
                        }
                    }

                    @Override
                    public void onFailure2(String status, String message) {
                        synchronized (PointManager.this) {
                            pending.addAll(0, batch);
                            uploading = false;
                        }
                        MasterLog.f(TAG, "point upload failed: " + status + " " + message);
                    }
                });
    }

    // ---------------------------------------------------------------- names the screens use

    public void sendDot(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void sendDot(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void sendDot(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }

    public void sendDotWithRid(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void sendDotWithExt(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void sendDotWithExt(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }

    public void sendDotWithArg(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void sendDotWithParams(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void sendSimpleDot(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void sendRoomDot(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }

    /**
     * Queues the point and sends the queue at once.
     */
    public void sendForcedDotFull(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
        flush();
    }

    public void sendPoint(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void sendPoint(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void sendPointWithArgs(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void addDot(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void addDot(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void addDot(String dotInfo, String page, String ext) {
        addPoint(dotInfo, page, ext);
    }

    public void addExtDot(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void dot(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void dotWithExtra(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void dotEvent(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void dotRoomEvent(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }

    public void onEvent(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void onEvent(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void onEventWithPage(String dotInfo, String page, String ext) {
        addPoint(dotInfo, page, ext);
    }

    public void postDot(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void putDot(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void report(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void reportDot(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void reportEvent(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void reportEvent(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }

    /**
     * action is the point's action without page; page is the page code.
     */
    public void reportPageEvent(String action, String page, String ext) {
        addPoint(action + "|" + page, null, ext);
    }

    public void reportWithParams(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void trackClick(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void trackEvent(String dotInfo) {
        addPoint(dotInfo, null, null);
    }

    public void trackEvent(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void trackEvent(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }

    public void trackEventWithExt(String dotInfo, String ext) {
        addPoint(dotInfo, null, ext);
    }

    public void trackPageInit(String dotInfo, String rid) {
        addPoint(dotInfo, rid, null);
    }

    public void trackRoomEvent(String dotInfo, String rid, String ext) {
        addPoint(dotInfo, rid, ext);
    }
}
