/* Stand-in for libVLC's IVLCVout (org.videolan.libvlc; native player whose loader ends the JVM without its .so):
 * the project only uses the type and its Callback, which the live-view screens implement. */
package org.videolan.libvlc;

/**
 * Unlike libVLC's IVLCVout, this declares no view-attaching or callback methods.
 */
public interface IVLCVout {

    interface Callback {
        void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);

        void onHardwareAccelerationError(IVLCVout vlcVout);
    }
}
