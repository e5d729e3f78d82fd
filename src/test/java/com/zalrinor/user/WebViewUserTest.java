/*
 * Joins a customer and walks from the splash through home to settings. It then presses each
 * settings link and checks the URL the web view shows and, fetched with page, the content behind
 * it.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewUserTest extends AuthFlowTest {
    @Test
    public void settingsOpensTermsPrivacyAndNoticesWithTheTopMenu() throws Exception {
        joinCustomer("ivy@example.com", "pw1234");
        ActivitySettingUser settings = settings(home(Robolectric.buildActivity(ActivitySplashUser.class).setup().get(),
                "ivy@example.com"));

        click(settings, R.id.buttonTermsOfUse);
        ActivityWebViewUser terms = next(settings, ActivityWebViewUser.class);
        assertEquals(ROOT + "/join/termsOfUseUserNaked", shownUrl(terms));
        assertTrue(page(shownUrl(terms)).contains("<h1>Terms of Use</h1>"));
        click(terms, R.id.imageButtonMenu);
        next(terms, ActivityUserTopMenu.class);
        // Back finishes only the web view; settings stays alive for the next two clicks.
        click(terms, R.id.imageButtonBack);
        assertTrue(terms.isFinishing());

        click(settings, R.id.buttonPrivacyPolicy);
        // Privacy Policy is checked by its page content alone, not by URL.
        assertTrue(page(shownUrl(next(settings, ActivityWebViewUser.class))).contains("<h1>Privacy Policy</h1>"));

        click(settings, R.id.buttonNotice);
        String notices = shownUrl(next(settings, ActivityWebViewUser.class));
        assertEquals(ROOT + "/notices", notices);
        assertTrue(page(notices).contains("Welcome to Rewards"));
    }
}
