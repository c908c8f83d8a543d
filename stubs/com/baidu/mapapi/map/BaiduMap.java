// Stand-in for the Baidu Map SDK (com.baidu.mapapi): map controller holding status, overlays and listeners (no rendering); tests can simulate taps.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    /** A tap this close (in dp) to a marker's position hits the marker. */
    private static final float TOUCH_RADIUS_DP = 20f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        /**
         * Never called by this stub, which has no base-map POIs; the real map calls it when a POI
         * label is tapped.
         */
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng center = new LatLng(0, 0);
    private float zoom = 12f;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
    }

    /** Applied at once: there is no rendering to animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public synchronized MapStatus getMapStatus() {
        return new MapStatus(center, zoom, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
    }

    public synchronized Projection getProjection() {
        return new Projection(center, zoom, mapView.getWidth(), mapView.getHeight());
    }

    public synchronized void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public synchronized boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public synchronized void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public synchronized MyLocationData getLocationData() {
        return myLocationData;
    }

    public synchronized void setMapType(int type) {
        mapType = type;
    }

    public synchronized int getMapType() {
        return mapType;
    }

    public synchronized void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public synchronized boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Removes every overlay and the info window; the my-location data stays. */
    public synchronized void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    /** Returns a new overlay each call, holding a copy of the options as they are now. */
    public synchronized Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    synchronized void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
        }
    }

    /** Only one info window is shown at a time; a new one replaces the old. */
    public synchronized void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public synchronized void hideInfoWindow() {
        infoWindow = null;
    }

    public synchronized InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public synchronized void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public synchronized void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The overlays on the map, in the order they were added. */
    public synchronized List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** The markers on the map, in the order they were added. */
    public synchronized List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    /**
     * Simulates a tap at a map point: the top-most marker within reach (highest zIndex, then the
     * last added) goes to the marker click listener; a tap on no marker goes to the map click
     * listener. Returns whether a marker was hit.
     */
    public boolean tap(LatLng point) {
        Marker hit = null;
        OnMarkerClickListener markerListener;
        OnMapClickListener mapListener;
        synchronized (this) {
            Projection projection = getProjection();
            Point p = projection.toScreenLocation(point);
            float radius = TOUCH_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
            for (Overlay o : overlays) {
                if (!(o instanceof Marker) || ((Marker) o).getPosition() == null) {
                    continue;
                }
                Point q = projection.toScreenLocation(((Marker) o).getPosition());
                if (Math.hypot(q.x - p.x, q.y - p.y) <= radius
                        && (hit == null || o.getZIndex() >= hit.getZIndex())) {
                    hit = (Marker) o;
                }
            }
            markerListener = markerClickListener;
            mapListener = mapClickListener;
        }
        if (hit != null) {
            if (markerListener != null) {
                markerListener.onMarkerClick(hit);
            }
            return true;
        }
        if (mapListener != null) {
            mapListener.onMapClick(point);
        }
        return false;
    }

    /** Simulates a tap on a marker's spot (the top-most marker there receives it). */
    public boolean tapMarker(Marker marker) {
        return tap(marker.getPosition());
    }
}
