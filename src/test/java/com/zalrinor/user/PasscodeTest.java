/*
 * Tests the passcode settings screen against the server: turning the passcode on, changing it,
 * turning it off, and the wrong-code and mismatch paths that must leave it as it was.
 * ActivityPasscode asks ActivityPasscodeInput for a result at each step. enter() takes that
 * request, builds the input screen from it, types the digits and hands the result back, so each
 * call answers exactly one prompt in order. isOn and isCorrect ask the server directly instead of
 * trusting the screen.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import api.v1.ApiV1Users;

import com.zalrinor.common.android.ActivityPasscodeInput;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The passcode flows of ActivityPasscode, each code typed on ActivityPasscodeInput's number pad. */
public class PasscodeTest extends AppTest {
    /**
     * Indexed by digit value, so DIGITS[c - '0'] maps '0' to '9' onto the pad buttons. Any other
     * character would index out of range.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /** Waits for the passcode prompt the screen opens, types the code on its pad and hands back the result. */
    private static ActivityPasscodeInput enter(Activity parent, String code) {
        // Waits for the next prompt. The get below consumes it, so the following enter() sees only
        // the prompt after it.
        waitUntil(() -> shadowOf(parent).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
        ActivityPasscodeInput input = Robolectric.buildActivity(ActivityPasscodeInput.class, intent).setup().get();
        for (char c : code.toCharArray()) {
            input.findViewById(DIGITS[c - '0']).performClick();
        }
        // The input screen must finish by itself after the code is typed; no confirm button is
        // pressed.
        assertTrue(input.isFinishing());
        // Passes the input's result code and intent to the parent, which then decides the next
        // step of the flow.
        shadowOf(parent).receiveResult(intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        return input;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static boolean isOn() {
        return AppTest.<Boolean>await(cb -> ApiV1Users.isPasscodeOn(context(), cb));
    }

    private static boolean isCorrect(String code) {
        return AppTest.<Boolean>await(cb -> ApiV1Users.isPasscodeCorrect(context(), code, cb));
    }

    @Test
    public void turnOnChangeAndTurnOff() {
        joinCustomer("pc1@example.com", "pass1234");
        ActivityPasscode a = Robolectric.buildActivity(ActivityPasscode.class).setup().get();
        waitUntil(() -> shown(a, R.id.buttonTurnPasscodeOn));
        // While the passcode is off, the Change button is disabled.
        assertFalse(a.findViewById(R.id.buttonChangePasscode).isEnabled());

        a.findViewById(R.id.buttonTurnPasscodeOn).performClick();
        ActivityPasscodeInput first = enter(a, "1234");
        assertEquals("Enter Your Passcode", ((TextView) first.findViewById(R.id.textViewMessage1)).getText().toString());
        // The pad's digit buttons are drawn from the circle_silver drawable.
        assertEquals(R.drawable.circle_silver,
                shadowOf(first.findViewById(R.id.button5).getBackground()).getCreatedFromResId());
        // The second prompt asks for the same code again; only when the two codes match is the
        // passcode turned on.
        ActivityPasscodeInput second = enter(a, "1234");
        assertEquals("Re-Enter Your Passcode", ((TextView) second.findViewById(R.id.textViewMessage1)).getText().toString());
        waitUntil(() -> shown(a, R.id.buttonTurnPasscodeOff) && !shown(a, R.id.buttonTurnPasscodeOn));
        assertTrue(a.findViewById(R.id.buttonChangePasscode).isEnabled());
        assertTrue(isCorrect("1234"));

        // Change: the old code, then the new one twice.
        a.findViewById(R.id.buttonChangePasscode).performClick();
        // A change needs three prompts: the current code 1234, the new code 5678, and 5678 again.
        enter(a, "1234");
        enter(a, "5678");
        enter(a, "5678");
        waitUntil(() -> "Succeed.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(isCorrect("5678"));

        // Clearing toasts makes the later "Succeed." check come from turning the passcode off, not
        // from the change.
        ShadowToast.reset();
        a.findViewById(R.id.buttonTurnPasscodeOff).performClick();
        enter(a, "5678");
        waitUntil(() -> shown(a, R.id.buttonTurnPasscodeOn));
        assertEquals("Succeed.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.buttonChangePasscode).isEnabled());
        assertFalse(isOn());
    }

    @Test
    public void wrongCodesAndMismatchChangeNothing() {
        joinCustomer("pc2@example.com", "pass1234");
        // Sets 1234 on the server directly, so the screen opens in the on state.
        AppTest.<String>await(cb -> ApiV1Users.setPasscode(context(), "1234", cb));
        ActivityPasscode a = Robolectric.buildActivity(ActivityPasscode.class).setup().get();
        waitUntil(() -> shown(a, R.id.buttonTurnPasscodeOff));

        a.findViewById(R.id.buttonTurnPasscodeOff).performClick();
        // A wrong code for turning off must leave the passcode on.
        enter(a, "9999");
        waitUntil(() -> "incorrect passcode.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(isOn());

        ShadowToast.reset();
        a.findViewById(R.id.buttonChangePasscode).performClick();
        enter(a, "4321");
        waitUntil(() -> "incorrect passcode.".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong current code ends the change flow: no prompt for a new code follows.
        assertNull(shadowOf(a).peekNextStartedActivityForResult());

        a.findViewById(R.id.buttonChangePasscode).performClick();
        enter(a, "1234");
        // The correct old code is followed by 1111 and 2222, which differ, so the mismatch message
        // must appear and 1234 must still be correct.
        enter(a, "1111");
        enter(a, "2222");
        waitUntil(() -> "Passcodes are not matched.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(isCorrect("1234"));
    }
}

