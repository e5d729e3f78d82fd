// Stand-in for Google Maps Android API v2's BitmapDescriptorFactory: gives an opaque descriptor.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
