// Stand-in for the Facebook Android SDK's Session: opens only for the account a test signs in;
// the access token names that account; no login UI, no network.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** Email of the signed-in Facebook account; null means signed out. */
    private static String signedInEmail;
    private static Session activeSession;

    private SessionState state = SessionState.CLOSED;
    /** Email this session was opened for; null while closed. */
    String email;

    /** Test-only: signs the given Facebook account in (null signs out). */
    public static void setSignedInEmailForTest(String email) {
        signedInEmail = email;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Signed in: the new session opens and becomes the active one. Signed out: it stays closed.
     * Either way the callback runs later on the main looper with the session's state.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            List<String> permissions, final StatusCallback callback) {
        final Session session = new Session();
        if (signedInEmail != null) {
            session.email = signedInEmail;
            session.state = SessionState.OPENED;
            activeSession = session;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.call(session, session.state, null);
            }
        });
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    /** "facebook:" + the account's email, or null while closed. */
    public String getAccessToken() {
        return isOpened() ? "facebook:" + email : null;
    }

    /** No login activity is ever started, so no result is consumed. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode,
            Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        email = null;
        activeSession = null;
    }
}
