/*
 * Shows a full-screen map of vendors around a point and opens a vendor's detail page when its info
 * window is tapped. The starting point comes from the intent built by createIntent. Explicit
 * coordinates win, then a geocoded address, and otherwise the camera goes to the position saved in
 * onPause (or the default coordinates on first run), followed 3 s later by a recentre on the
 * device's fix. Each camera change is passed to a FireLastEventOnly helper, whose runnable sends
 * the visible bounds to ApiV1Users.listVendorByLocation2 and adds a marker for each vendor not
 * already shown. Two maps shared by these callbacks keep one marker per vendor id and let an
 * info-window tap find its vendor.
 */
package com.zalrinor.user;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import api.v1.ApiV1Users;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.zalrinor.common.android.ActivityBaseUser;

import common.android.helpers.FireLastEventOnly;
import common.android.utils.GeocoderUtil;
import common.android.utils.HandlerUtil;
import common.android.utils.SharedPreferencesUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;
import common.basic.utils.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.Vendor;

import melteTor.VendorCategoryLogic;
import melteTor.VendorLogic;

public class ActivityMap extends ActivityBaseUser {

    /**
     * Stores the values that the four static getters below read back, under the same extra keys; a
     * caller that wants the fallback start passes Double.NaN for both coordinates and a null or
     * empty address.
     */
    public static Intent createIntent(final Context context, final long vendorId, final double latitude, final double longitude, final String address) {
        Intent intent = new Intent(context, ActivityMap.class);
        intent.putExtra("vendorId", vendorId);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        return intent;
    }

    public static long getVendorId(final Intent intent) {
        // Returns -1 when the extra is absent; in that case only a vendor whose id is -1 would
        // have its info window opened on load.
        return intent.getLongExtra("vendorId", -1);
    }

    public static double getLatitude(final Intent intent) {
        // NaN marks a missing coordinate; onCreate checks both values with Double.isNaN before
        // using them.
        return intent.getDoubleExtra("latitude", Double.NaN);
    }

    public static double getLongitude(final Intent intent) {
        return intent.getDoubleExtra("longitude", Double.NaN);
    }

    public static String getAddress(final Intent intent) {
        // Null when absent; onCreate treats null and empty alike through StringUtil.isNullOrEmpty.
        return intent.getStringExtra("address");
    }

    /**
     * Fallback camera target used until onPause has saved a position under this class's preference
     * name.
     */
    public static final double defaultLatitude = 40.7127837;
    public static final double defaultLongitude = -74.0059413;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        TopMenuLogicUser.init(this);

        setTitle("Around My Place");

        final GoogleMap map = getGoogleMap();

        map.setMyLocationEnabled(true);
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);

        // Shared by the query callback and the info-window listener. The first map stops a vendor
        // from getting a second marker when later queries return it again, and the second maps a
        // tapped marker back to its vendor. Markers are never removed, so both maps grow as the
        // user moves around.
        final Map<Long, Marker> mapVendorIdMarker = new HashMap<Long, Marker>();
        final Map<Marker, Vendor> mapMarkerVendor = new HashMap<Marker, Vendor>();

        final GoogleMap.OnMyLocationButtonClickListener onMyLocationButtonClickListener = new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {

                // The return value tells the map whether the click was consumed. It returns true
                // after animating to a fix, so the map's own handling is skipped. It returns false
                // when there is no fix yet or getMyLocation throws IllegalStateException, which
                // leaves the default handling in place.
                boolean moved = false;

                try {
                    Location location = map.getMyLocation();
                    if (location != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                        moved = true;
                    }
                } catch (final IllegalStateException ise) {
                    ise.printStackTrace();
                }
                return moved;
            }
        };


        // Read before the listeners are set, because the query callback compares each vendor with
        // vendorId and the start-position code at the end chooses from latitude, longitude and
        // address.
        Intent intent = getIntent();
        final long vendorId = getVendorId(intent);
        final double latitude = getLatitude(intent);
        final double longitude = getLongitude(intent);
        final String address = getAddress(intent);

        //handle OnMyLocationButtonClick
        map.setOnMyLocationButtonClickListener(onMyLocationButtonClickListener);


        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            // Each camera change calls fire() on this helper instead of querying directly; the
            // query itself lives in the runnable passed here together with the 1 * 1000 argument.
            final FireLastEventOnly fireLastEventOnly = new FireLastEventOnly(
                    1 * 1000,
                    new Runnable() {
                        @Override
                        public void run() {
                            // Every step from the projection down to the two corners is
                            // null-checked; a null at any step logs and skips this query, and the
                            // next camera change tries again.
                            Projection projection = map.getProjection();
                            if (null == projection) {
                                Logger.e("null == projection");
                            } else {

                                VisibleRegion visibleRegion = projection.getVisibleRegion();
                                if (null == visibleRegion) {
                                    Logger.e("null == visibleRegion");
                                } else {

                                    LatLngBounds latLngBounds = visibleRegion.latLngBounds;
                                    if (null == latLngBounds) {
                                        Logger.e("null == latLngBounds");
                                    } else {

                                        final LatLng northeast = latLngBounds.northeast;
                                        if (null == northeast) {
                                            Logger.e("null == northeast");
                                        } else {

                                            final LatLng southwest = latLngBounds.southwest;
                                            if (null == southwest) {
                                                Logger.e("null == southwest");
                                            } else {

                                                // The box is sent as the north-east corner, then the
                                                // south-west corner. For example, a view spanning
                                                // latitudes 40.70 to 40.72 and longitudes -74.02 to
                                                // -74.00 sends 40.72, -74.00, 40.70, -74.02.
                                                ApiV1Users.listVendorByLocation2(
                                                        getContext(),
                                                        northeast.latitude, northeast.longitude,
                                                        southwest.latitude, southwest.longitude,
                                                        new ICallback<List<Vendor>>() {
                                                            @Override
                                                            public void onSuccess(final List<Vendor> listVendor) {
                                                                Logger.e(listVendor);

                                                                for (Vendor vendor : listVendor) {

                                                                    // Vendors already in mapVendorIdMarker are skipped,
                                                                    // so when boxes overlap after a small pan, only the
                                                                    // vendors new to this result get markers.
                                                                    if (!mapVendorIdMarker.containsKey(vendor.id)) {

                                                                        // Anchor (0, 1) puts the icon's bottom-left corner
                                                                        // on the vendor's coordinates. The icon comes from
                                                                        // the vendor category through getMarker, and the
                                                                        // info window shows the store name and the business
                                                                        // phone number.
                                                                        Marker marker = map.addMarker(new MarkerOptions()
                                                                                        .icon(BitmapDescriptorFactory.fromResource(getMarker(vendor)))
                                                                                        .anchor(0.0f, 1.0f)
                                                                                        .title(vendor.storeName).snippet(VendorLogic.getBusinessPhoneNumber(vendor))
                                                                                        .position(new LatLng(vendor.latitude, vendor.longitude))
                                                                        );
                                                                        // Opens the info window of the vendor named in the
                                                                        // intent when its marker is first added; later
                                                                        // results skip that vendor, so this happens at most
                                                                        // once per marker.
                                                                        if (vendorId == vendor.id) {
                                                                            marker.showInfoWindow();
                                                                        }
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

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                fireLastEventOnly.fire();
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
                // Returning false keeps the map's default marker-click behaviour, which opens the
                // info window whose tap is handled below.
                return false;
            }
        });

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(final Marker marker) {
                Logger.e(marker.getTitle());
                // Finds the vendor through mapMarkerVendor, which was filled when each marker was
                // added, and opens its detail page by id.
                activityLauncher.startActivityForResult(ActivityVendorDetail.createIntent(getContext(), mapMarkerVendor.get(marker).id));
            }
        });

        // The start position is chosen in this order: both intent coordinates, then the geocoded
        // address, then the saved or default position. The return after a geocoding hit skips the
        // fallback below.
        if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
        } else {
            if (!StringUtil.isNullOrEmpty(address)) {
                try {
                    LatLng latLng = GeocoderUtil.getLocationFromAddress(getContext(), address);
                    if (null != latLng) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        return;
                    }
                } catch (final IOException e) {
                    Logger.e(e);
                }
            }

            // Fallback: the camera goes to the saved position at zoom 15, and 3 s later the
            // my-location handler animates to the device's fix if one is known by then; with no
            // fix, it returns false and the camera stays where it is.
            map.animateCamera(CameraUpdateFactory.zoomTo(15));
            HandlerUtil.postDelayed(
                    3 * 1000,
                    new Runnable() {
                        @Override
                        public void run() {
                            onMyLocationButtonClickListener.onMyLocationButtonClick();
                        }
                    }
            );

            // Reads the values that onPause wrote under this class's name; until onPause has saved
            // a position, the default coordinates are used.
            double savedLatitude = SharedPreferencesUtil.get(getActivity(), getClass().getName(), "latitude", defaultLatitude);
            double savedLongitude = SharedPreferencesUtil.get(getActivity(), getClass().getName(), "longitude", defaultLongitude);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedLatitude, savedLongitude), 15));
        }
    }

    private GoogleMap getGoogleMap() {
        // Used by onCreate and onPause; a null result is logged and still returned, and only
        // onPause checks for it.
        GoogleMap googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        if (null == googleMap) {
            Logger.e("null == googleMap");
        }
        return googleMap;
    }

    private int getMarker(final Vendor vendor) {
        // Uses the map-marker image for the vendor's category.
        return VendorCategoryLogic.getImageResourceMapMarker(vendor.vendorCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the camera's centre on each pause, so the next fallback start in onCreate reopens
        // where the user left off. A null at any step logs and saves nothing.
        GoogleMap googleMap = getGoogleMap();
        if (null == googleMap) {
            Logger.e("null == googleMap");
        } else {

            CameraPosition cameraPosition = googleMap.getCameraPosition();
            if (null == cameraPosition) {
                Logger.e("null == cameraPosition");
            } else {

                LatLng latLng = cameraPosition.target;
                if (null == latLng) {
                    Logger.e("null == latLng");
                } else {

                    SharedPreferencesUtil.put(getActivity(), getClass().getName(), "latitude", latLng.latitude);
                    SharedPreferencesUtil.put(getActivity(), getClass().getName(), "longitude", latLng.longitude);
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
