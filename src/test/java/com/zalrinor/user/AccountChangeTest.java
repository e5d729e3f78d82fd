/*
 * Tests for the password and phone change screens, run against the back end AppTest starts. Each
 * joins a new customer through the API, fills the screen's fields, clicks OK and waits for the
 * toast, then checks whether the screen finished and what the server and StaticMemory now hold.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import api.v1.ApiV1Auths;
import api.v1.ApiV1Users;

import com.zalrinor.common.android.StaticMemory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountChangeTest extends AppTest {
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The wait is for the latest toast to carry this text; resetting afterwards means the next
     * wait cannot match this toast again.
     */
    private static void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void changePasswordShowsServerMessageThenChanges() {
        joinCustomer("pw1@example.com", "pass1234");
        ActivityChangePassword a = Robolectric.buildActivity(ActivityChangePassword.class).setup().get();
        type(a, R.id.editTextPasswordOld, "wrong");
        type(a, R.id.editTextPassword, "newpass1");
        type(a, R.id.editTextPasswordConfirm, "newpass1");
        a.findViewById(R.id.buttonOk).performClick();
        // A wrong current password gets the server's message, and the screen stays open for
        // another try.
        toast("The current password is wrong.");
        assertFalse(a.isFinishing());

        type(a, R.id.editTextPasswordOld, "pass1234");
        a.findViewById(R.id.buttonOk).performClick();
        toast("Changed.");
        assertTrue(a.isFinishing());
        // login fails the test unless onSuccess is reached, so this proves the new password took
        // effect on the server.
        login("pw1@example.com", "newpass1");
    }

    @Test
    public void changePhoneUpdatesServerAndStaticMemory() {
        joinCustomer("ph1@example.com", "pass1234");
        // The screen reads the current phone from StaticMemory, so the account is loaded there
        // before it starts.
        StaticMemory.setAccount(await(cb -> ApiV1Auths.checkLogin(context(), cb)));
        ActivityChangePhone a = Robolectric.buildActivity(ActivityChangePhone.class).setup().get();
        type(a, R.id.editTextPhone, "4155550123");
        a.findViewById(R.id.buttonOk).performClick();
        toast("Changed.");
        assertTrue(a.isFinishing());
        assertEquals("4155550123", StaticMemory.getPhone());
        assertEquals("4155550123", AppTest.<models.Account>await(cb -> ApiV1Auths.checkLogin(context(), cb)).phone);
    }

    @Test
    public void blankOrSamePhoneIsRefusedBeforeAnyCall() {
        joinCustomer("ph2@example.com", "pass1234");
        // The phone is set on the server first, so the account already holds the number typed
        // below.
        AppTest.<String>await(cb -> ApiV1Users.changePhone(context(), "4155550124", cb));
        StaticMemory.setAccount(await(cb -> ApiV1Auths.checkLogin(context(), cb)));
        ActivityChangePhone a = Robolectric.buildActivity(ActivityChangePhone.class).setup().get();
        assertEquals("4155550124", ((TextView) a.findViewById(R.id.textViewCurrentPhone)).getText().toString());

        // Spaces alone count as blank, and spaces around a number are trimmed before it is
        // compared with the current phone.
        type(a, R.id.editTextPhone, "  ");
        a.findViewById(R.id.buttonOk).performClick();
        toast("Input Phone #.");
        // The server would answer "This is already your phone number."; the screen answers first.
        type(a, R.id.editTextPhone, " 4155550124 ");
        a.findViewById(R.id.buttonOk).performClick();
        toast("Use different Phone #.");
        assertFalse(a.isFinishing());
    }
}
