// Plain stand-in for com.google.android.gms.maps.model.BitmapDescriptor of play-services-maps
// (not on the class path here): a marker icon, either a drawable resource or a coloured pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource of the icon, 0 for a default (coloured) marker. */
    public int getResourceId() {
        return resourceId;
    }
}
