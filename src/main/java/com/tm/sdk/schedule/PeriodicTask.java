/*
 * Repeating unit of work: TaskScheduler reads its delay and period in milliseconds, and run simply
 * calls doWork.
 */
package com.tm.sdk.schedule;

public abstract class PeriodicTask implements Runnable {

    protected abstract long getInitialDelay();

    protected abstract long getPeriod();

    protected abstract void doWork();

    @Override
    public void run() {
        doWork();
    }

}
