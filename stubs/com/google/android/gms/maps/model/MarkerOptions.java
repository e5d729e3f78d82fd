// Stand-in for Google Maps Android API v2's MarkerOptions: a fluent builder that keeps only the
// title (nothing is drawn).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    String title;

    public MarkerOptions() {
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    /**
     * The position is dropped, so markers have no location here.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }
}
