// Part of the plain stand-in for play-services-maps (not a class of the real library): the Web
// Mercator sums that the stand-in map uses to place points in its view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

final class MapProjection {
    /** Pixels (in dp) that the whole world spans at zoom 0. */
    static final double TILE_SIZE = 256.0;

    private MapProjection() {
    }

    /** 0 at longitude -180, 1 at +180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the top of the Mercator square, 1 at the bottom. */
    static double worldY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    /** View pixels per world unit at this zoom. */
    static double scale(float zoom, float density) {
        return TILE_SIZE * Math.pow(2.0, zoom) * density;
    }

    /** The largest zoom at which the bounds fit in a view of this size, less the padding. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double spanX = Math.abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude));
        double spanY = Math.abs(worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude));
        double usableWidth = Math.max(1, (width > 0 ? width : TILE_SIZE * density) - 2 * padding);
        double usableHeight = Math.max(1, (height > 0 ? height : TILE_SIZE * density) - 2 * padding);
        double fit = Double.POSITIVE_INFINITY;
        if (spanX > 0) {
            fit = Math.min(fit, usableWidth / spanX);
        }
        if (spanY > 0) {
            fit = Math.min(fit, usableHeight / spanY);
        }
        if (Double.isInfinite(fit)) {
            return GoogleMap.MAX_ZOOM;
        }
        double zoom = Math.log(fit / (TILE_SIZE * density)) / Math.log(2.0);
        return (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
    }
}
