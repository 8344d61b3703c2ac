/* Stand-in for RxGalleryFinal's RxBusResultDisposable (not served by Maven Central): receives a
 * picker result in onEvent. */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    /** Delivers one result to onEvent; an exception thrown there is logged. */
    public void onNext(T t) {
        try {
            onEvent(t);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "onEvent", e);
        }
    }
}
