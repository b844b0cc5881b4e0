// Plain stand-in for com.google.android.gms.maps.GoogleMap of play-services-maps, which cannot run
// here. It keeps the markers, polylines and camera it is given; SupportMapFragment's view draws
// them. getMarkers() and getPolylines() are stand-in accessors (the real map has none).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    static final float MIN_ZOOM = 2.0f;
    static final float MAX_ZOOM = 21.0f;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    // Where the camera looks (MapCanvasView reads it).
    LatLng cameraTarget = new LatLng(0.0, 0.0);
    float cameraZoom = MIN_ZOOM;
    // A bounds move made before the view had a size; fitted again once it has one.
    private CameraUpdate pendingBoundsUpdate;
    private View view;

    GoogleMap() {
    }

    /** The view that draws this map (set by SupportMapFragment). */
    void setView(View view) {
        this.view = view;
        invalidate();
    }

    /** Called by the map view when it gets its size. */
    void onViewSized() {
        if (pendingBoundsUpdate != null) {
            moveCamera(pendingBoundsUpdate);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        pendingBoundsUpdate = null;
        if (update.bounds != null) {
            int width = view != null ? view.getWidth() : 0;
            int height = view != null ? view.getHeight() : 0;
            float density = view != null ? view.getResources().getDisplayMetrics().density : 1.0f;
            if (width == 0 || height == 0) {
                pendingBoundsUpdate = update;
            }
            cameraTarget = update.bounds.getCenter();
            cameraZoom = MapProjection.zoomToFit(update.bounds, width, height, update.padding, density);
        } else {
            if (update.target != null) {
                cameraTarget = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                cameraZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
            }
        }
        invalidate();
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
        invalidate();
    }

    /** Stand-in accessor: the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in accessor: the polylines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    private void invalidate() {
        if (view != null) {
            view.invalidate();
        }
    }
}
