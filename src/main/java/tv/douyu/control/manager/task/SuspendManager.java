/*
 * Anti-idle timer for the player. It reads the suspend switch and duration from Config and keeps
 * the screen on with a bright wake lock plus FLAG_KEEP_SCREEN_ON. A one-second countdown reports
 * ticks, start and finish to an OnTimeIsUpListener and releases the wake lock when it ends.
 * Callers build the timer with restartTimer, then start or stop it with controlTimer or
 * startTimer; cancelTimer drops it.
 */
package tv.douyu.control.manager.task;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.view.WindowManager;

import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.Config;
import tv.douyu.view.activity.PlayerActivity;

public class SuspendManager{
    /**
     * Actions for controlTimer; other values are ignored.
     */
    public final static int ACTION_STOP_TIMER = 0x000;
    public final static int ACTION_START_TIMER = 0x001;
    private PowerManager.WakeLock mWakeLock = null; // 屏幕锁
    private SuspendTimerCount timer; // 计时器
    private boolean suspendEnabled; // 是否打开防挂机模式
    private long suspendTime; // 防挂机时间，单位毫秒
    private Config config; // 配置文件
    private Activity activity; // 本activity
    private OnTimeIsUpListener listener; // 时间到监听事件

    public SuspendManager(PlayerActivity player){
        activity = player;
        config = Config.getInstance(activity);
        suspendEnabled = config.isSuspendOn();
        suspendTime = config.getSuspendTime();
    }

    // 查看防挂机是否开启以及防挂机时间是否不为0
    public boolean isSuspendValid()
    {
        // Config is re-read on every call, so setting changes apply at the next check. A zero
        // duration counts as off.
        suspendEnabled = config.isSuspendOn();
        suspendTime = config.getSuspendTime();
        if (suspendEnabled && suspendTime != 0) {
            MasterLog.logInfoWithTag("SuspendLog","Check is Valid");
            return true;
        }
        return false;
    }


    // 获得屏幕锁
    public void acquireWakeLock(){
        MasterLog.logInfoWithTag("clock","[acquireWakeLock] outter");
        // Only the first call acquires the lock; later calls do nothing until releaseWakeLock
        // clears the field.
        if(mWakeLock == null){
            PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    PlayerActivity.class.getCanonicalName()
            );
            mWakeLock.acquire();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            MasterLog.logInfoWithTag("clock","[acquireWakeLock] inner");
        }
    }

    // 释放屏幕锁
    public void releaseWakeLock(){

        MasterLog.logInfoWithTag("clock","[releaseWakeLock] outter and mWakeLock=" + mWakeLock + "mWakeLock.isHeld()=");
        // Nothing happens unless the lock is held. Clearing the field lets acquireWakeLock create
        // a new lock.
        if(mWakeLock != null && mWakeLock.isHeld()){
            mWakeLock.release();
            mWakeLock = null;
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            MasterLog.logInfoWithTag("clock","[releaseWakeLock] inner");
        }
    }

    // 取消计时器
    public void cancelTimer(){
        if(timer !=null){
            timer.cancel();
            // With timer null, the next restartTimer checks isSuspendValid before creating one.
            timer = null;
        }
    }
    public void startTimer(){
        // Requires a timer from restartTimer; with none, this throws NullPointerException.
        timer.start();
    }

    // 按当前设置的防挂机时间重新创建计时器
    public SuspendTimerCount restartTimer(){
        suspendTime = config.getSuspendTime();
        // With no timer and an invalid setting, null is returned. An existing timer is instead
        // replaced using the fresh suspendTime, so 1800000 ms gives a 30-minute countdown. Either
        // way the timer is created but not started.
        if (timer ==null){
            if (isSuspendValid()) {
                timer = new SuspendTimerCount(suspendTime, 1000);
                MasterLog.logInfoWithTag("SuspendLog","timer == null new timer count");
            }
        }else {
            cancelTimer();
            timer =new SuspendTimerCount(suspendTime,1000);
            MasterLog.logInfoWithTag("SuspendLog","timer != null new timer count");

        }
        MasterLog.logInfoWithTag("SuspendLog","timer is : "+timer);
        return timer;
    }

    public void controlTimer(int action){
        if(timer !=null){
            switch (action){
                case ACTION_STOP_TIMER:
                    // Cancelling keeps the object, and CountDownTimer.start counts again from the
                    // full duration, so a stop followed by a start restarts the countdown.
                    timer.cancel();
                    break;
                case  ACTION_START_TIMER:
                    // Starts, and notifies onTimerStarted, only while the suspend setting is
                    // valid.
                    if (isSuspendValid()) {
                        timer.start();
                        if (listener !=null) {
                            listener.onTimerStarted();
                        }
                    }
                    break;
            }
        }
    }

    public void setOnTimeIsUpListener(OnTimeIsUpListener listener){
        this.listener = listener;
    }

    // 计时中通知剩余时间，计时结束通知挂机时间到
    public interface OnTimeIsUpListener{

        void onTimerTick(long millisUntilFinished);

        void onTimerFinished();

        void onTimerStarted();
    }

    public class SuspendTimerCount extends CountDownTimer{

        public long secondsLeft;

        public SuspendTimerCount(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish(){
            // The listener is told before the wake lock is released.
            if(listener !=null) listener.onTimerFinished();
            releaseWakeLock();
            MasterLog.logInfoWithTag("clock","[onFinish]");
        }

        @Override
        public void onTick(long millisUntilFinished){
            // Whole seconds left, so 61500 ms gives 61.
            secondsLeft = millisUntilFinished/1000;
            if(listener !=null) listener.onTimerTick(millisUntilFinished);

        }
    }
}
