package api.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import models.Account;
import models.OS;
import models.PlasticCardRequest;
import models.PlasticCardRequestStatus;
import models.QrCode;
import models.SettingInfo;
import models.Vendor;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;
import models.VendorVendorCustomerListCouponCustomer;

import org.junit.Test;

/** J38 Users: the signed-in customer's stores, favourites, settings, passcode, account and QR codes. */
public class ApiV1UsersTest extends ApiV1Base {
    @Test
    public void customerKeepsStoresSettingsAndCodes() {
        joinCustomer("eve@example.com", "pw1234");
        // Favourites make the rows that home, the favourite list, search and the detail show.
        VendorCustomer fav = await(cb -> ApiV1Users.setVendorFavorite(context(), 2, true, cb));
        assertTrue(fav.isCustomerFavorite);
        ok(cb -> ApiV1Users.setVendorFavorite(context(), 3, true, cb));
        ok(cb -> ApiV1Users.setVendorFavorite(context(), 3, false, cb));
        List<VendorCustomer> home = await(cb -> ApiV1Users.home(context(), cb));
        assertEquals(2, home.size());
        List<VendorCustomer> favs = await(cb -> ApiV1Users.listFavoriteVendor(context(), cb));
        assertEquals("Mission Taqueria", favs.get(0).vendor.storeName);
        assertEquals(1, favs.size());
        List<VendorCustomer> found = await(cb -> ApiV1Users.searchVendorCustomer(context(), "taqueria", cb));
        assertTrue(found.get(0).isCustomerFavorite);
        List<VendorCustomer> salons = await(cb -> ApiV1Users.searchVendorCustomer(context(), "salon", cb));
        assertEquals("Bay Cuts Salon", salons.get(0).vendor.storeName);
        assertFalse(salons.get(0).isCustomerFavorite);
        VendorCustomerListCouponCustomer detail = await(cb -> ApiV1Users.vendor3(context(), 2, cb));
        assertTrue(detail.vendorCustomer.isCustomerFavorite);
        // A store with no row still answers, with zero balances.
        VendorVendorCustomerListCouponCustomer other = await(cb -> ApiV1Users.vendor2(context(), 5, cb));
        assertEquals("Presidio Fitness Coach", other.vendor.storeName);
        assertEquals(0, other.vendorCustomer.currentStamp);
        assertTrue(other.listCouponCustomer.isEmpty());
        String raw = await(cb -> ApiV1Users.vendor(context(), 8, cb));
        assertEquals("Nob Hill Florist", json(raw).get("storeName"));
        assertEquals("No store with id 99.", failure(cb -> ApiV1Users.vendor3(context(), 99, cb)));

        // Map: a box around the Grill, and a zoomed-in view around the Presidio.
        List<Vendor> box = await(cb -> ApiV1Users.listVendorByLocation2(context(), 37.794, -122.396, 37.793, -122.397, cb));
        assertEquals(1, box.size());
        assertEquals("Golden Gate Grill", box.get(0).storeName);
        List<Vendor> near = await(cb -> ApiV1Users.listVendorByLocation(context(), 37.7989, -122.4662, 15, cb));
        assertEquals("Presidio Fitness Coach", near.get(0).storeName);
        assertEquals(1, near.size());

        // Settings per device: defaults, then the toggles stick.
        SettingInfo info = await(cb -> ApiV1Users.settingInfo(context(), "dev-1", cb));
        assertEquals(1, info.favoriteCount);
        assertTrue(info.noticeAlertEnable && info.couponAlertEnable);
        ok(cb -> ApiV1Users.noticeAlertEnable(context(), "dev-1", OS.Android, false, cb));
        ok(cb -> ApiV1Users.couponAlertEnable(context(), "dev-1", OS.Android, false, cb));
        ok(cb -> ApiV1Users.couponAlertEnable(context(), "dev-1", OS.Android, true, cb));
        info = await(cb -> ApiV1Users.settingInfo(context(), "dev-1", cb));
        assertFalse(info.noticeAlertEnable);
        assertTrue(info.couponAlertEnable);
        String badge = await(cb -> ApiV1Users.clearBadge(context(), "dev-1", cb));
        assertEquals("dev-1", json(badge).get("deviceId"));

        // Passcode: on, checked, off.
        Boolean on = await(cb -> ApiV1Users.isPasscodeOn(context(), cb));
        assertFalse(on);
        ok(cb -> ApiV1Users.setPasscode(context(), "2468", cb));
        on = await(cb -> ApiV1Users.isPasscodeOn(context(), cb));
        assertTrue(on);
        Boolean correct = await(cb -> ApiV1Users.isPasscodeCorrect(context(), "1357", cb));
        assertFalse(correct);
        correct = await(cb -> ApiV1Users.isPasscodeCorrect(context(), "2468", cb));
        assertTrue(correct);
        ok(cb -> ApiV1Users.setPasscode(context(), "", cb));
        on = await(cb -> ApiV1Users.isPasscodeOn(context(), cb));
        assertFalse(on);

        // Password and phone.
        assertEquals("The current password is wrong.",
                failure(cb -> ApiV1Users.changePassword(context(), "nope", "pw5678", "pw5678", cb)));
        assertEquals("The new passwords do not match.",
                failure(cb -> ApiV1Users.changePassword(context(), "pw1234", "pw5678", "pw8765", cb)));
        ok(cb -> ApiV1Users.changePassword(context(), "pw1234", "pw5678", "pw5678", cb));
        assertEquals("Wrong email or password.", failure(cb -> ApiV1Auths.login(context(), "eve@example.com", "pw1234", cb)));
        login("eve@example.com", "pw5678");
        ok(cb -> ApiV1Users.changePhone(context(), " 4155550199 ", cb));
        Account me = await(cb -> ApiV1Auths.checkLogin(context(), cb));
        assertEquals("4155550199", me.phone);
        assertEquals("This is already your phone number.", failure(cb -> ApiV1Users.changePhone(context(), "4155550199", cb)));

        // Plastic card request, problem report.
        PlasticCardRequest card = await(cb -> ApiV1Users.plasticCardRequest(context(), "1 Main St", "", "Oakland", "CA", "94607", "4155550199", cb));
        assertEquals(PlasticCardRequestStatus.Requested, card.status);
        assertEquals("Oakland", card.city);
        assertEquals("You already have a plastic card request in progress.",
                failure(cb -> ApiV1Users.plasticCardRequest(context(), "1 Main St", "", "Oakland", "CA", "94607", "4155550199", cb)));
        Boolean reported = await(cb -> ApiV1Users.problemReport(context(), "Crash", "The map closes.", cb));
        assertTrue(reported);
        assertEquals("Subject is required.", failure(cb -> ApiV1Users.problemReport(context(), " ", "x", cb)));

        // QR codes: the in-app one is stable; a scanned card is added once and listed.
        String mine = myQr("gcm-1");
        assertTrue(mine, mine.matches("https://qr-host\\.example/qr/\\d{16,17}"));
        assertEquals(mine, myQr("gcm-1"));
        String card1 = "https://qr-host.example/qr/12345678901234567";
        QrCode added = await(cb -> ApiV1Users.qrCodeSave(context(), card1, cb));
        assertEquals("12345678901234567", added.qrCodeNumber);
        assertEquals("This QR code is already registered.", failure(cb -> ApiV1Users.qrCodeSave(context(), card1, cb)));
        List<QrCode> codes = await(cb -> ApiV1Users.listMyQrCode(context(), cb));
        assertEquals(2, codes.size());
        assertEquals(card1, codes.get(1).qrCodeContent);
    }
}
