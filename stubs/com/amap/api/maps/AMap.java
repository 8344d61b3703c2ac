/* Stand-in for the AMap 3D map SDK's AMap (com.amap.api.maps; map renderer, can't run here). It draws nothing but
 * keeps what the code puts on the map (markers, polylines, circles) and its camera, and calls the code's listeners
 * where the SDK would, on the main looper:
 * - moveCamera() sets the camera at once and then reports onCameraChange/onCameraChangeFinish; animateCamera() reports
 *   onCameraChange, sets the camera when the duration is over (250 ms by default), reports it and calls
 *   CancelableCallback.onFinish(); stopAnimation() ends a running animation where it is (onCancel()).
 *   newLatLngBounds zooms so the bounds fit the view's size (the screen's while the view has none) less the padding.
 * - setMyLocationEnabled(true) starts an AMapLocationClient (position from the amap.latitude / amap.longitude system
 *   properties, see there) whose fixes go to OnMyLocationChangeListener; false and MapView.onDestroy() stop it.
 * - Taps: a test plays them with performMarkerClick(Marker) and performPoiClick(Poi), which call the listeners the
 *   code set. getMapScreenMarkers(), getCircles() and getPolylines() read back what is on the map. */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /** Before any move the camera shows Beijing at city zoom. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private Runnable animation;
    private CancelableCallback animationCallback;
    private AMapLocationClient locationClient;
    private OnCameraChangeListener cameraListener;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private OnPOIClickListener poiClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    /** Adds the markers; with moveToCenter the camera then fits them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MarkerOptions option : options) {
            added.add(addMarker(option));
            bounds.include(option.getPosition());
        }
        if (moveToCenter && !added.isEmpty()) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        stopAnimation();
        camera = resolve(update);
        reportCamera(true);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        stopAnimation();
        final CameraPosition target = resolve(update);
        reportCamera(false);
        animationCallback = callback;
        animation = () -> {
            animation = null;
            animationCallback = null;
            camera = target;
            reportCamera(true);
            if (callback != null) {
                callback.onFinish();
            }
        };
        handler.postDelayed(animation, durationMs);
    }

    public void stopAnimation() {
        if (animation == null) {
            return;
        }
        handler.removeCallbacks(animation);
        animation = null;
        CancelableCallback callback = animationCallback;
        animationCallback = null;
        reportCamera(true);
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /**
     * Ignored in this stub: neither the style nor any interval or location type it sets changes
     * anything, and fixes still arrive every 2 s once setMyLocationEnabled(true) is called.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && locationClient == null) {
            locationClient = new AMapLocationClient(view.getContext());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    if (myLocationListener != null) {
                        myLocationListener.onMyLocationChange(location);
                    }
                }
            });
            locationClient.startLocation();
        } else if (!enabled && locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /** A tap on the marker: returns what the code's OnMarkerClickListener returns (false without one). */
    public boolean performMarkerClick(Marker marker) {
        return marker.isClickable() && markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap on a POI of the base map. */
    public void performPoiClick(Poi poi) {
        if (poiClickListener != null) {
            poiClickListener.onPOIClick(poi);
        }
    }

    void destroy() {
        setMyLocationEnabled(false);
        if (animation != null) {
            handler.removeCallbacks(animation);
            animation = null;
        }
    }

    /** Reports the current camera: as moving, and with finished also as settled. */
    private void reportCamera(final boolean finished) {
        final CameraPosition position = camera;
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(position);
                if (finished) {
                    cameraListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    private CameraPosition resolve(CameraUpdate update) {
        if (update.position != null) {
            CameraPosition p = update.position;
            return new CameraPosition(p.target, clampZoom(p.zoom), p.tilt, p.bearing);
        }
        LatLng target = camera.target;
        float zoom = camera.zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            target = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            zoom = zoomToFit(b, update.padding);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = update.zoom;
        }
        return new CameraPosition(target, clampZoom(zoom), camera.tilt, camera.bearing);
    }

    /** At zoom z the world is 256 * 2^z dp wide: 360 degrees of longitude, 2 pi of Mercator y. */
    private float zoomToFit(LatLngBounds b, int padding) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        double w = Math.max(width - 2 * padding, 1) / metrics.density;
        double h = Math.max(height - 2 * padding, 1) / metrics.density;
        double lngSpan = b.northeast.longitude - b.southwest.longitude;
        double ySpan = mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude);
        double zoomX = Math.log(w * 360 / (256 * lngSpan)) / Math.log(2);
        double zoomY = Math.log(h * 2 * Math.PI / (256 * ySpan)) / Math.log(2);
        return (float) Math.min(zoomX, zoomY);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
