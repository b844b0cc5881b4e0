// Plain stand-in for com.google.android.gms.maps.OnMapReadyCallback of play-services-maps (not on
// the class path here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
