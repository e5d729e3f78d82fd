// Stand-in for Google Maps Android API v2's LatLngBounds: a box given by two corners.
package com.google.android.gms.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // The corners are not checked; the library rejects a southwest corner north of the
        // northeast one.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
