/* Stand-in for the AMap 3D map SDK's marker Animation (com.amap.api.maps.model.animation): runs on a marker for its
 * duration on the main looper, telling the listener when it starts and ends; at the end the marker keeps the
 * animation's final state. */
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.Marker;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Called by Marker.startAnimation(). */
    public void runOn(final Marker marker) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        // The marker stays put for the whole duration and jumps at the end, where the SDK animates
        // it in between.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            end(marker);
            if (listener != null) {
                listener.onAnimationEnd();
            }
        }, duration);
    }

    /** Leaves the marker in the animation's final state. */
    protected abstract void end(Marker marker);
}
