/*
 * Drives the version screen against the server's latest version: open writes the installed version
 * name into Robolectric's package info, builds the activity, checks that the name is shown and
 * waits for the update button to leave its checking text. Each test then reads the verdict on the
 * button and checks whether a click started the store.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The server's latest Android user version is 1.0.0 (stubs/server/seed.json). */
public class VersionTest extends AppTest {
    private static ActivityVersionUser open(String installed) {
        // Set before the activity is built, since the screen reads the name when it is created.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = installed;
        ActivityVersionUser a = Robolectric.buildActivity(ActivityVersionUser.class).setup().get();
        assertEquals(installed, text(a, R.id.textViewVersion));
        // The check finishes asynchronously, so the verdict text is read only after this wait.
        waitUntil(() -> !text(a, R.id.buttonUpdate).startsWith("Checking"));
        return a;
    }

    private static String text(ActivityVersionUser a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void olderVersionOffersTheStore() {
        ActivityVersionUser a = open("0.9.0");
        assertEquals("A new version 1.0.0 is available.", text(a, R.id.buttonUpdate));
        a.findViewById(R.id.buttonUpdate).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalrinor.user", store.getDataString());
    }

    @Test
    public void sameVersionAndFourPartNameAreUpToDate() {
        for (String installed : new String[] {"1.0.0", "1.0.0.7"}) {
            ActivityVersionUser a = open(installed);
            assertEquals("Your software is up to dated.", text(a, R.id.buttonUpdate));
            a.findViewById(R.id.buttonUpdate).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }
}
