/*
 * Covers push messaging. The tests check that the device is registered with the back end when home
 * opens and removed when GCM unregisters. They also check that GCMIntentService turns each
 * incoming message type into a notification with the right text, title and target. Robolectric
 * queues the service intents that GCM starts instead of running them, so deliver hands one to
 * GCMIntentService by hand. deviceRegistered asks the back end about this device and is shared
 * with LogoutTest.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import api.v1.ApiV1Users;

import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {
    /**
     * The shared JSON opening for store messages is left unclosed, so each case appends its own
     * field and the closing brace.
     */
    private static final String GRILL = "{\"vendorId\":1,\"vendorStoreName\":\"Golden Gate Grill\",";

    @Test
    public void homeRegistersTheDeviceAndUnregistrationRemovesIt() {
        joinCustomer("push@example.com", "pass1234");
        Robolectric.buildActivity(ActivityMainUser.class).setup();
        // Opening home queues a registration service start; delivering it completes the
        // registration.
        deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(PushTest::deviceRegistered);

        // Unregistering also runs through the service, so its intent must be delivered before the
        // back end drops the device.
        GCMRegistrar.unregister(context());
        deliver(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitUntil(() -> !deviceRegistered());
    }

    @Test
    public void eachMessageTypePostsItsNotification() {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        String app = context().getString(R.string.app_name);
        // Each row holds the notificationType, the notificationData JSON, the expected text and
        // the expected title. Store messages use the app name as their title; a Notice uses its
        // own title, with its description as the text.
        String[][] cases = {
            {"StampSave", GRILL + "\"stamp\":2}", "You've got 2 stamp at Golden Gate Grill", app},
            {"StampUse", GRILL + "\"stamp\":1}", "You used 1 stamp at Golden Gate Grill", app},
            {"MileageSave", GRILL + "\"mileage\":50}", "You've got 50pt at Golden Gate Grill", app},
            {"MileageUse", GRILL + "\"mileage\":30}", "You used 30pt at Golden Gate Grill", app},
            {"CouponSave", GRILL + "\"couponTitle\":\"Free soda\"}", "You've get a coupon at Golden Gate Grill", app},
            {"CouponUse", GRILL + "\"couponTitle\":\"Free soda\"}", "You used a coupon at Golden Gate Grill", app},
            {"Notice", "{\"notice\":{\"id\":3,\"title\":\"Holiday hours\",\"description\":\"Closed Monday\"}}",
                "Closed Monday", "Holiday hours"},
        };
        for (String[] c : cases) {
            // The service is passed as its own context.
            service.onMessage(service, message(c[0], c[1]));
        }
        List<Notification> posted = shadowOf((NotificationManager) context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Seven messages must leave seven notifications, so no message replaces another.
        assertEquals(7, posted.size());
        for (Notification n : posted) {
            String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            // Notifications are matched by text rather than by posting order. Every expected text
            // is unique, so the lookup finds exactly one case.
            String[] c = Arrays.stream(cases).filter(k -> k[2].equals(text)).findFirst().get();
            assertEquals(c[3], n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            if (c[0].equals("Notice")) {
                assertEquals(ActivityWebViewUser.class.getName(), opens.getComponent().getClassName());
                assertEquals(AuthFlowTest.ROOT + "/notices", opens.getStringExtra("url"));
            } else {
                assertEquals(ActivityVendorDetail.class.getName(), opens.getComponent().getClassName());
                // Store notifications open the detail of vendorId 1 from the JSON; the extra is
                // read as a long, with 0 if it is missing.
                assertEquals(1L, opens.getLongExtra("id", 0));
            }
        }
    }

    @Test
    public void unknownTypeIsDropped() {
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        // The payload is a valid stamp message, so only the unknown type can cause it to be
        // dropped.
        service.onMessage(service, message("Birthday", GRILL + "\"stamp\":2}"));
        assertTrue(shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    /**
     * The RECEIVE action and the two extras make up the message that the service reads.
     */
    private static Intent message(String type, String data) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("notificationType", type).putExtra("notificationData", data);
    }

    /** Android hands the intent GCM started to the app's service. */
    static void deliver(Intent intent) {
        assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
        // Runs onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /** The back end knows this account's device (clearBadge answers 404 otherwise). */
    static boolean deviceRegistered() {
        // Turns a failing await into false. clearBadge fails for an unknown device, and this test
        // support reports that failure as an AssertionError.
        try {
            AppTest.<String>await(cb -> ApiV1Users.clearBadge(context(), GCMIntentService.getDeviceId(context()), cb));
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
