/*
 * Counts down time seconds, ticking every second. It keeps the seconds left as a string for
 * getRemainingTime and sets the manager's task status to 1 when the countdown ends.
 */
package tv.douyu.control.manager.task;

import android.os.CountDownTimer;

import tv.douyu.control.manager.OnlineYuwanManager;
import tv.douyu.model.bean.OnLineYuWanBean;

public class OnlineYuwanTask{

    private static final String TAG = "ONLINEYUWANTASK";

    private OnlineYuwanManager manager;

    public TaskTimerCount timer;

    private OnLineYuWanBean bean;

    private String remainingTime;

    public OnlineYuwanTask(OnlineYuwanManager manger,String time,String remainingTime){
        this.manager = manger;
        // Long.parseLong throws NumberFormatException for non-numeric time. On a new object
        // createTimer always builds the timer, which starts at once.
        timer = createTimer(time);
        timer.cancel();
        timer.start();

    }

public   TaskTimerCount createTimer(String time){
    if(timer == null) {
        timer = new TaskTimerCount((Long.parseLong(time) * 1000), 1000);
    }
     return timer;
    }



    class TaskTimerCount extends CountDownTimer{

        public TaskTimerCount(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish(){
            manager.setTaskStatus(1);
        }

        @Override
        public void onTick(long millisUntilFinished){
           // Stores whole seconds, so 59500 ms gives "59". The value stays null until the first
           // tick.
           setRemainingTime(Long.toString(millisUntilFinished/1000));
        }
    }

    public String getRemainingTime(){
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime){
        this.remainingTime = remainingTime;
    }

    public void cancelTimer()
    {
        if(timer!=null){
            timer.cancel();
        }
    }



}
