// Plain stand-in for com.google.android.gms.maps.CameraUpdate of play-services-maps (not on the
// class path here): a camera move that the stand-in GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    /** Null when the move keeps the target. */
    final LatLng target;
    /** NaN when the move keeps the zoom. */
    final float zoom;
    /** Set for a move that fits these bounds, with padding pixels on every side. */
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
