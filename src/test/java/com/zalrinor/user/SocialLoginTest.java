/*
 * Tests the Facebook and Google sign-in buttons of the login screen against test versions of those
 * SDKs, whose set...ForTest methods choose which email appears signed in. A known email goes
 * straight to home. An unknown email opens sign-up with the email filled in and not editable. With
 * no account signed in, neither button starts anything.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import api.v1.ApiV1Auths;

import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SocialLoginTest extends AuthFlowTest {
    @Test
    public void facebookSignsInAKnownAccount() {
        joinCustomer("fay@example.com", "pw1234");
        // Logging out after joining keeps the account on the server but signs the app out, so the
        // social sign-in has to find the account by its email.
        AppTest.<String>await(cb -> ApiV1Auths.logout(context(), cb));
        Session.setSignedInEmailForTest("fay@example.com");
        ActivityLoginUser login = loginScreen();
        click(login, R.id.buttonFacebook);
        home(login, "fay@example.com");
    }

    @Test
    public void googleSignsInAKnownAccount() {
        joinCustomer("gus@example.com", "pw1234");
        AppTest.<String>await(cb -> ApiV1Auths.logout(context(), cb));
        PlusClient.setSignedInAccountForTest("gus@example.com");
        ActivityLoginUser login = loginScreen();
        click(login, R.id.buttonGoogle);
        home(login, "gus@example.com");
        // Google sign-in also shows a toast naming the connected account.
        assertEquals("gus@example.com is connected.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownAccountOpensSignUpWithTheEmailLocked() {
        ActivityLoginUser login = loginScreen();
        Session.setSignedInEmailForTest("new.fb@example.com");
        click(login, R.id.buttonFacebook);
        // The same login screen is reused for both buttons. Each next() call consumes one started
        // intent.
        assertLockedEmail(next(login, ActivityJoinUser.class), "new.fb@example.com");

        PlusClient.setSignedInAccountForTest("new.g@example.com");
        click(login, R.id.buttonGoogle);
        assertLockedEmail(next(login, ActivityJoinUser.class), "new.g@example.com");
    }

    @Test
    public void nothingHappensWhenNoAccountIsSignedIn() {
        ActivityLoginUser login = loginScreen();
        click(login, R.id.buttonFacebook);
        click(login, R.id.buttonGoogle);
        // Idling the looper runs any queued callbacks before the test checks that nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        // No Facebook session may be left open.
        assertNull(Session.getActiveSession());
    }

    private static void assertLockedEmail(ActivityJoinUser join, String email) {
        TextView field = join.findViewById(R.id.editTextEmail);
        assertEquals(email, field.getText().toString());
        // A null key listener means the field accepts no typed input, which is how the email stays
        // locked.
        assertNull(field.getKeyListener());
    }
}
