/*
 * Checks both ways the user app signs out. Each way ends with an alarm that restarts the app at
 * ActivitySplashUser in a new, cleared task; restartedLauncher fires that alarm and builds the
 * launcher from its intent. The full logout also confirms that the Facebook session is closed and
 * that the server login check fails. It also checks that push registration is removed even after
 * the same account signs in again, using PushTest's deliver and deviceRegistered.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import api.v1.ApiV1Auths;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class LogoutTest extends AuthFlowTest {
    @Test
    public void logoutSignsOutDeregistersClosesFacebookAndRestartsAtLauncher() {
        joinCustomer("hal@example.com", "pw1234");
        AppTest.<String>await(cb -> ApiV1Auths.logout(context(), cb));
        // Sets the Facebook sign-in to answer with the account just created, so the home reached
        // belongs to the same customer.
        Session.setSignedInEmailForTest("hal@example.com");
        ActivityLoginUser login = loginScreen();
        click(login, R.id.buttonFacebook);
        ActivityMainUser home = home(login, "hal@example.com");
        // The host runs the GCM service that the registration on home started.
        PushTest.deliver(shadowOf(home.getApplication()).getNextStartedService());
        waitUntil(PushTest::deviceRegistered);

        click(settings(home), R.id.buttonLogout);
        ActivitySplashUser launcher = restartedLauncher();
        assertNull(Session.getActiveSession());
        // The server's own login check must now fail, not just the local session state.
        AppTest.<models.Account>awaitFail(cb -> ApiV1Auths.checkLogin(context(), cb));
        next(launcher, ActivityLoginUser.class);
        // Signs back in with the password. The wait that follows demands that the device
        // registration stays gone even with the account signed in again.
        login("hal@example.com", "pw1234");
        waitUntil(() -> !PushTest.deviceRegistered());
    }

    @Test
    public void homeLogsOutWhenTheLoginCheckFails() {
        // No account is signed in here, so home's login check fails and the same alarm restart
        // must follow.
        Robolectric.buildActivity(ActivityMainUser.class).setup();
        restartedLauncher();
    }

    /** Fires the alarm that restarts the app, as the device would, and starts the launcher it opens. */
    private static ActivitySplashUser restartedLauncher() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        // The alarm need not be scheduled yet when the click returns, so the test waits for it
        // before firing.
        waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySplashUser.class.getName(), intent.getComponent().getClassName());
        // Exact equality: any flag beyond NEW_TASK and CLEAR_TASK on the restart intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // Building the launcher from the captured intent gives it the same extras and flags that
        // the restart used.
        return Robolectric.buildActivity(ActivitySplashUser.class, intent).setup().get();
    }
}
