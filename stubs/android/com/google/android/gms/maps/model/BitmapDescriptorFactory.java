// Plain stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of
// play-services-maps (not on the class path here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
