/*
 * Exercises the store map screens on a GoogleMap. It checks the starting camera position, the
 * markers loaded for the visible region, the info window that leads to the vendor detail, and the
 * follow-my-location button. Each test first signs in a fresh customer. map() takes the GoogleMap
 * from the layout's MapFragment, and marker() finds one marker by store title. GeocoderByName is a
 * Robolectric shadow for Geocoder, enabled only in the start-position test, that resolves one
 * address to fixed coordinates.
 */
package com.zalrinor.user;

import static com.zalrinor.user.HomeTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class MapTest extends AppTest {
    @Test
    public void markersForTheVisibleRegionAddedOnceEachAndInfoWindowOpensDetail() {
        joinCustomer("map@example.com", StoreStaff.PASSWORD);
        // Passes store id 1 with explicit coordinates and an address; the camera must land on
        // those coordinates.
        ActivityController<ActivityMap> c = Robolectric.buildActivity(ActivityMap.class,
                ActivityMap.createIntent(context(), 1, 37.7937, -122.3965, "120 Market St")).setup();
        GoogleMap map = map(c.get());
        assertCamera(map, 37.7937, -122.3965);
        // A start from given coordinates uses zoom 15; delta 0 makes the comparison exact.
        assertEquals(15, map.getCameraPosition().zoom, 0);
        waitUntil(() -> map.getMarkers().size() == 2);
        Marker grill = marker(map, "Golden Gate Grill");
        // The store whose id was passed opens its info window; the other store's marker stays
        // closed.
        assertTrue(grill.isInfoWindowShown());
        assertFalse(marker(map, "Yellow Line Taxi").isInfoWindowShown());
        map.clickInfoWindow(grill);
        assertEquals(1, ActivityVendorDetail.getId(nextStarted(c.get())));

        // Panning over the same two stores, then zooming out over six: no store gets two markers.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(37.7946, -122.3999)));
        // Advances main-looper time by 1.1 seconds before the zoom, so delayed work queued by the
        // pan runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        map.moveCamera(CameraUpdateFactory.zoomTo(12));
        // Waits for at least six markers, then asserts exactly six. A second marker for either of
        // the first two stores would push the count to seven or more, and six distinct titles rule
        // out two markers for one store.
        waitUntil(() -> map.getMarkers().size() >= 6);
        assertEquals(6, map.getMarkers().size());
        assertEquals(6, map.getMarkers().stream().map(Marker::getTitle).distinct().count());
    }

    @Test
    @Config(shadows = GeocoderByName.class)
    public void startsAtTheAddressElseTheSavedElseTheDefaultPosition() {
        joinCustomer("start@example.com", StoreStaff.PASSWORD);
        // No intent extras and nothing saved yet, so the camera falls back to ActivityMap's
        // default latitude and longitude.
        assertCamera(map(Robolectric.buildActivity(ActivityMap.class).setup().get()),
                ActivityMap.defaultLatitude, ActivityMap.defaultLongitude);

        // NaN coordinates with id 3 leave only the address. The shadow geocoder returns 37.7766,
        // -122.4250 for exactly this address.
        ActivityController<ActivityMap> c = Robolectric.buildActivity(ActivityMap.class,
                ActivityMap.createIntent(context(), 3, Double.NaN, Double.NaN, "455 Hayes St")).setup();
        assertCamera(map(c.get()), 37.7766, -122.4250);
        // After this pause, a new map started with no intent opens at the geocoded point rather
        // than the defaults, so the position has been kept.
        c.pause();
        assertCamera(map(Robolectric.buildActivity(ActivityMap.class).setup().get()), 37.7766, -122.4250);
    }

    @Test
    public void followMeButtonTogglesFollowsFixesAndAUserMoveClearsIt() {
        joinCustomer("follow@example.com", StoreStaff.PASSWORD);
        ActivityMapWithCustomMyLocationButton a =
                Robolectric.buildActivity(ActivityMapWithCustomMyLocationButton.class).setup().get();
        View follow = a.findViewById(R.id.imageButtonMyLocation);
        // Follow mode comes on selected once the screen is ready. The background colour in that
        // state is recorded so the test can show that deselecting changes it.
        waitUntil(follow::isSelected);
        int following = ((ColorDrawable) follow.getBackground().getCurrent()).getColor();
        follow.performClick();
        assertFalse(follow.isSelected());
        assertNotEquals(following, ((ColorDrawable) follow.getBackground().getCurrent()).getColor());
        follow.performClick();
        assertTrue(follow.isSelected());

        GoogleMap map = map(a);
        Location here = new Location("gps");
        here.setLatitude(37.7522);
        here.setLongitude(-122.4183);
        // With follow on, a location fix moves the camera exactly onto it, and the button stays
        // selected.
        map.setMyLocation(here);
        assertCamera(map, 37.7522, -122.4183);
        assertTrue(follow.isSelected());
        // A move of the user's own stops following.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(37.79, -122.40)));
        assertFalse(follow.isSelected());
        // At the default zoom of 2 the whole city is in view.
        waitUntil(() -> map.getMarkers().size() == 8);
        map.clickInfoWindow(marker(map, "Mission Taqueria"));
        // The Mission Taqueria marker leads to vendor id 2.
        assertEquals(2, ActivityVendorDetail.getId(nextStarted(a)));
    }

    private static GoogleMap map(Activity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static Marker marker(GoogleMap map, String title) {
        // get() throws NoSuchElementException when no marker has the title. With duplicate titles
        // only the first match is returned.
        return map.getMarkers().stream().filter(m -> m.getTitle().equals(title)).findFirst().get();
    }

    private static void assertCamera(GoogleMap map, double latitude, double longitude) {
        // The 1e-9 tolerance admits only floating-point rounding, so the camera must sit on the
        // expected point.
        assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(longitude, map.getCameraPosition().target.longitude, 1e-9);
    }

    /** A geocoding service that knows one address. */
    @Implements(Geocoder.class)
    public static class GeocoderByName {
        @Implementation
        protected void getFromLocationName(String name, int max, double south, double west, double north,
                double east, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.US);
            address.setLatitude(37.7766);
            address.setLongitude(-122.4250);
            listener.onGeocode(name.equals("455 Hayes St") ? Collections.singletonList(address) : Collections.emptyList());
        }
    }
}
