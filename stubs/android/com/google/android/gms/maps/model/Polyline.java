// Plain stand-in for com.google.android.gms.maps.model.Polyline of play-services-maps (not on the
// class path here): a line kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /** Told when a polyline leaves its map. */
    public interface Owner {
        void onRemove(Polyline polyline);
    }

    private final Owner owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(Owner owner, PolylineOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
