/*
 * Base class for two-step work: slow work goes in doInIOThread and the screen update follows in
 * doInUIThread. Neither method takes arguments or returns a value, so results of the first step
 * must be kept in subclass fields for the second.
 */
package com.torlevik.dvr.hot.appbean.rxbean;

/**
 * A task in two parts for RxjavaUtil.executeRxTask: doInIOThread runs off the main thread, then
 * doInUIThread runs on the main thread. The value given to the constructor (a name such as
 * "getPhotos") is kept with the task.
 */
public abstract class CommonRxTask<T> {
    private T t;

    public CommonRxTask(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public abstract void doInIOThread();

    public abstract void doInUIThread();
}
