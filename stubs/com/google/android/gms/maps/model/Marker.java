// Stand-in for Google Maps Android API v2's Marker: keeps its options and whether its info
// window was opened; nothing is drawn.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    /** Test-only: whether showInfoWindow was called. */
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
