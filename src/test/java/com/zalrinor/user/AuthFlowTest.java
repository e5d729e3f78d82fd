package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;
import com.zalrinor.common.android.ActivityQrCodeShow;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.robolectric.Robolectric;

/** Screen steps a user takes in the sign-in flows: follow the started screen, click, type. */
abstract class AuthFlowTest extends AppTest {
    /** The site root the manifest names. */
    static final String ROOT = "http://127.0.0.1:8765";

    @After
    public void signOutStandIns() {
        Session.setSignedInEmailForTest(null);
        PlusClient.setSignedInAccountForTest(null);
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    /** Waits for the screen that from starts, checks its class and starts it as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peek leaves the intent queued; get then takes it off, so a later next on the same screen
        // sees the following start.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a key with no handler fails
        // here.
        assertTrue(a.findViewById(id).performClick());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The login screen the launcher opens while signed out. */
    static ActivityLoginUser loginScreen() {
        // The splash screen, started while signed out, opens the login screen.
        return next(Robolectric.buildActivity(ActivitySplashUser.class).setup().get(), ActivityLoginUser.class);
    }

    /** Home as it opens from the given screen: the email shown and the QR screen, opened once, closed. */
    static ActivityMainUser home(Activity from, String email) {
        ActivityMainUser home = next(from, ActivityMainUser.class);
        // The email appears only once the account has loaded in the background.
        waitUntil(() -> text(home, R.id.textViewEmail).equals(email));
        // Home also starts the QR screen; taking and finishing it here lets a later next(home,
        // ...) see the start that follows.
        next(home, ActivityQrCodeShow.class).finish();
        return home;
    }

    /** Settings, through the top menu. */
    static ActivitySettingUser settings(ActivityMainUser home) {
        click(home, R.id.imageButtonMenu);
        ActivityUserTopMenu menu = next(home, ActivityUserTopMenu.class);
        click(menu, R.id.buttonSetting);
        return next(menu, ActivitySettingUser.class);
    }

    static String shownUrl(ActivityWebViewUser screen) {
        // The URL last loaded into the screen's WebView.
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The text of a page the back end serves. */
    static String page(String url) throws Exception {
        // try-with-resources closes the stream, and the body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
