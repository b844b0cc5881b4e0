// Plain stand-in for com.google.android.gms.maps.model.Marker of play-services-maps (not on the
// class path here): a marker kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class Marker {
    /** Told when a marker leaves its map. */
    public interface Owner {
        void onRemove(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.onRemove(this);
    }
}
