/*
 * One customer scenario run in order: favourite stores shape the home, favourite list, search and
 * detail answers; then per-device alert settings; then the password and phone checks done by the
 * server; then adding and listing QR codes.
 */
package api.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import models.OS;
import models.QrCode;
import models.SettingInfo;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;
import models.VendorVendorCustomerListCouponCustomer;

import org.junit.Test;

/**
 * Users: the signed-in customer's stores, favourites, alerts, account checks and QR codes. The calls
 * the screens make the same way (map, passcode, password, plastic card, problem report) run in their tests.
 */
public class ApiV1UsersTest extends ApiV1Base {
    @Test
    public void customerKeepsStoresSettingsAndCodes() {
        joinCustomer("eve@example.com", "pw1234");
        // Favourites make the rows that home, the favourite list, search and the detail show.
        VendorCustomer fav = await(cb -> ApiV1Users.setVendorFavorite(context(), 2, true, cb));
        assertTrue(fav.isCustomerFavorite);
        // Store 3 is switched on and then off; it is no longer a favourite but keeps its row, so
        // home shows 2 stores.
        ok(cb -> ApiV1Users.setVendorFavorite(context(), 3, true, cb));
        ok(cb -> ApiV1Users.setVendorFavorite(context(), 3, false, cb));
        List<VendorCustomer> home = await(cb -> ApiV1Users.home(context(), cb));
        assertEquals(2, home.size());
        // Only store 2 is still a favourite.
        List<VendorCustomer> favs = await(cb -> ApiV1Users.listFavoriteVendor(context(), cb));
        assertEquals("Mission Taqueria", favs.get(0).vendor.storeName);
        assertEquals(1, favs.size());
        // A lowercase keyword finds Mission Taqueria, still marked as a favourite.
        List<VendorCustomer> found = await(cb -> ApiV1Users.searchVendorCustomer(context(), "taqueria", cb));
        assertTrue(found.get(0).isCustomerFavorite);
        VendorCustomerListCouponCustomer detail = await(cb -> ApiV1Users.vendor3(context(), 2, cb));
        assertTrue(detail.vendorCustomer.isCustomerFavorite);
        // A store with no row still answers, with zero balances.
        VendorVendorCustomerListCouponCustomer other = await(cb -> ApiV1Users.vendor2(context(), 5, cb));
        assertEquals("Presidio Fitness Coach", other.vendor.storeName);
        assertEquals(0, other.vendorCustomer.currentStamp);
        assertTrue(other.listCouponCustomer.isEmpty());
        // vendor answers raw JSON, unlike vendor2 and vendor3, which answer typed objects.
        String raw = await(cb -> ApiV1Users.vendor(context(), 8, cb));
        assertEquals("Nob Hill Florist", json(raw).get("storeName"));
        // An unknown store id fails with a message that names the id.
        assertEquals("No store with id 99.", failure(cb -> ApiV1Users.vendor3(context(), 99, cb)));

        // Settings per device: a toggle makes the device's record, and each alert keeps its own flag.
        ok(cb -> ApiV1Users.couponAlertEnable(context(), "dev-1", OS.Android, false, cb));
        SettingInfo info = await(cb -> ApiV1Users.settingInfo(context(), "dev-1", cb));
        assertTrue(info.noticeAlertEnable);
        assertFalse(info.couponAlertEnable);
        // clearBadge answers with the device's record.
        String badge = await(cb -> ApiV1Users.clearBadge(context(), "dev-1", cb));
        assertEquals("dev-1", json(badge).get("deviceId"));

        // Password and phone: the checks the app's screens leave to the server.
        assertEquals("The new passwords do not match.",
                failure(cb -> ApiV1Users.changePassword(context(), "pw1234", "pw5678", "pw8765", cb)));
        // Even a refused change keeps the new password out of the logged URLs.
        assertTrue(server.accessLog().stream().noneMatch(line -> line.contains("pw5678")));
        // The surrounding spaces are trimmed, so the bare number below already matches.
        ok(cb -> ApiV1Users.changePhone(context(), " 4155550199 ", cb));
        assertEquals("This is already your phone number.", failure(cb -> ApiV1Users.changePhone(context(), "4155550199", cb)));

        // QR codes: the in-app one has the camera's pattern; a scanned card is added once and listed.
        String mine = myQr("gcm-1");
        // The message argument shows the actual content when the pattern does not match.
        assertTrue(mine, mine.matches("https://qr-host\\.example/qr/\\d{16,17}"));
        String card1 = "https://qr-host.example/qr/12345678901234567";
        QrCode added = await(cb -> ApiV1Users.qrCodeSave(context(), card1, cb));
        // The number is the part of the path after "/qr/".
        assertEquals("12345678901234567", added.qrCodeNumber);
        assertEquals("This QR code is already registered.", failure(cb -> ApiV1Users.qrCodeSave(context(), card1, cb)));
        List<QrCode> codes = await(cb -> ApiV1Users.listMyQrCode(context(), cb));
        // The in-app code plus the scanned card; the card was added later and comes second.
        assertEquals(2, codes.size());
        assertEquals(card1, codes.get(1).qrCodeContent);
    }
}
