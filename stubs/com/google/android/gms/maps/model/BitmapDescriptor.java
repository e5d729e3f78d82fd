// Stand-in for Google Maps Android API v2's BitmapDescriptor: an opaque marker image (nothing is
// drawn).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
