/*
 * Drives the signed-in home screen from start to finish: it seeds a customer through StoreStaff,
 * starts ActivityMainUser, and checks the email label, the QR screen that opens once, the store
 * list row, and the map and detail launches. The static helpers nextStarted, text and row are
 * shared with other tests. nextStarted consumes the queued intent, so launch assertions must read
 * the intents in the same order as the clicks that caused them.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.zalrinor.common.android.ActivityQrCodeShow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {
    @Test
    public void showsEmailMyStoresAndQrOnceThenOpensMapAndDetail() {
        // Credits the new customer's QR code through the staff side. After this one credit the row
        // reads "5"; after a second, identical credit it reads "10".
        StoreStaff staff = new StoreStaff("home@example.com")
                .as("staff1@rewards.example", "staff1234", qr -> StoreStaff.mileage(qr, 100));

        ActivityController<ActivityMainUser> controller = Robolectric.buildActivity(ActivityMainUser.class).setup();
        ActivityMainUser home = controller.get();
        // GCM registration must already have produced a non-empty id by the end of setup, before
        // any UI wait.
        assertFalse(GCMRegistrar.getRegistrationId(home).isEmpty());
        waitUntil(() -> text(home, R.id.textViewEmail).equals("home@example.com"));
        // The QR screen opens without a click once home loads. Its intent is consumed here, so the
        // later launch checks see only the map and detail intents.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ActivityQrCodeShow.class.getName(), nextStarted(home).getComponent().getClassName());

        ListView listView = home.findViewById(R.id.listView);
        // The adapter fills later, so the test waits for it; exactly one row is expected, the
        // single store that credited the customer.
        waitUntil(() -> listView.getAdapter().getCount() == 1);
        View row = row(listView, 0);
        assertEquals("Golden Gate Grill", text(row, R.id.textViewTitle));
        assertEquals("5", text(row, R.id.textViewPointStamp));
        assertEquals("Today", text(row, R.id.textViewSince));

        home.findViewById(R.id.linearLayoutMap).performClick();
        assertEquals(ActivityMap.class.getName(), nextStarted(home).getComponent().getClassName());
        // The row view captured before the map click still opens the detail. getId on that intent
        // must give store id 1.
        row.performClick();
        Intent detail = nextStarted(home);
        assertEquals(ActivityVendorDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, ActivityVendorDetail.getId(detail));

        // Back on home: the list reloads, the QR screen does not open again.
        controller.pause();
        // A second, identical credit while home is paused; resume must reload the list, so the
        // row's figure goes from "5" to "10".
        staff.as("staff1@rewards.example", "staff1234", qr -> StoreStaff.mileage(qr, 100));
        controller.resume();
        waitUntil(() -> text(row(listView, 0), R.id.textViewPointStamp).equals("10"));
        // peek does not consume the intent, and null here means resume started no activity,
        // including no second QR screen.
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    /**
     * Takes the oldest queued launch off the queue, so two calls in a row return two different
     * intents, and null once the queue is empty.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next intent the activity started for this class; earlier ones are passed over. */
    static Intent started(Activity activity, Class<?> c) {
        // Drains the queue one intent at a time. Intents without a component are skipped, and
        // every skipped intent is lost. When the queue runs dry the loop ends and the
        // AssertionError names the class.
        for (Intent i; (i = nextStarted(activity)) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row as the list shows it. */
    static View row(ListView listView, int position) {
        // populateItems makes the ListView create child views from its adapter, which is what
        // getChildAt reads. The position is a child index and matches the adapter position only
        // while the first row is at the top.
        shadowOf(listView).populateItems();
        return listView.getChildAt(position);
    }
}
