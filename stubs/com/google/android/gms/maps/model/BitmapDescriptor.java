// Stand-in for Google Maps Android API v2's BitmapDescriptor: names a marker image resource.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
