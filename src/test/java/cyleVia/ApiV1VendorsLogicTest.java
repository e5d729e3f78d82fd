/*
 * Runs executeWithPasscode as a logged-in vendor staff member on a customer's QR code, from a bare
 * host activity. execute starts it and waits for one of two outcomes: the callback running, or a
 * passcode prompt started for a result. answer builds that prompt, presses keys and returns its
 * result to the host. The list ran shows what passcode, if any, reached the callback.
 */
package cyleVia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityPasscodeInput;
import com.zalrinor.common.android.R;
import com.zalrinor.user.AppTest;

import common.android.extensions.ActivityBase;

import java.util.ArrayList;
import java.util.List;

import models.QrCode;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ApiV1VendorsLogicTest extends AppTest {
    /** A vendor app's screen that runs the logic. */
    public static class Host extends ActivityBase {
    }

    /** Starts the logic from the host; returns the prompt it opened, or null when it opened none. */
    private static Intent execute(Host host, String qrCodeContent, List<String> ran) {
        int before = ran.size();
        ApiV1VendorsLogic.executeWithPasscode(host, qrCodeContent, ran::add);
        // Either outcome ends the wait; the next line tells which one happened by whether ran
        // grew.
        waitUntil(() -> ran.size() > before || shadowOf(host).peekNextStartedActivityForResult() != null);
        return ran.size() > before ? null : shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Presses the keys on the prompt and hands its result back to the host. */
    private static void answer(Host host, Intent prompt, int... keys) {
        ActivityPasscodeInput input = Robolectric.buildActivity(ActivityPasscodeInput.class, prompt).setup().get();
        for (int key : keys) {
            input.findViewById(key).performClick();
        }
        // Hands the prompt's result code and data to the host as onActivityResult would receive
        // them.
        shadowOf(host).receiveResult(prompt, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    @Test
    public void runsWithoutPasscodeOrWithTypedOneAndNotWhenCancelled() {
        joinCustomer("walkin@example.com", "pass1234");
        // The QR code is issued to the customer, so it is fetched before switching to the staff
        // account.
        String qr = AppTest.<QrCode>await(cb -> ApiV1Users.qrCode(context(), "device", cb)).qrCodeContent;
        login("staff1@rewards.example", "staff1234");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        List<String> ran = new ArrayList<>();

        assertEquals(null, execute(host, qr, ran));
        // With no passcode set, no prompt opens and the callback gets an empty string.
        assertEquals(List.of(""), ran);

        login("walkin@example.com", "pass1234");
        AppTest.<String>await(cb -> ApiV1Users.setPasscode(context(), "4321", cb));
        login("staff1@rewards.example", "staff1234");
        Intent prompt = execute(host, qr, ran);
        assertEquals(ActivityPasscodeInput.Type.Vendor, ActivityPasscodeInput.getType(prompt));
        answer(host, prompt, R.id.button4, R.id.button3, R.id.button2, R.id.button1);
        assertEquals(List.of("", "4321"), ran);

        // 9 then asterisk leaves ran as it was, so this entry does not run the callback.
        answer(host, execute(host, qr, ran), R.id.button9, R.id.buttonAsterisk);
        assertEquals(List.of("", "4321"), ran);
    }
}
