/*
 * Opens the top menu from the home screen and checks that each entry starts its screen. It then
 * checks that both the back button and the bottom menu button close the menu. The menu is built
 * from the intent home started, and every click's intent is taken off the shadow's queue so the
 * next click is checked on its own.
 */
package com.zalrinor.user;

import static com.zalrinor.user.HomeTest.started;
import static com.zalrinor.user.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TopMenuTest extends AppTest {
    @Test
    public void menuFromHomeOpensEachScreenAndCloses() {
        joinCustomer("menu@example.com", "pass1234");
        ActivityMainUser home = Robolectric.buildActivity(ActivityMainUser.class).setup().get();
        // The home screen shows the email once the account loads. The menu is opened only after
        // that.
        waitUntil(() -> text(home, R.id.textViewEmail).equals("menu@example.com"));
        home.findViewById(R.id.imageButtonMenu).performClick();
        Intent open = started(home, ActivityUserTopMenu.class);

        ActivityUserTopMenu menu = Robolectric.buildActivity(ActivityUserTopMenu.class, open).setup().get();
        // The menu shows the email as soon as it is built, without a wait.
        assertEquals("menu@example.com", text(menu, R.id.textViewEmail));
        // Each pair holds a view id and the screen its click must start, so adding an entry adds
        // one check.
        Object[][] entries = {
                {R.id.imageButtonSearch, ActivityListVendorSearch.class},
                {R.id.imageButtonFavorite, ActivityListVendorMyFavorite.class},
                {R.id.buttonHome, ActivityMainUser.class},
                {R.id.buttonMyRewards, ActivityListVendorMyPointCard.class},
                {R.id.buttonMyQrCodes, ActivityListMyQrCode.class},
                {R.id.buttonAddMyQrCode, ActivityQrCodeCamera.class},
                {R.id.buttonAroundMyPlace, ActivityMap.class},
                {R.id.buttonMyCoupon, ActivityListCoupon.class},
                {R.id.buttonSetting, ActivitySettingUser.class},
                {R.id.buttonProblemReport, ActivityProblemReport.class}};
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            // The intent is removed as it is read, so the next iteration reads only the start
            // caused by its own click.
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.imageButtonBack).performClick();
        assertTrue(menu.isFinishing());
        // A new instance is built from the same intent, because the first one is already
        // finishing.
        Activity again = Robolectric.buildActivity(ActivityUserTopMenu.class, open).setup().get();
        again.findViewById(R.id.imageButtonMenuBottom).performClick();
        assertTrue(again.isFinishing());
    }
}
