package com.zalrinor.user;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.Date;

import models.PointServiceType;
import models.Vendor;
import models.VendorCustomer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterListVendorCustomerTest {
    private static final long HOUR = 60 * 60 * 1000;

    @Test
    public void daysSinceJoiningCountWholeDays() {
        assertEquals("Today", since(new Date(System.currentTimeMillis() - 23 * HOUR)));
        assertEquals("1 day", since(new Date(System.currentTimeMillis() - 36 * HOUR)));
        assertEquals("3 days", since(new Date(System.currentTimeMillis() - 72 * HOUR - 1000)));
        assertEquals("", since(null));
    }

    private static String since(Date dateCreated) {
        VendorCustomer vc = new VendorCustomer();
        vc.vendor = new Vendor();
        vc.vendor.pointServiceType = PointServiceType.Mileage;
        vc.dateCreated = dateCreated;
        AdapterListVendorCustomer adapter = new AdapterListVendorCustomer(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), v -> { });
        adapter.add(java.util.Collections.singletonList(vc));
        return ((TextView) adapter.getView(0, null, null).findViewById(R.id.textViewSince)).getText().toString();
    }
}
