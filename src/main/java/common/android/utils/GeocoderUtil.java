/*
 * Looks up coordinates for an address text with the platform Geocoder.
 */
package common.android.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import common.basic.utils.ListUtil;

import java.io.IOException;
import java.util.List;

public class GeocoderUtil {
    /**
     * Asks for at most 5 matches and uses the first. Gives null when there are none. IOException
     * from the lookup reaches the caller.
     */
    public static LatLng getLocationFromAddress(Context context, String strAddress) throws IOException {
        final Geocoder geocoder = new Geocoder(context);
        final List<Address> addressList = geocoder.getFromLocationName(strAddress, 5);

        if (ListUtil.isNullOrEmpty(addressList)) {
            return null;
        }

        final Address address = addressList.get(0);
        return new LatLng(address.getLatitude(), address.getLongitude());
    }
}
