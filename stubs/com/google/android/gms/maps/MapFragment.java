// Stand-in for Google Maps Android API v2's MapFragment: a plain fragment (so the layout's
// <fragment> inflates) showing an empty neutral area, with one GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE5E3DF);
        return view;
    }

    public GoogleMap getMap() {
        // Never null, unlike the library, which may return null before the map is ready.
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }
}
