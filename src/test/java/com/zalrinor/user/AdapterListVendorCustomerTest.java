/*
 * Checks the "since joining" text on a vendor-customer list row. One VendorCustomer is added to
 * the adapter, getView inflates its row, and textViewSince is read; the dates are built to match
 * what the app receives from the server.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.TextView;

import common.basic.facades.jsons.gson.GsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import models.PointServiceType;
import models.Vendor;
import models.VendorCustomer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterListVendorCustomerTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 60 * 60 * 1000;

    /** Counted from the server's UTC time, also on a device that is not on UTC. */
    @Test
    public void daysSinceJoiningCountWholeDays() throws ParseException {
        TimeZone zone = TimeZone.getDefault();
        // A zone other than UTC makes any mix of local and UTC time show up as a wrong day count;
        // the finally block restores the old zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 23 hours gives "Today", 26 hours "1 day", 72 hours plus a second "3 days", and a
            // null date gives empty text.
            assertEquals("Today", since(received(23 * HOUR)));
            assertEquals("1 day", since(received(26 * HOUR)));
            assertEquals("3 days", since(received(72 * HOUR + 1000)));
            assertEquals("", since(null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The date the app reads for a join that long ago: the server's UTC wall-clock text, read in the device's zone. */
    private static Date received(long ago) throws ParseException {
        SimpleDateFormat utc = new SimpleDateFormat(GsonUtil.kDateFormat);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The instant is formatted as UTC text and parsed back in the default zone, so the Date is
        // shifted by the zone offset just as the app's parsed date is.
        return new SimpleDateFormat(GsonUtil.kDateFormat).parse(utc.format(new Date(System.currentTimeMillis() - ago)));
    }

    private static String since(Date dateCreated) {
        VendorCustomer vc = new VendorCustomer();
        vc.vendor = new Vendor();
        vc.vendor.pointServiceType = PointServiceType.Mileage;
        vc.dateCreated = dateCreated;
        AdapterListVendorCustomer adapter = new AdapterListVendorCustomer(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), v -> { });
        adapter.add(java.util.Collections.singletonList(vc));
        // With a null convertView, getView inflates a fresh row for position 0.
        return ((TextView) adapter.getView(0, null, null).findViewById(R.id.textViewSince)).getText().toString();
    }
}
