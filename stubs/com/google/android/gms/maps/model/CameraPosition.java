// Stand-in for Google Maps Android API v2's CameraPosition: the camera's target and zoom.
package com.google.android.gms.maps.model;

/**
 * No tilt or bearing, unlike the library's CameraPosition.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
