/*
 * Covers the ways into the app from its start. The splash screen goes straight home when a
 * customer is already signed in. Email sign-in is tested with a wrong password first. The
 * forgot-password button must open a page in the browser. joinCustomer leaves the new account
 * signed in, which the splash test relies on and the sign-in test undoes with a logout.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.v1.ApiV1Auths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AuthFlowTest {
    @Test
    public void splashOpensHomeWhenSignedIn() {
        joinCustomer("ann@example.com", "pw1234");
        home(Robolectric.buildActivity(ActivitySplashUser.class).setup().get(), "ann@example.com");
    }

    @Test
    public void signInRemembersEmailAndSaysLoginFailedOnWrongPassword() {
        joinCustomer("bob@example.com", "pw1234");
        // Without this logout the account made by joinCustomer would still be signed in, and the
        // login screen's sign-in would not be exercised.
        AppTest.<String>await(cb -> ApiV1Auths.logout(context(), cb));

        ActivityLoginUser login = loginScreen();
        type(login, R.id.editTextEmail, "bob@example.com");
        type(login, R.id.editTextPassword, "wrong");
        click(login, R.id.buttonSignIn);
        waitUntil(() -> "Login Failed.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in must start nothing; peek leaves the queue as it was.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // A fresh login screen must already show the email typed in the failed attempt, so the
        // email is kept even when sign-in fails.
        login = loginScreen();
        assertEquals("bob@example.com", text(login, R.id.editTextEmail));
        type(login, R.id.editTextPassword, "pw1234");
        click(login, R.id.buttonSignIn);
        home(login, "bob@example.com");
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheFindPasswordPage() throws Exception {
        ActivityLoginUser login = loginScreen();
        click(login, R.id.buttonForgotPassword);
        // The button leaves the app through an implicit ACTION_VIEW intent, so only the action and
        // data are compared, not a component.
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ROOT + "/Join/findPassword", browser.getDataString());
        // The page at that address must also contain the expected heading, so the test needs the
        // server to serve it.
        assertTrue(page(browser.getDataString()).contains("Find Password"));
    }
}
