/*
 * Checks the user settings screen. It shows the account plus counts loaded from the back end,
 * saves the two alert checkboxes to the server, and opens a screen for each entry. signIn both
 * joins and stores the checked account in StaticMemory, so the email is on screen as soon as the
 * activity is set up, with no wait. The second test signs out on the server while the screen is
 * open, so saving an alert fails and the checkbox must return to its old state.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import api.v1.ApiV1Auths;
import api.v1.ApiV1Users;

import com.zalrinor.common.android.StaticMemory;

import models.SettingInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {
    /** Joins a customer and keeps the account where the splash screen puts it. */
    static void signIn(String email) {
        joinCustomer(email, "pass1234");
        // checkLogin returns the signed-in account, which is stored before any settings screen is
        // built.
        StaticMemory.setAccount(await(cb -> ApiV1Auths.checkLogin(context(), cb)));
    }

    private static String text(ActivitySettingUser a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent, so each call sees only the start caused by its
     * own click. The short class name is relative to the package, hence the leading dot in the
     * expected names.
     */
    private static String opens(ActivitySettingUser a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void showsAccountSavesAlertAndOpensEachEntry() {
        signIn("set1@example.com");
        // One favourite and a passcode are set first. The favourite count should then read 1, and
        // the passcode button should show the lock image.
        AppTest.<models.VendorCustomer>await(cb -> ApiV1Users.setVendorFavorite(context(), 1, true, cb));
        AppTest.<String>await(cb -> ApiV1Users.setPasscode(context(), "1234", cb));

        ActivitySettingUser a = Robolectric.buildActivity(ActivitySettingUser.class).setup().get();
        assertEquals("set1@example.com", text(a, R.id.buttonEmail));
        assertEquals("TPC 1.0.0", text(a, R.id.textViewVersion));
        // The counts load asynchronously, so the coupon count is read only after the favourite
        // count has arrived.
        waitUntil(() -> text(a, R.id.buttonMyFavorite).equals("1"));
        assertEquals("0", text(a, R.id.buttonMyCoupon));
        CheckBox notice = a.findViewById(R.id.checkBoxNoticeAlert);
        // Both alerts start enabled for a new account.
        assertTrue(notice.isChecked());
        assertTrue(((CheckBox) a.findViewById(R.id.checkBoxCouponAlert)).isChecked());
        Button passcode = a.findViewById(R.id.buttonPasscode);
        // Index 1 of getCompoundDrawables is the top drawable. It changes to the lock image once
        // the passcode state loads.
        waitUntil(() -> shadowOf(passcode.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.image_lock);

        // Unchecking saves to the server at once. Afterwards the server's setting info must show
        // the notice alert off and the coupon alert still on.
        notice.performClick();
        waitUntil(() -> "Succeed.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(notice.isChecked());
        // The settings are read back with the same device id the app uses.
        String deviceId = GCMIntentService.getDeviceId(context());
        SettingInfo info = await(cb -> ApiV1Users.settingInfo(context(), deviceId, cb));
        assertFalse(info.noticeAlertEnable);
        assertTrue(info.couponAlertEnable);

        assertEquals(".ActivityPasscode", opens(a, R.id.buttonPasscode));
        assertEquals(".ActivityListCoupon", opens(a, R.id.buttonMyCoupon));
        assertEquals(".ActivityListVendorMyFavorite", opens(a, R.id.buttonMyFavorite));
        assertEquals(".ActivityChangePassword", opens(a, R.id.buttonChangePassword));
        assertEquals(".ActivityChangePhone", opens(a, R.id.buttonChangePhone));
        assertEquals(".ActivityVersionUser", opens(a, R.id.linearLayoutVersion));
        // Notices, terms and privacy: WebViewUserTest opens them from here.
        a.findViewById(R.id.buttonAbout).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://rewards-app.example", about.getDataString());
    }

    @Test
    public void alertToggleFlipsBackWhenTheSaveFails() {
        signIn("set2@example.com");
        ActivitySettingUser a = Robolectric.buildActivity(ActivitySettingUser.class).setup().get();
        CheckBox coupon = a.findViewById(R.id.checkBoxCouponAlert);
        waitUntil(() -> coupon.isChecked());
        // The screen stays up, but after this server-side logout its next save fails.
        AppTest.<String>await(cb -> ApiV1Auths.logout(context(), cb));

        coupon.performClick();
        // The box flips as soon as it is tapped, before the save answers.
        assertFalse(coupon.isChecked());
        waitUntil(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(coupon.isChecked());
    }
}
