// Stand-in for MapLibre's map controller: camera, style, click listeners and feature queries computed from the sources.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.turf.TurfJoins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera moves and animations take effect at once. A rendered feature is one of a visible layer's GeoJSON source
 * features that passes the layer's filter and zoom range: a polygon containing the point, or a point or line within
 * 24 dp of it.
 */
public final class MapboxMap {

    private static final float HIT_RADIUS_DP = 24f;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final LocationComponent locationComponent = new LocationComponent();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private CameraPosition cameraPosition = CameraPosition.DEFAULT;
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        projection = new Projection(this, mapView);
    }

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null && style.isFullyLoaded()) {
            onStyleLoaded.onStyleLoaded(style);
        } else {
            awaitingStyle.add(onStyleLoaded);
        }
    }

    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    /**
     * The style loads on the main looper after this call returns; its callback runs first, then those of getStyle.
     */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) style.fullyLoaded = false;
        Style next = new Style(builder, mapView.getContext());
        style = next;
        handler.post(() -> {
            if (style != next || mapView.isDestroyed()) return;
            try {
                next.load();
            } catch (Exception e) {
                // A failed load is only logged, so no style callback runs and getStyle keeps
                // returning null, whereas MapLibre reports a failed style load to the listeners
                // added with addOnDidFailLoadingMapListener.
                Log.e("MapboxMap", "Failed to load the style", e);
                return;
            }
            if (onStyleLoaded != null) onStyleLoaded.onStyleLoaded(next);
            List<Style.OnStyleLoaded> callbacks = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded callback : callbacks) {
                callback.onStyleLoaded(next);
            }
        });
    }

    void onDestroy() {
        if (style != null) style.fullyLoaded = false;
        if (locationComponent.isLocationComponentActivated()) locationComponent.setLocationComponentEnabled(false);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    /**
     * While the location component tracks, the target is its last known location.
     */
    public final CameraPosition getCameraPosition() {
        if (isTracking() && locationComponent.getLastKnownLocation() != null) {
            Location location = locationComponent.getLastKnownLocation();
            cameraPosition = new CameraPosition(new LatLng(location), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        }
        return cameraPosition;
    }

    public final void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public final void moveCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition next = update.getCameraPosition(this);
        if (isTracking()) locationComponent.setCameraMode(CameraMode.NONE);
        if (next != null) cameraPosition = next;
        if (callback != null) callback.onFinish();
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    public final void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 300, callback);
    }

    public final void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        // durationMs is ignored: the camera has already jumped and onFinish is posted to the next
        // main-looper turn, where MapLibre animates over the duration and calls onFinish at its
        // end. onCancel is never called by this stub.
        if (callback != null) handler.post(callback::onFinish);
    }

    private boolean isTracking() {
        if (!locationComponent.isLocationComponentActivated() || !locationComponent.isLocationComponentEnabled()) return false;
        int mode = locationComponent.getCameraMode();
        return mode == CameraMode.TRACKING || mode == CameraMode.TRACKING_COMPASS
                || mode == CameraMode.TRACKING_GPS || mode == CameraMode.TRACKING_GPS_NORTH;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    /**
     * Runs the click listeners in the order added until one returns true.
     */
    boolean onMapClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(latLng)) return true;
        }
        return false;
    }

    /**
     * Features at a screen point, from the top layer down; no layer ids means every layer.
     */
    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        List<Feature> features = new ArrayList<>();
        Style style = getStyle();
        if (style == null) return features;
        double zoom = getCameraPosition().zoom;
        float radius = HIT_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        List<Layer> layers = style.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) continue;
            if (zoom < layer.getMinZoom() || zoom >= layer.getMaxZoom() || "none".equals(layer.getVisibility().getValue())) continue;
            String sourceId;
            Expression filter;
            if (layer instanceof FillLayer) {
                sourceId = ((FillLayer) layer).getSourceId();
                filter = ((FillLayer) layer).getFilter();
            } else if (layer instanceof LineLayer) {
                sourceId = ((LineLayer) layer).getSourceId();
                filter = ((LineLayer) layer).getFilter();
            } else {
                sourceId = ((SymbolLayer) layer).getSourceId();
                filter = ((SymbolLayer) layer).getFilter();
            }
            Source source = style.getSource(sourceId);
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(filter)) {
                if (hits(feature.geometry(), coordinates, radius)) features.add(feature);
            }
        }
        return features;
    }

    private boolean hits(Geometry geometry, PointF point, float radius) {
        if (geometry instanceof Point) {
            return near((Point) geometry, point, radius);
        } else if (geometry instanceof MultiPoint) {
            for (Point each : ((MultiPoint) geometry).coordinates()) {
                if (near(each, point, radius)) return true;
            }
        } else if (geometry instanceof LineString) {
            return nearLine(((LineString) geometry).coordinates(), point, radius);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (nearLine(line, point, radius)) return true;
            }
        } else if (geometry instanceof Polygon || geometry instanceof MultiPolygon) {
            LatLng latLng = projection.fromScreenLocation(point);
            Point at = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
            return geometry instanceof Polygon ? TurfJoins.inside(at, (Polygon) geometry) : TurfJoins.inside(at, (MultiPolygon) geometry);
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry each : ((GeometryCollection) geometry).geometries()) {
                if (hits(each, point, radius)) return true;
            }
        }
        return false;
    }

    private boolean near(Point location, PointF point, float radius) {
        PointF screen = screen(location);
        return Math.hypot(screen.x - point.x, screen.y - point.y) <= radius;
    }

    private boolean nearLine(List<Point> line, PointF point, float radius) {
        for (int i = 0; i + 1 < line.size(); i++) {
            PointF a = screen(line.get(i));
            PointF b = screen(line.get(i + 1));
            double dx = b.x - a.x;
            double dy = b.y - a.y;
            double length = dx * dx + dy * dy;
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((point.x - a.x) * dx + (point.y - a.y) * dy) / length));
            if (Math.hypot(a.x + t * dx - point.x, a.y + t * dy - point.y) <= radius) return true;
        }
        return line.size() == 1 && near(line.get(0), point, radius);
    }

    private PointF screen(Point location) {
        return projection.toScreenLocation(new LatLng(location.latitude(), location.longitude()));
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
