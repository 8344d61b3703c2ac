/*
 * Forwards each timer run to its listener.
 */
package com.torlevik.cq.util.timer;

import java.util.TimerTask;

/**
 * 定时任务：每次执行时通知ITimerListener
 */
public class BaseTimerTask extends TimerTask {

    private ITimerListener mITimerListener = null;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mITimerListener = timerListener;
    }

    @Override
    public void run() {
        // A null listener makes each run do nothing.
        if (mITimerListener != null) {
            mITimerListener.onTimer();
        }
    }
}
