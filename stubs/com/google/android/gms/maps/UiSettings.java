// Stand-in for Google Maps Android API v2's UiSettings: the settings are ignored.
package com.google.android.gms.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
