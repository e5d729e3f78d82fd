/*
 * Tests two form screens that send to the back end. The problem report shows the server's
 * validation message and stays open until the report is accepted. The plastic card screen
 * cross-fades its front and back images and accepts one open request per customer. Results are
 * checked on the screens, through toasts, a dialog, the result code and finishing, and on the
 * server, through the in-process server's stored reports and the admin API. endAlpha reads where a
 * view's current animation will end, so waits can match a fade as soon as it is set.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.EditText;

import api.v1.ApiV1Admins;

import java.util.List;

import models.PlasticCardRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Problem report and plastic card request. */
public class ReportTest extends AppTest {
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The alpha a view's fade ends at; -1 while it has none. */
    private static float endAlpha(View v) {
        // With no animation set, -1 never equals 0 or 1, so the waits keep polling.
        if (v.getAnimation() == null) {
            return -1;
        }
        Transformation t = new Transformation();
        // The start is reset to 0 and the animation is sampled at 5000 ms, which lands past the
        // end of any fade shorter than 5 seconds. For example, a one-second fade from 0 to 1 reads
        // as 1, the final alpha rather than the current one.
        v.getAnimation().setStartTime(0);
        v.getAnimation().getTransformation(5000, t);
        return t.getAlpha();
    }

    @Test
    public void problemReportShowsServerMessageThenSends() {
        joinCustomer("pr1@example.com", "pass1234");
        ActivityProblemReport a = Robolectric.buildActivity(ActivityProblemReport.class).setup().get();
        type(a, R.id.editTextProblem, "The map stays blank.");
        // The subject is still empty here. The server rejects the report, its message appears as a
        // toast, and the screen stays open.
        a.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> "Subject is required.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        type(a, R.id.editTextSubject, "Map");
        a.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> "Succeed.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // RESULT_OK tells the calling screen that the report went through.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The server keeps the reports it receives. This test sends one, so index 0 is that
        // report.
        Server.ProblemReport report = server.problemReports().get(0);
        assertEquals("pr1@example.com", report.account().email);
        assertEquals("Map", report.subject());
        assertEquals("The map stays blank.", report.problem());
    }

    @Test
    public void plasticCardCrossFadesAndSendsRequestOnce() {
        joinCustomer("pl1@example.com", "pass1234");
        ActivityController<ActivityPlasticCard> c = Robolectric.buildActivity(ActivityPlasticCard.class).setup();
        ActivityPlasticCard a = c.get();
        View front = a.findViewById(R.id.imageViewPlasticCardFront);
        View back = a.findViewById(R.id.imageViewPlasticCardBack);
        // The fades alternate. First the front ends at 1 while the back ends at 0, then they swap,
        // and each wait matches once the next animation has been set on the view.
        waitUntil(() -> endAlpha(front) == 1f);
        assertEquals(0f, endAlpha(back), 0f);
        waitUntil(() -> endAlpha(front) == 0f);
        assertEquals(1f, endAlpha(back), 0f);

        type(a, R.id.editTextStreetAddress, "1 Market St");
        type(a, R.id.editTextAptUnit, "5B");
        type(a, R.id.editTextCity, "San Francisco");
        type(a, R.id.editTextState, "CA");
        type(a, R.id.editTextZipCode, "94105");
        type(a, R.id.editTextPhone, "4155550125");
        a.findViewById(R.id.buttonSend).performClick();
        waitUntil(() -> "Succeed.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The first screen is torn down so that the dialog check below sees only the second
        // screen.
        c.pause().stop().destroy();

        // A second request while the first is open: the server's message in a dialog.
        ActivityController<ActivityPlasticCard> c2 = Robolectric.buildActivity(ActivityPlasticCard.class).setup();
        type(c2.get(), R.id.editTextStreetAddress, "1 Market St");
        type(c2.get(), R.id.editTextCity, "San Francisco");
        type(c2.get(), R.id.editTextState, "CA");
        type(c2.get(), R.id.editTextZipCode, "94105");
        type(c2.get(), R.id.editTextPhone, "4155550125");
        c2.get().findViewById(R.id.buttonSend).performClick();
        // The refusal comes as an alert dialog, not a toast.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("You already have a plastic card request in progress.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        c2.pause().stop().destroy();

        // Listing plastic card requests is done through the admin API, so an admin account is
        // signed in in place of the customer.
        login("admin@rewards.example", "admin1234");
        // This reads page 0 with size 10 and no filter. A single result, with the first form's
        // apt/unit, shows the second send was not stored.
        List<PlasticCardRequest> requests = await(cb -> ApiV1Admins.listPlasticCardRequest(context(), 0, 10, null, cb));
        assertEquals(1, requests.size());
        assertEquals("pl1@example.com", requests.get(0).account.email);
        assertEquals("5B", requests.get(0).aptUnit);
        assertEquals("94105", requests.get(0).zipCode);
    }
}
