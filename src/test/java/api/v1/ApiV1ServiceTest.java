/*
 * Four scenarios on the smaller services: rules for seeing and changing accounts, with admin
 * search; the echo endpoints; the seeded app versions; and registering and removing push devices.
 */
package api.v1;

import static org.junit.Assert.assertEquals;

import java.util.List;

import models.Account;
import models.OS;

import org.junit.Test;

/** Accounts, Echos, Versions, Notifications. */
public class ApiV1ServiceTest extends ApiV1Base {
    @Test
    public void accountsShowOwnOrAnyToAdmin() {
        joinCustomer("ivy@example.com", "pw1234");
        // checkLogin gives the new account's id, which the own-account calls below use.
        Account me = await(cb -> ApiV1Auths.checkLogin(context(), cb));
        Account got = await(cb -> ApiV1Accounts.get(context(), me.id, cb));
        assertEquals("ivy@example.com", got.email);
        String updated = await(cb -> ApiV1Accounts.update(context(), me.id, "Ivy", "Likes tacos", cb));
        assertEquals("Ivy", json(updated).get("nickname"));
        String profile = await(cb -> ApiV1Accounts.profile(context(), me.id, cb));
        assertEquals("Likes tacos", json(profile).get("description"));
        // Account 1 belongs to someone else, so this customer is refused.
        assertEquals("You can only see or change your own account.", failure(cb -> ApiV1Accounts.get(context(), 1, cb)));

        login("admin@rewards.example", "admin1234");
        List<Account> found = await(cb -> ApiV1Accounts.list(context(), "IVY", 0, 10, cb));
        assertEquals(1, found.size());
        assertEquals(me.id, found.get(0).id);
        // An empty keyword lists every account newest first, so ivy's fresh account heads a page
        // of 2.
        List<Account> newest = await(cb -> ApiV1Accounts.list(context(), "", 0, 2, cb));
        assertEquals(me.id, newest.get(0).id);
        assertEquals(2, newest.size());
    }

    @Test
    public void echosAnswer() {
        String index = await(cb -> ApiV1Echos.index(context(), cb));
        assertEquals("ok", json(index).get("result"));
        // Non-ASCII text and "&" come back intact, which shows the parameter survives URL
        // encoding.
        String echo = await(cb -> ApiV1Echos.index2(context(), "héllo & bye", cb));
        assertEquals("héllo & bye", json(echo).get("param1"));
    }

    @Test
    public void versionsComeFromTheSeed() {
        String androidUser = await(cb -> ApiV1Versions.latestAndroidUser(context(), cb));
        String androidVendor = await(cb -> ApiV1Versions.latestAndroidVendor(context(), cb));
        String iosUser = await(cb -> ApiV1Versions.latestIosUser(context(), cb));
        String iosVendor = await(cb -> ApiV1Versions.latestIosVendor(context(), cb));
        assertEquals("1.0.0 1.0.0 1.0.0 1.0.0", String.join(" ", androidUser, androidVendor, iosUser, iosVendor));
    }

    @Test
    public void notificationsRegisterAndDropDevices() {
        joinCustomer("jo@example.com", "pw1234");
        // The OS enum travels by its name and is echoed back as "Android".
        String device = await(cb -> ApiV1Notifications.registerDevice(context(), "push-1", "dev-1", OS.Android, "35", cb));
        assertEquals("Android", json(device).get("os"));
        // The registration links the device to the account.
        ok(cb -> ApiV1Users.clearBadge(context(), "dev-1", cb));
        // A second device for the same account, which is removed below by its push token together
        // with its device id.
        ok(cb -> ApiV1Notifications.registerDevice(context(), "push-2", "dev-2", OS.Android, "35", cb));

        // Deregistering needs no session.
        ok(cb -> ApiV1Auths.logout(context(), cb));
        // The removed count is a JSON number, so it reads as 1.0.
        String removed = await(cb -> ApiV1Notifications.deregisterDevice(context(), "push-1", cb));
        assertEquals(1.0, json(removed).get("removed"));
        // Both values must match: the right token with device id dev-9 removes nothing.
        String none = await(cb -> ApiV1Notifications.deregisterDeviceWithPushTokenAndDeviceId(context(), "push-2", "dev-9", cb));
        assertEquals(0.0, json(none).get("removed"));
        String one = await(cb -> ApiV1Notifications.deregisterDeviceWithPushTokenAndDeviceId(context(), "push-2", "dev-2", cb));
        assertEquals(1.0, json(one).get("removed"));
        login("jo@example.com", "pw1234");
        // dev-1 was removed by its push token, so it no longer belongs to jo.
        assertEquals("This device is not registered.", failure(cb -> ApiV1Users.clearBadge(context(), "dev-1", cb)));
    }
}
