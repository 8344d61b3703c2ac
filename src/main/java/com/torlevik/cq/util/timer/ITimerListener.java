/*
 * The one callback BaseTimerTask forwards on each run.
 */
package com.torlevik.cq.util.timer;

/**
 * 定时器回调，每次定时任务执行时调用(在定时器线程中)
 */
public interface ITimerListener {
    void onTimer();
}
