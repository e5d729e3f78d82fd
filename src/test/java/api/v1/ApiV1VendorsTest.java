/*
 * Full staff-side scenario across two stores. A customer with a phone number and passcode is found
 * by QR code or phone, gains and spends points at a store that gives 5%, receives and uses
 * coupons, and collects stamps at a stamp store. Each asserted balance follows from all the
 * earlier steps.
 */
package api.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import lanraLin.basic.utils.DateUtil;

import models.Coupon;
import models.CouponCustomer;
import models.HistorySummary;
import models.HistoryType;
import models.QrCode;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;
import models.VendorListCouponAmount;

import org.junit.Test;

/** Vendors: staff find a customer by QR code or phone, save and use points, stamps and coupons. */
public class ApiV1VendorsTest extends ApiV1Base {
    @Test
    public void staffSaveAndUsePointsStampsAndCoupons() {
        joinCustomer("fay@example.com", "pw1234");
        String qr = myQr("gcm-fay");
        // The phone number lets staff find the customer below, and the passcode is checked on
        // every use.
        ok(cb -> ApiV1Users.changePhone(context(), "4155550177", cb));
        ok(cb -> ApiV1Users.setPasscode(context(), "4321", cb));

        // Golden Gate Grill: Mileage 5%. The code read off the customer's screen carries another host.
        login("staff1@rewards.example", "staff1234");
        // Only the host differs, and the lookup still resolves to the customer's code.
        String shown = qr.replace("qr-host.example", "qr-service.example");
        QrCode byContent = await(cb -> ApiV1Vendors.getQrCode(context(), shown, cb));
        assertEquals(qr, byContent.qrCodeContent);
        QrCode byPhone = await(cb -> ApiV1Vendors.getQrCodeByPhone(context(), "4155550177", cb));
        assertEquals(qr, byPhone.qrCodeContent);
        assertEquals("No customer has the phone number 4155550000.",
                failure(cb -> ApiV1Vendors.getQrCodeByPhone(context(), "4155550000", cb)));

        // 5% of 200.0 is 10 points.
        HistorySummary saved = await(cb -> ApiV1Vendors.mileageSave(context(), shown, 200.0, "lunch", cb));
        assertEquals(10, saved.mileage);
        assertEquals(HistoryType.Save, saved.historyType);
        // 60.0 at 5% adds 3 points, bringing the balance to 13.
        ok(cb -> ApiV1Vendors.mileageSave(context(), qr, 60.0, "coffee", cb));
        // A wrong passcode is refused before the balance is checked.
        assertEquals("The passcode is wrong.", failure(cb -> ApiV1Vendors.mileageUse(context(), qr, 4, "1111", "x", cb)));
        // 14 is more than the balance of 13.
        assertEquals("Not enough points: the customer has 13.",
                failure(cb -> ApiV1Vendors.mileageUse(context(), qr, 14, "4321", "x", cb)));
        // Using 4 points leaves a balance of 9.
        HistorySummary used = await(cb -> ApiV1Vendors.mileageUse(context(), qr, 4, "4321", "drink", cb));
        assertEquals(-4, used.mileage);
        assertEquals(HistoryType.Use, used.historyType);
        assertEquals("This store collects points, not stamps.",
                failure(cb -> ApiV1Vendors.stampSave(context(), qr, 1, "x", cb)));

        // History paging, newest first: the cursor is the last row's id.
        List<HistorySummary> page1 = await(cb -> ApiV1Vendors.listCustomerHistorySummaryMore(context(), qr, -1, 2, cb));
        assertEquals(-4, page1.get(0).mileage);
        assertEquals(3, page1.get(1).mileage);
        // The cursor is the id of the 3-point row, which leaves only the first save, lunch.
        List<HistorySummary> page2 = await(cb -> ApiV1Vendors.listCustomerHistorySummaryMore(context(), qr, page1.get(1).id, 2, cb));
        assertEquals(1, page2.size());
        assertEquals("lunch", page2.get(0).info);
        // The store-wide history has three rows so far.
        List<HistorySummary> all = await(cb -> ApiV1Vendors.listHistorySummaryMore(context(), 0, 10, cb));
        assertEquals(3, all.size());

        // Coupons: created, given twice, used by coupon and by the given copy, listed.
        Date expire = new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        Coupon coupon = await(cb -> ApiV1Vendors.couponCreate(context(), 50, "All", "", "Half off", "Lunch", expire, cb));
        assertEquals("Half off", coupon.title);
        // Dates travel as UTC wall-clock text; the app reads them back through utcToLocal.
        assertEquals(expire.getTime() / 1000, DateUtil.utcToLocal(coupon.dateExpire).getTime() / 1000);
        // The same coupon can be given to one customer again and again; three copies are issued
        // here.
        CouponCustomer given1 = await(cb -> ApiV1Vendors.couponGive(context(), coupon.uuid, qr, cb));
        assertFalse(given1.isUsed);
        CouponCustomer given2 = await(cb -> ApiV1Vendors.couponGive(context(), coupon.uuid, qr, cb));
        ok(cb -> ApiV1Vendors.couponGive(context(), coupon.uuid, qr, cb));
        // couponUse picks a copy itself, and here it takes the first one given.
        CouponCustomer use1 = await(cb -> ApiV1Vendors.couponUse(context(), coupon.uuid, qr, "4321", "table 4", cb));
        assertTrue(use1.isUsed);
        assertEquals(given1.uuid, use1.uuid);
        // couponUse2 names the exact copy to use.
        CouponCustomer use2 = await(cb -> ApiV1Vendors.couponUse2(context(), coupon.uuid, given2.uuid, qr, "4321", "table 5", cb));
        assertEquals("table 5", use2.useInfo);
        assertEquals("This coupon was already used or has expired.",
                failure(cb -> ApiV1Vendors.couponUse2(context(), coupon.uuid, given2.uuid, qr, "4321", "again", cb)));
        // Three copies were given and two used, so one is left.
        List<CouponCustomer> left = await(cb -> ApiV1Vendors.listCustomerCoupon(context(), qr, cb));
        assertEquals(1, left.size());
        VendorCustomerListCouponCustomer info = await(cb -> ApiV1Vendors.customerInfo(context(), qr, cb));
        // The mileage is still 9 from the point steps above.
        assertEquals(9, info.vendorCustomer.currentMileage);
        assertEquals(1, info.listCouponCustomer.size());
        VendorListCouponAmount store = await(cb -> ApiV1Vendors.get(context(), cb));
        Coupon counted = store.listCoupon.get(0);
        assertEquals(coupon.uuid, counted.uuid);
        // The counts match the three gives and the two uses above.
        assertEquals(3, counted.issueCount);
        assertEquals(2, counted.useCount);
        assertEquals(1, store.amount);
        // The staff member's own store row.
        VendorCustomer own = await(cb -> ApiV1Vendors.getVendorCustomer(context(), cb));
        assertEquals("Golden Gate Grill", own.vendor.storeName);
        // The keyword "fay" with an empty favourite filter finds her.
        List<VendorCustomer> customers = await(cb -> ApiV1Vendors.listVendorCustomerMore(context(), "fay", "", 0, 10, cb));
        assertEquals("fay@example.com", customers.get(0).customer.email);
        // The filter "true" keeps only customers who favourited this store, and fay did not.
        List<VendorCustomer> favs = await(cb -> ApiV1Vendors.listVendorCustomerMore(context(), "", "true", 0, 10, cb));
        assertTrue(favs.isEmpty());

        // A walk-in registered by the staff is found by phone.
        String walkIn = "https://qr-host.example/qr/5555555555555555";
        // The staff register gil with a phone number and a card code, then find him by that phone.
        ok(cb -> ApiV1Vendors.customerRegistration(context(), "gil@example.com", "4155550188", walkIn, cb));
        QrCode gil = await(cb -> ApiV1Vendors.getQrCodeByPhone(context(), "4155550188", cb));
        assertEquals(walkIn, gil.qrCodeContent);

        // Bay Cuts Salon: Stamp 8 per card.
        login("staff3@rewards.example", "staff1234");
        // 9 stamps are saved, and using 8 below leaves 1.
        HistorySummary stamps = await(cb -> ApiV1Vendors.stampSave(context(), qr, 9, "cut", cb));
        assertEquals(9, stamps.stamp);
        HistorySummary card = await(cb -> ApiV1Vendors.stampUse(context(), qr, 8, "4321", "free cut", cb));
        assertEquals(-8, card.stamp);

        // The customer sees the balances and the coupon left.
        login("fay@example.com", "pw1234");
        // The first row is the points store with 9 and the second is the stamp store with 1.
        List<VendorCustomer> home = await(cb -> ApiV1Users.home(context(), cb));
        assertEquals(9, home.get(0).currentMileage);
        assertEquals(1, home.get(1).currentStamp);
        List<CouponCustomer> coupons = await(cb -> ApiV1Users.listMyCoupon(context(), cb));
        assertEquals("Half off", coupons.get(0).coupon.title);
        assertEquals(1, coupons.size());
    }
}
