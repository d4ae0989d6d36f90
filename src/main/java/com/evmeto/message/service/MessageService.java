/*
 * Runs a background polling loop. onCreate applies a stored dev-mode setting to UrlConstant,
 * builds a PollingPresenter that shares this service's Handler, and posts mTasks at once. Each run
 * of mTasks first picks fresh randomized short and long intervals, then asks the presenter whether
 * new messages exist. onDestroy removes pending mTasks posts from the shared Handler. Static
 * helpers start or stop the service through the application context and append timestamped text to
 * a log file.
 */
package com.evmeto.message.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.constant.UrlConstant;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.log.DYLog;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.presenter.PollingPresenter;
import com.evmeto.message.utils.FileUtil;
import com.evmeto.message.utils.RxBusUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MessageService extends Service {

    public static final int LONG_TIME = 2;
    public static final int SHORT_TIME = 1;
    private static final String TAG = MessageService.class.getName();
    /**
     * Values are in milliseconds. setPollTime recomputes them on every mTasks run, and they stay
     * zero until the first run.
     */
    public long shortTime;
    public long longTime;
    private PollingPresenter mPollingPresenter;
    private Random mRandom = new Random();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, which
     * for a Service is the main thread, so mTasks runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * The order of steps matters: shortTime and longTime are updated before the poll request is
     * made.
     */
    public Runnable mTasks = new Runnable() {
        @Override
        public void run() {
            setPollTime();
            isHasNewMessage();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DYLog.d(TAG, "轮循服务开启了");
        // Reads devMode through the SDK-bridge accessor, not the plain getInt used for the poll
        // bounds, and does so before the presenter is built and before the first poll.
        UrlConstant.setDevMode(DataManager.getSharePrefreshHelper().getSDKBridgeInt(this, "devMode"));
        mPollingPresenter = new PollingPresenter(this, mHandler);
        // A delay of 0 still queues the run on the Handler, so the first poll happens after
        // onCreate returns, not inside it.
        mHandler.postDelayed(mTasks, 0);
    }

    private void setPollTime() {
        int inMinTime = DataManager.getSharePrefreshHelper().getInt("inMinTime");
        int inMaxTime = DataManager.getSharePrefreshHelper().getInt("inMaxTime");
        int outMinTime = DataManager.getSharePrefreshHelper().getInt("outMinTime");
        int outMaxTime = DataManager.getSharePrefreshHelper().getInt("outMaxTime");
        // Stored bounds are in seconds, e.g. 30 and 90 give 30 + nextInt(60), which is 30..89 s,
        // that is 30000..89999 ms. If either bound is 0 the fallback is 60..119 s. Equal non-zero
        // bounds give exactly that many seconds. The seconds-to-ms product is
        // computed in int before the long cast.
        shortTime = (inMinTime != 0 && inMaxTime != 0) ? ((long) ((inMinTime + mRandom.nextInt(Math.max(1, Math.abs(inMaxTime - inMinTime)))) * 1000)) : ((mRandom.nextInt(60) + 60) * 1000);
        // Same rule as shortTime, using the out bounds. The fallback here is 300..599 s, that is
        // 300000..599000 ms.
        longTime = (outMinTime != 0 && outMaxTime != 0) ? ((long) ((outMinTime + mRandom.nextInt(Math.max(1, Math.abs(outMaxTime - outMinTime)))) * 1000)) : ((mRandom.nextInt(300) + 300) * 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The redelivered
        // intent may then be null, and it is not read here.
        return START_STICKY;
    }

    private void isHasNewMessage() {
        mPollingPresenter.isHasNewMessage();
    }

    @Override
    public void onDestroy() {
        // Before teardown, an im_error_dialog event with state SHOW is posted on the RxBus when
        // the login token is no longer available.
        if (!LoginModule.getInstance().isTokenAvailable()) {
            RxBus rxBus = new RxBus();
            rxBus.type = "im_error_dialog";
            rxBus.mState = RxBus.State.SHOW;
            RxBusUtil.getInstance().post(rxBus);
        }
        // Only mTasks posts are removed. Other Runnables queued on mHandler are left in place.
        mHandler.removeCallbacks(mTasks);
        super.onDestroy();
    }

    /**
     * Both helpers depend on MessageApplication.context being set before they are called.
     */
    public static void start() {
        Intent intent = new Intent(MessageApplication.context, MessageService.class);
        MessageApplication.context.startService(intent);
    }

    public static void stop() {
        Intent intent = new Intent(MessageApplication.context, MessageService.class);
        MessageApplication.context.stopService(intent);
    }

    /**
     * Appends the text to serviceLog.jdmp, prefixed by a twelve-digit yyMMddHHmmss stamp, a colon
     * and a newline. The directory under external storage is created first if it is absent.
     */
    public static void save(String text) {
        String pathName = Environment.getExternalStorageDirectory() + "/douyu/message/log/service/temp/";
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        Date date = new Date();
        String time = sdf.format(date);
        FileUtil.write(pathName+"serviceLog.jdmp",time+":\n"+text,true);
    }
}
