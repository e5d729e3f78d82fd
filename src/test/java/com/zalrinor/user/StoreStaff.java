/*
 * Test helper that seeds a customer's rewards on the back end. The constructor joins the customer
 * and keeps its QR content. as() switches the session to a staff account, runs the given calls
 * with that content, then signs the customer back in, so calls can be chained and the process
 * always ends signed in as the customer. The static helpers are meant to run inside as(), under a
 * staff session.
 */
package com.zalrinor.user;

import api.v1.ApiV1Users;
import api.v1.ApiV1Vendors;

import java.util.function.Consumer;

import models.Coupon;
import models.CouponCustomer;
import models.HistorySummary;
import models.QrCode;
import models.VendorListCouponAmount;

/** Puts a customer's points, stamps and coupons into the back end as a store's staff would. */
final class StoreStaff {
    static final String PASSWORD = "pass1234";

    private final String customer;
    final String qrCodeContent;

    /** Joins the customer; the process stays signed in as it. */
    StoreStaff(String customerEmail) {
        customer = customerEmail;
        AppTest.joinCustomer(customerEmail, PASSWORD);
        // A fixed device id is passed. Only the QR content is kept, because every staff call
        // identifies the customer by it.
        qrCodeContent = AppTest.<QrCode>await(cb -> ApiV1Users.qrCode(AppTest.context(), "test-device", cb)).qrCodeContent;
    }

    /** Signs in as the staff account, runs the calls, then signs the customer back in. */
    StoreStaff as(String staffEmail, String staffPassword, Consumer<String> calls) {
        AppTest.login(staffEmail, staffPassword);
        calls.accept(qrCodeContent);
        // Signing the customer back in restores the session the test runs under and lets as() be
        // chained.
        AppTest.login(customer, PASSWORD);
        return this;
    }

    static void mileage(String qr, double amount) {
        // The empty string is passed as the last argument on every mileage save, as it is for
        // stamps.
        AppTest.<HistorySummary>await(cb -> ApiV1Vendors.mileageSave(AppTest.context(), qr, amount, "", cb));
    }

    static void stamps(String qr, long amount) {
        AppTest.<HistorySummary>await(cb -> ApiV1Vendors.stampSave(AppTest.context(), qr, amount, "", cb));
    }

    /** Gives the signed-in store's coupon with this title. */
    static void coupon(String qr, String title) {
        VendorListCouponAmount v = AppTest.await(cb -> ApiV1Vendors.get(AppTest.context(), cb));
        // get() throws if the signed-in store has no coupon with that title, which fails the test
        // at once.
        Coupon c = v.listCoupon.stream().filter(x -> x.title.equals(title)).findFirst().get();
        AppTest.<CouponCustomer>await(cb -> ApiV1Vendors.couponGive(AppTest.context(), c.uuid, qr, cb));
    }
}
