// Stand-in for Google Maps Android API v2's VisibleRegion: only the bounds of what the map shows.
package com.google.android.gms.maps.model;

public class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
