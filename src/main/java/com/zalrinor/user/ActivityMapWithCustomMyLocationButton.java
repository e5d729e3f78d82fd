/*
 * Shows vendors around the camera on a map that has its own follow-my-location toggle in place of
 * the map's built-in button. The image button's selected state means following: while it is
 * selected, each location fix animates the camera to that fix. The recentring field lets the
 * camera listener tell that move apart from a move the user makes. Every camera change sends the
 * camera centre and zoom to ApiV1Users.listVendorByLocation and adds one marker for each vendor
 * not yet shown. Tapping a marker's info window opens that vendor's detail page.
 */
package com.zalrinor.user;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import api.v1.ApiV1Users;

import com.androidquery.AQuery;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalrinor.common.android.ActivityBaseUser;

import common.android.utils.HandlerUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.Vendor;

import melteTor.VendorCategoryLogic;
import melteTor.VendorLogic;

public class ActivityMapWithCustomMyLocationButton extends ActivityBaseUser {

    /** True from a recentre on a location fix until the camera change that it causes. */
    private boolean recentring = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_with_custom_my_location_button);

        final AQuery $imageButtonMyLocation = $.id(R.id.imageButtonMyLocation);
        final View imageButtonMyLocation = $imageButtonMyLocation.getView();
        $imageButtonMyLocation.clicked(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tapping the button flips following on or off; turning it on does not move the
                // camera at once, only the next location fix does.
                imageButtonMyLocation.setSelected(!imageButtonMyLocation.isSelected());
                Logger.e(imageButtonMyLocation.isSelected());
            }
        });


        final GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();

        // Returning false leaves the map's default handling in place; with the built-in button
        // hidden below, the custom image button is the control the user sees.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                return false;
            }
        });


        map.setMyLocationEnabled(true);
        map.getUiSettings().setAllGesturesEnabled(true);
        // Hides the built-in button while the my-location layer stays on, so fixes still reach the
        // location listener below.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {
                Logger.e(location);

                if (imageButtonMyLocation.isSelected()) {
                    // Set before animateCamera so that the camera change this call causes finds
                    // the flag and keeps the button selected. For example: the button is selected,
                    // a fix arrives, the flag becomes true, the camera moves, and the camera
                    // listener keeps the selection and resets the flag to false.
                    recentring = true;
                    map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
            }
        });

        // Keep one marker per vendor id across all queries and give a way back from a tapped
        // marker to its vendor; markers are never removed.
        final Map<Long, Marker> mapVendorIdMarker = new HashMap<Long, Marker>();
        final Map<Marker, Vendor> mapMarkerVendor = new HashMap<Marker, Vendor>();
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // A request goes out on every camera change and sends the centre and zoom rather
                // than the visible corners; how large an area that covers is left to
                // listVendorByLocation.
                ApiV1Users.listVendorByLocation(
                        ActivityMapWithCustomMyLocationButton.this,
                        cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom,
                        new ICallback<List<Vendor>>() {
                            @Override
                            public void onSuccess(final List<Vendor> listVendor) {
                                Logger.e(listVendor);

                                for (Vendor vendor : listVendor) {

                                    if (!mapVendorIdMarker.containsKey(vendor.id)) {

                                        // Icons come from the category's edge image rather than
                                        // the map-marker image; anchor (0, 1) puts the icon's
                                        // bottom-left corner on the vendor's coordinates.
                                        Marker marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(getMarker(vendor)))
                                                        .anchor(0.0f, 1.0f)
                                                        .title(vendor.storeName).snippet(VendorLogic.getBusinessPhoneNumber(vendor))
                                                        .position(new LatLng(vendor.latitude, vendor.longitude))
                                        );
                                        mapVendorIdMarker.put(vendor.id, marker);
                                        mapMarkerVendor.put(marker, vendor);
                                    }
                                }
                            }

                            @Override
                            public void onFail(final Exception e) {
                                Logger.e(e);
                            }
                        });

                // A camera change clears following, except the one caused by the animateCamera
                // call in the location listener.
                if (!recentring) {
                    imageButtonMyLocation.setSelected(false);
                }
                // Reset on every camera change, so the flag covers at most the one change after a
                // recentre; a user drag after that sees false and clears following.
                recentring = false;
            }
        });

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                Logger.e();
            }
        });

        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                Logger.e();
            }
        });

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                Logger.e(marker.getTitle());

                // The vendor comes from mapMarkerVendor, which was filled when the marker was
                // added.
                activityLauncher.startActivityForResult(ActivityVendorDetail.createIntent(getContext(), mapMarkerVendor.get(marker).id));
            }
        });


        // Following is switched on 1 s after creation. A later camera change that is not a
        // recentre on a fix clears it again.
        HandlerUtil.postDelayed(
                1000,
                new Runnable() {
                    @Override
                    public void run() {
                        imageButtonMyLocation.setSelected(true);
                    }
                }
        );

    }

    private int getMarker(final Vendor vendor) {
        // Uses the edge image for the vendor's category.
        return VendorCategoryLogic.getImageResourceEdge(vendor.vendorCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
