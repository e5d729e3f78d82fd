// Stand-in for Google Maps Android API v2's MarkerOptions: a fluent holder of a marker's settings.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    BitmapDescriptor icon;
    float anchorU;
    float anchorV;
    String title;
    String snippet;
    LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
