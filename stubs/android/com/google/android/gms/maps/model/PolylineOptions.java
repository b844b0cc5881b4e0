// Plain stand-in for com.google.android.gms.maps.model.PolylineOptions of play-services-maps (not
// on the class path here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    List<LatLng> getPoints() {
        return points;
    }
}
