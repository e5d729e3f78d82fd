/*
 * Checks that the splash screen, for a signed-out user, shows the login image and the app's
 * version name and later starts the login screen.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTest {
    @Test
    public void showsImageAndVersionThenLoginWhenSignedOut() {
        ActivitySplashUser splash = Robolectric.buildActivity(ActivitySplashUser.class).setup().get();
        ImageView image = splash.findViewById(R.id.imageView);
        // getCreatedFromResId tells which resource the drawable was loaded from.
        assertEquals(R.drawable.image_login_zalrinor, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.textViewVersion)).getText().toString());

        // The login screen is started asynchronously, so the test waits for it rather than
        // checking right after setup.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ActivityLoginUser.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
