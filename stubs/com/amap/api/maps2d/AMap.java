/* Stand-in for the AMap 2D map SDK's AMap (com.amap.api.maps2d; map renderer, can't run here). It draws nothing but
 * keeps what the code puts on the map (markers, circles) and its camera, and calls the code's listeners where the SDK
 * would, on the main looper:
 * - moveCamera() sets the camera at once and then reports onCameraChange/onCameraChangeFinish. newLatLngBounds zooms
 *   so the bounds fit the view's size (the screen's while the view has none) less the padding.
 * - setMyLocationEnabled(true) activates the code's LocationSource; each position it passes on goes to
 *   OnMyLocationChangeListener, and with LOCATION_TYPE_LOCATE the first one after switching on centres the camera.
 *   false (and MapView.onDestroy()) deactivates it.
 * - Marker.showInfoWindow() adds the InfoWindowAdapter's view for the marker (getInfoWindow, else getInfoContents,
 *   else a text of the marker's title and snippet) to the MapView, one window at a time; hideInfoWindow(), removing
 *   the marker and clear() take it out.
 * - Taps: a test plays a tap on the map with performMapClick(LatLng), which calls the code's OnMapClickListener.
 *   getMapScreenMarkers() and getCircles() read back what is on the map. */
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    /** Locate once and move the camera there. The real 2D SDK lacks this constant (the 3D one has it); kept here
     * because the code uses it. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    /** Before any move the camera shows Beijing at city zoom. */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean located;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private OnCameraChangeListener cameraListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(circles, options);
        circles.add(circle);
        return circle;
    }

    /** Takes every marker and circle off the map. */
    public void clear() {
        hideInfoWindow(infoWindowMarker);
        markers.clear();
        circles.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // Every marker counts, whatever the camera shows, while the SDK returns only those in the
        // visible area.
        return new ArrayList<>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        markers.remove(marker);
    }

    /** Called by Marker.showInfoWindow(). */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow(infoWindowMarker);
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        infoWindowMarker = marker;
        infoWindow = window;
        view.addView(window);
    }

    /** Called by Marker.hideInfoWindow(); does nothing unless the marker's window is shown. */
    public void hideInfoWindow(Marker marker) {
        if (marker != null && marker == infoWindowMarker) {
            view.removeView(infoWindow);
            infoWindowMarker = null;
            infoWindow = null;
        }
    }

    /**
     * Nothing is drawn here, so this does nothing, while the SDK redraws the map.
     */
    public void invalidate() {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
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
        final CameraPosition position = new CameraPosition(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)),
                camera.tilt, camera.bearing);
        camera = position;
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(position);
                cameraListener.onCameraChangeFinish(position);
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * The style is ignored, while the SDK applies it to the own-position dot.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) {
            return;
        }
        myLocationEnabled = enabled;
        if (!enabled) {
            locationSource.deactivate();
            return;
        }
        located = false;
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!myLocationEnabled) {
                    return;
                }
                if (!located && myLocationType == LOCATION_TYPE_LOCATE) {
                    moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(location.getLatitude(), location.getLongitude())));
                }
                located = true;
                if (myLocationListener != null) {
                    myLocationListener.onMyLocationChange(location);
                }
            }
        });
    }

    /** A tap on the map at the point. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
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
}
