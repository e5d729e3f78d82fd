// Stand-in for Google Maps Android API v2's UiSettings: keeps the values set; nothing reads them.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean allGesturesEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
