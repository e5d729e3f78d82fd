/*
 * Walks the sign-up screen reached from the login screen. Both legal buttons must open
 * ActivityWebViewUser on fixed paths under ROOT. Three submissions then cover a password mismatch,
 * a password that is too short, and a success that reaches home. The mismatch shows as a dialog
 * that is checked at once; the length message is a toast that the test waits for.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class JoinTest extends AuthFlowTest {
    @Test
    public void signUpShowsTermsChecksPasswordsShowsServerMessageAndLandsHome() {
        ActivityLoginUser login = loginScreen();
        click(login, R.id.buttonCreateNewAccount);
        ActivityJoinUser join = next(login, ActivityJoinUser.class);

        click(join, R.id.buttonTermsOfUse);
        assertEquals(ROOT + "/join/termsOfUseUserNaked", shownUrl(next(join, ActivityWebViewUser.class)));
        click(join, R.id.buttonPrivacyPolicy);
        assertEquals(ROOT + "/join/privacyPolicyUserNaked", shownUrl(next(join, ActivityWebViewUser.class)));

        type(join, R.id.editTextEmail, "cat@example.com");
        type(join, R.id.editTextPassword, "pw1234");
        // The confirmation differs from the password only in its last character, so this
        // submission tests the mismatch alone.
        type(join, R.id.editTextPasswordConfirm, "pw1235");
        click(join, R.id.buttonAgreeAndSignUp);
        assertEquals("Passwords are not matched.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // "pw" matches its confirmation but has 2 characters, under the 4 that the expected
        // message demands.
        type(join, R.id.editTextPassword, "pw");
        type(join, R.id.editTextPasswordConfirm, "pw");
        click(join, R.id.buttonAgreeAndSignUp);
        waitUntil(() -> "The password must have at least 4 characters.".equals(ShadowToast.getTextOfLatestToast()));

        type(join, R.id.editTextPassword, "pw1234");
        type(join, R.id.editTextPasswordConfirm, "pw1234");
        click(join, R.id.buttonAgreeAndSignUp);
        // Success must reach home with this email, and the join screen must finish with RESULT_OK.
        home(join, "cat@example.com");
        assertTrue(join.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }
}
