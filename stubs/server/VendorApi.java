// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file answers the Vendors controller (a store owner's or staff member's side) and the vendor images.
package server;

import java.util.Comparator;
import java.util.Date;

import models.Account;
import models.Coupon;
import models.CouponCustomer;
import models.HistoryType;
import models.Permission;
import models.PointServiceType;
import models.QrCode;
import models.Vendor;
import models.VendorAccount;
import models.VendorCustomer;
import models.VendorListCouponAmount;

import static server.Req.error;
import static server.State.has;
import static server.State.same;

/** Points, stamps and coupons given to and used by customers found by their QR code. */
final class VendorApi {

    private VendorApi() {
    }

    static void register(Server s) {
        s.api("Vendors/get", r -> {
            Vendor v = r.requireStaff().vendor;
            VendorListCouponAmount result = new VendorListCouponAmount();
            result.vendor = v;
            result.listCoupon = State.page(r.state.coupons, c -> same(c.vendor, v), 0, 0);
            result.amount = r.state.vendorCustomers.stream().filter(vc -> same(vc.vendor, v)).count();
            return result;
        });
        s.api("Vendors/getVendorCustomer", r -> {
            VendorAccount va = r.requireStaff();
            return r.state.vendorCustomer(va.vendor, va.account, false);
        });
        s.api("Vendors/listVendorCustomerMore", r -> {
            Vendor v = r.requireStaff().vendor;
            String k = r.str("keyword").trim().toLowerCase();
            String favorite = r.str("isCustomerFavorite").trim();
            return State.page(r.state.vendorCustomers, vc -> same(vc.vendor, v)
                            && (k.isEmpty() || has(vc.customer.email, k) || has(vc.customer.phone, k))
                            && (favorite.isEmpty() || String.valueOf(vc.isCustomerFavorite).equals(favorite)),
                    r.lng("until"), r.integer("limit"));
        });
        s.api("Vendors/customerInfo", r -> {
            Vendor v = r.requireStaff().vendor;
            return UserApi.withCoupons(r.state, v, customer(r));
        });
        s.api("Vendors/getQrCode", r -> {
            r.requireAccount();
            return qr(r);
        });
        s.api("Vendors/getQrCodeByPhone", r -> {
            r.requireStaff();
            String phone = r.text("phone", "Phone number");
            Account c = r.state.accounts.stream().filter(a -> phone.equals(a.phone)).findFirst()
                    .orElseThrow(() -> error(404, "No customer has the phone number " + phone + "."));
            return r.state.qrCodes.stream().filter(q -> q.isActive && same(q.account, c))
                    .min(Comparator.comparing(q -> q.isPlasticCard))
                    .orElseThrow(() -> error(404, "This customer has no QR code yet."));
        });
        s.api("Vendors/listHistorySummaryMore", r -> {
            Vendor v = r.requireStaff().vendor;
            return State.page(r.state.histories, h -> same(h.vendor, v), r.lng("until"), r.integer("limit"));
        });
        s.api("Vendors/listCustomerHistorySummaryMore", r -> {
            Vendor v = r.requireStaff().vendor;
            Account c = customer(r);
            return State.page(r.state.histories, h -> same(h.vendor, v) && same(h.accountCustomer, c),
                    r.lng("lastId"), r.integer("limit"));
        });
        s.api("Vendors/mileageSave", r -> {
            VendorAccount va = staffOf(r, PointServiceType.Mileage);
            Account c = customer(r);
            double amount = r.dbl("amount");
            if (!(amount > 0)) {
                throw error(400, "The purchase amount must be more than 0.");
            }
            long mileage = Math.round(amount * va.vendor.mileageSavePercent / 100);
            return r.state.addHistory(va.account, r.state.vendorCustomer(va.vendor, c, true), HistoryType.Save, mileage, 0, r.str("info"));
        });
        s.api("Vendors/stampSave", r -> {
            VendorAccount va = staffOf(r, PointServiceType.Stamp);
            Account c = customer(r);
            long stamps = r.lng("amount");
            if (stamps <= 0) {
                throw error(400, "The number of stamps must be more than 0.");
            }
            return r.state.addHistory(va.account, r.state.vendorCustomer(va.vendor, c, true), HistoryType.Save, 0, stamps, r.str("info"));
        });
        s.api("Vendors/mileageUse", r -> {
            VendorAccount va = staffOf(r, PointServiceType.Mileage);
            Account c = customerWithPasscode(r);
            long mileage = r.lng("mileage");
            VendorCustomer vc = r.state.vendorCustomer(va.vendor, c, false);
            if (mileage <= 0 || mileage > vc.currentMileage) {
                throw error(400, mileage <= 0 ? "The points to use must be more than 0."
                        : "Not enough points: the customer has " + vc.currentMileage + ".");
            }
            return r.state.addHistory(va.account, vc, HistoryType.Use, -mileage, 0, r.str("info"));
        });
        s.api("Vendors/stampUse", r -> {
            VendorAccount va = staffOf(r, PointServiceType.Stamp);
            Account c = customerWithPasscode(r);
            long stamps = r.lng("stamp");
            VendorCustomer vc = r.state.vendorCustomer(va.vendor, c, false);
            if (stamps <= 0 || stamps > vc.currentStamp) {
                throw error(400, stamps <= 0 ? "The stamps to use must be more than 0."
                        : "Not enough stamps: the customer has " + vc.currentStamp + ".");
            }
            return r.state.addHistory(va.account, vc, HistoryType.Use, 0, -stamps, r.str("info"));
        });
        s.api("Vendors/listCustomerCoupon", r -> {
            Vendor v = r.requireStaff().vendor;
            return r.state.usableCoupons(customer(r), v);
        });
        s.api("Vendors/couponCreate", r -> {
            Vendor v = r.requireStaff().vendor;
            int ratio = r.integer("ratioDiscount100");
            if (ratio < 1 || ratio > 100) {
                throw error(400, "The discount must be between 1 and 100 percent.");
            }
            String title = r.text("title", "Title");
            Date expire = r.date("dateExpire");
            if (!expire.after(new Date())) {
                throw error(400, "The expiry date must be in the future.");
            }
            return r.state.newCoupon(v, title, ratio, expire);
        });
        s.api("Vendors/couponGive", r -> {
            VendorAccount va = r.requireStaff();
            Coupon coupon = coupon(r, va.vendor);
            Account c = customer(r);
            if (!coupon.dateExpire.after(new Date())) {
                throw error(400, "This coupon has expired.");
            }
            r.state.vendorCustomer(va.vendor, c, true);
            CouponCustomer cc = new CouponCustomer();
            cc.uuid = java.util.UUID.randomUUID().toString();
            cc.vendor = va.vendor;
            cc.accountStaff = va.account;
            cc.customer = c;
            cc.coupon = coupon;
            cc.dateExpire = coupon.dateExpire;
            coupon.issueCount++;
            return r.state.insert(r.state.couponCustomers, cc);
        });
        s.api("Vendors/couponUse", r -> {
            VendorAccount va = r.requireStaff();
            Coupon coupon = coupon(r, va.vendor);
            Account c = customerWithPasscode(r);
            CouponCustomer cc = r.state.usableCoupons(c, va.vendor).stream().filter(x -> same(x.coupon, coupon)).findFirst()
                    .orElseThrow(() -> error(400, "The customer has no usable \"" + coupon.title + "\" coupon."));
            return use(r, va, cc);
        });
        s.api("Vendors/couponUse2", r -> {
            VendorAccount va = r.requireStaff();
            Coupon coupon = coupon(r, va.vendor);
            Account c = customerWithPasscode(r);
            String uuid = r.text("couponCustomerUuid", "Customer coupon");
            CouponCustomer cc = r.state.couponCustomers.stream()
                    .filter(x -> x.uuid.equals(uuid) && same(x.coupon, coupon) && same(x.customer, c)).findFirst()
                    .orElseThrow(() -> error(404, "This customer has no such coupon."));
            if (!r.state.usableCoupons(c, va.vendor).contains(cc)) {
                throw error(400, "This coupon was already used or has expired.");
            }
            return use(r, va, cc);
        });
        s.api("Vendors/isPasscodeOn", r -> {
            r.requireStaff();
            return UserApi.passcodeOn(customer(r));
        });
        s.api("Vendors/customerRegistration", r -> {
            VendorAccount va = r.requireStaff();
            String email = r.text("email", "Email");
            String phone = r.str("phone").trim();
            String content = r.text("qrCodeContent", "QR code");
            Account c = r.state.accountByEmail(email);
            if (c != null && !r.state.hasPermission(c, Permission.Customer)) {
                throw error(400, "This email belongs to an account that is not a customer.");
            }
            if (!AccountApi.EMAIL.matcher(email).matches()) {
                throw error(400, "Please enter a valid email address.");
            }
            Account owner = c;
            if (!phone.isEmpty() && r.state.accounts.stream().anyMatch(a -> phone.equals(a.phone) && a != owner)) {
                throw error(400, "This phone number is used by another account.");
            }
            QrCode q = r.state.resolveQr(content);
            if (q != null && !same(q.account, c)) {
                throw error(400, "This QR code belongs to another customer.");
            }
            if (q == null && State.qrNumber(content) == null) {
                throw error(400, "This is not a rewards QR code.");
            }
            if (c == null) {
                c = r.state.newAccount(email, null, Permission.Customer);
            }
            if (!phone.isEmpty()) {
                c.phone = phone;
            }
            if (q == null) {
                q = r.state.newQrCode(c, null, true, State.qrNumber(content), content);
            }
            r.state.vendorCustomer(va.vendor, c, true);
            return q;
        });
        s.page("/api/v1/Vendors/image", r -> Pages.vendorImage(r, 320, 200));
        s.page("/api/v1/Vendors/thumbnail", r -> Pages.vendorImage(r, 96, 96));
    }

    /** The signed-in staff member's link, when the store runs that point service. */
    private static VendorAccount staffOf(Req r, PointServiceType type) {
        VendorAccount va = r.requireStaff();
        if (va.vendor.pointServiceType != type) {
            throw error(400, "This store collects " + (type == PointServiceType.Mileage ? "stamps, not points." : "points, not stamps."));
        }
        return va;
    }

    /** The code named by qrCodeContent; 404 when unknown. */
    private static QrCode qr(Req r) {
        QrCode q = r.state.resolveQr(r.text("qrCodeContent", "QR code"));
        if (q == null || q.account == null) {
            throw error(404, "This QR code is not registered.");
        }
        return q;
    }

    /** The owner of the code named by qrCodeContent. */
    private static Account customer(Req r) {
        return qr(r).account;
    }

    /** The QR owner, after checking the passcode when they have one set. */
    private static Account customerWithPasscode(Req r) {
        Account c = customer(r);
        if (UserApi.passcodeOn(c) && !c.passcode.equals(r.str("passcode"))) {
            throw error(400, "The passcode is wrong.");
        }
        return c;
    }

    /** The store's coupon named by couponUuid; 404 when unknown. */
    private static Coupon coupon(Req r, Vendor v) {
        Coupon c = r.state.coupon(r.text("couponUuid", "Coupon"));
        if (c == null || !same(c.vendor, v)) {
            throw error(404, "This store has no such coupon.");
        }
        return c;
    }

    private static CouponCustomer use(Req r, VendorAccount va, CouponCustomer cc) {
        cc.isUsed = true;
        cc.dateUse = new Date();
        cc.useInfo = r.str("info");
        cc.accountStaff = va.account;
        cc.coupon.useCount++;
        return cc;
    }
}
