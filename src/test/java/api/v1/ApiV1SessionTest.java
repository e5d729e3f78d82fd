/*
 * Sign-in and sign-up scenarios. They check that a session survives between calls until logout,
 * that wrong passwords, mismatched confirmations and taken emails are refused, and that social
 * tokens sign in or create accounts. Both tests end by checking that the password never appears in
 * the logged URLs.
 */
package api.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import models.Account;
import models.OAuthFacebook;
import models.OAuthGoogle;

import org.junit.Test;

/** Auths and Joins: the session cookie, sign-in by password or social token, sign-up. */
public class ApiV1SessionTest extends ApiV1Base {
    private static String signedInEmail() {
        Account a = await(cb -> ApiV1Auths.checkLogin(context(), cb));
        return a.email;
    }

    @Test
    public void authsKeepTheSessionUntilLogout() {
        joinCustomer("ann@example.com", "pw1234");
        // check answers the signed-in account as raw JSON.
        String check = await(cb -> ApiV1Auths.check(context(), cb));
        assertEquals("ann@example.com", json(check).get("email"));
        // A customer session does not count as an admin session.
        assertEquals("This needs an administrator account.", failure(cb -> ApiV1Auths.checkAdmin(context(), cb)));

        ok(cb -> ApiV1Auths.logout(context(), cb));
        // After logout no session remains, so calls that need a sign-in fail.
        assertEquals("Please sign in.", failure(cb -> ApiV1Auths.checkLogin(context(), cb)));
        // Only the password is wrong, and the message does not say which part failed.
        assertEquals("Wrong email or password.", failure(cb -> ApiV1Auths.login(context(), "ann@example.com", "pw9999", cb)));
        // Logging out without a session still answers 2xx.
        ok(cb -> ApiV1Auths.logout(context(), cb));

        // login returns the account and sets the session, which signedInEmail then confirms.
        Account a = await(cb -> ApiV1Auths.login(context(), "ann@example.com", "pw1234", cb));
        assertEquals("ann@example.com", a.email);
        assertEquals("ann@example.com", signedInEmail());

        login("admin@rewards.example", "admin1234");
        String admin = await(cb -> ApiV1Auths.checkAdmin(context(), cb));
        assertEquals("admin@rewards.example", json(admin).get("email"));

        // Social tokens name an email; an unknown one answers not_exist_account.
        assertEquals("not_exist_account", failure(cb -> ApiV1Auths.loginByFacebookAccessToken(context(), "facebook:nobody@example.com", cb)));
        // The Facebook sign-in replaces the admin session with ann's.
        OAuthFacebook f = await(cb -> ApiV1Auths.loginByFacebookAccessToken(context(), "facebook:ann@example.com", cb));
        assertEquals("ann@example.com", f.email);
        assertEquals("ann@example.com", signedInEmail());
        // The admin signs in again first, so the Google sign-in is seen to switch the session back
        // to ann.
        login("admin@rewards.example", "admin1234");
        OAuthGoogle g = await(cb -> ApiV1Auths.loginByGoogleAccessToken(context(), "google:ann@example.com", cb));
        // The Google answer echoes the access token exactly as it was sent.
        assertEquals("google:ann@example.com", g.access_token);
        assertEquals("ann@example.com", signedInEmail());
        assertNoUrlHolds("pw1234");
    }

    /** Passwords travel in a request body, out of the URLs that the server's access log keeps. */
    private void assertNoUrlHolds(String password) {
        // Searches every access-log line for the password as plain text.
        assertTrue(server.accessLog().stream().noneMatch(line -> line.contains(password)));
    }

    @Test
    public void joinsCheckPasswordsAndTakenEmails() {
        // The mismatch is refused before any account is made, so no session follows.
        assertEquals("The passwords do not match.",
                failure(cb -> ApiV1Joins.joinPersonal(context(), "bob@example.com", "pw1234", "pw4321", cb)));
        assertEquals("Please sign in.", failure(cb -> ApiV1Auths.checkLogin(context(), cb)));

        ok(cb -> ApiV1Joins.joinPersonal(context(), "bob@example.com", "pw1234", "pw1234", cb));
        assertEquals("bob@example.com", signedInEmail());
        assertEquals("This email is already registered.",
                failure(cb -> ApiV1Joins.joinPersonal(context(), "BOB@example.com", "pw5678", "pw5678", cb)));

        // Social sign-ups take the email from the token and sign the new account in.
        ok(cb -> ApiV1Joins.joinPersonalWithFacebook(context(), "facebook:cy@example.com", "pw1234", "pw1234", cb));
        assertEquals("cy@example.com", signedInEmail());
        ok(cb -> ApiV1Joins.joinPersonalWithGoogle(context(), "google:di@example.com", "pw1234", "pw1234", cb));
        assertEquals("di@example.com", signedInEmail());
        // A password login shows that the social sign-up stored the password it was given.
        login("di@example.com", "pw1234");
        assertNoUrlHolds("pw1234");
    }
}
