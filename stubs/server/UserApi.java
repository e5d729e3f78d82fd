// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file answers the Users controller (the customer's side).
package server;

import java.util.List;

import models.Account;
import models.AccountDevice;
import models.PlasticCardRequest;
import models.PlasticCardRequestStatus;
import models.SettingInfo;
import models.Vendor;
import models.VendorCustomer;
import models.VendorCustomerListCouponCustomer;
import models.VendorVendorCustomerListCouponCustomer;

import static server.Req.error;
import static server.State.filter;
import static server.State.has;
import static server.State.map;
import static server.State.same;

/** The signed-in customer's stores, points, coupons, favourites, settings and QR codes. */
final class UserApi {

    private UserApi() {
    }

    static void register(Server s) {
        s.api("Users/home", r -> {
            Account me = r.requireCustomer();
            return filter(r.state.vendorCustomers, vc -> same(vc.customer, me));
        });
        s.api("Users/vendor", r -> {
            r.requireCustomer();
            return vendor(r);
        });
        s.api("Users/vendor2", r -> {
            Account me = r.requireCustomer();
            VendorVendorCustomerListCouponCustomer v = new VendorVendorCustomerListCouponCustomer();
            v.vendor = vendor(r);
            v.vendorCustomer = r.state.vendorCustomer(v.vendor, me, false);
            v.listCouponCustomer = r.state.usableCoupons(me, v.vendor);
            return v;
        });
        s.api("Users/vendor3", r -> {
            Account me = r.requireCustomer();
            Vendor v = vendor(r);
            return withCoupons(r.state, v, me);
        });
        s.api("Users/listVendorHistorySummaryMore", r -> {
            Account me = r.requireCustomer();
            Vendor v = vendor(r);
            return State.page(r.state.histories, h -> same(h.vendor, v) && same(h.accountCustomer, me),
                    r.lng("lastId"), r.integer("limit"));
        });
        s.api("Users/listMyCoupon", r -> r.state.usableCoupons(r.requireCustomer(), null));
        s.api("Users/setVendorFavorite", r -> {
            Account me = r.requireCustomer();
            Vendor v = vendor(r);
            VendorCustomer vc = r.state.vendorCustomer(v, me, true);
            vc.isCustomerFavorite = r.bool("isFavorite");
            return vc;
        });
        s.api("Users/listFavoriteVendor", r -> favorites(r.state, r.requireCustomer()));
        s.api("Users/searchVendorCustomer", r -> {
            Account me = r.requireCustomer();
            String k = r.str("keyword").trim().toLowerCase();
            return filter(r.state.vendors, v -> !k.isEmpty() && (has(v.storeName, k) || has(v.categoryDetail, k)
                    || has(v.streetAddress, k) || has(v.city, k) || (v.vendorCategory != null && has(v.vendorCategory.name(), k))))
                    .stream().map(v -> r.state.vendorCustomer(v, me, false)).toList();
        });
        s.api("Users/settingInfo", r -> {
            Account me = r.requireCustomer();
            AccountDevice ad = r.state.accountDevice(me, r.str("deviceId"), false);
            SettingInfo info = new SettingInfo();
            info.favoriteCount = favorites(r.state, me).size();
            info.couponCount = r.state.usableCoupons(me, null).size();
            info.couponAlertEnable = ad == null || ad.couponAlert;
            info.noticeAlertEnable = ad == null || ad.noticeAlert;
            return info;
        });
        s.api("Users/noticeAlertEnable", r -> {
            AccountDevice ad = alertDevice(r);
            ad.noticeAlert = r.bool("enable");
            return map("deviceId", ad.device.deviceId, "noticeAlert", ad.noticeAlert);
        });
        s.api("Users/couponAlertEnable", r -> {
            AccountDevice ad = alertDevice(r);
            ad.couponAlert = r.bool("enable");
            return map("deviceId", ad.device.deviceId, "couponAlert", ad.couponAlert);
        });
        s.api("Users/qrCode", r -> {
            Account me = r.requireCustomer();
            String deviceId = r.str("deviceId");
            return r.state.qrCodes.stream()
                    .filter(q -> q.isActive && !q.isPlasticCard && same(q.account, me) && deviceId.equals(q.deviceId))
                    .findFirst()
                    .orElseGet(() -> r.state.newQrCode(me, deviceId, false, null, null));
        });
        s.api("Users/listVendorByLocation", r -> {
            r.requireCustomer();
            double lat = r.dbl("latitude");
            double lng = r.dbl("longitude");
            // About the span a phone screen shows at that zoom: 720 / 2^zoom degrees wide.
            double half = 360 / Math.pow(2, r.dbl("zoom"));
            return inBox(r.state, lat + half, lng + half, lat - half, lng - half);
        });
        s.api("Users/listVendorByLocation2", r -> {
            r.requireCustomer();
            return inBox(r.state, r.dbl("n"), r.dbl("e"), r.dbl("s"), r.dbl("w"));
        });
        s.api("Users/isPasscodeOn", r -> passcodeOn(r.requireCustomer()));
        s.api("Users/setPasscode", r -> {
            Account me = r.requireCustomer();
            String p = r.str("passcode");
            if (!p.isEmpty() && !p.matches("\\d{4}")) {
                throw error(400, "The passcode must be 4 digits.");
            }
            me.passcode = p;
            return map("passcodeOn", passcodeOn(me));
        });
        s.api("Users/isPasscodeCorrect", r -> {
            Account me = r.requireCustomer();
            return (me.passcode == null ? "" : me.passcode).equals(r.str("passcode"));
        });
        s.api("Users/changePassword", r -> {
            Account me = r.requireCustomer();
            if (me.password == null || !me.password.equals(r.str("passwordOld"))) {
                throw error(400, "The current password is wrong.");
            }
            String password = r.str("password");
            if (password.length() < 4) {
                throw error(400, "The new password must have at least 4 characters.");
            }
            if (!password.equals(r.str("passwordConfirm"))) {
                throw error(400, "The new passwords do not match.");
            }
            me.password = password;
            return map("result", "Password changed.");
        });
        s.api("Users/changePhoneNumber", r -> {
            Account me = r.requireCustomer();
            String phone = r.text("phone", "Phone number");
            if (phone.equals(me.phone)) {
                throw error(400, "This is already your phone number.");
            }
            if (r.state.accounts.stream().anyMatch(a -> phone.equals(a.phone))) {
                throw error(400, "This phone number is used by another account.");
            }
            me.phone = phone;
            return map("phone", phone);
        });
        s.api("Users/clearBadge", r -> {
            Account me = r.requireCustomer();
            AccountDevice ad = r.state.accountDevice(me, r.str("deviceId"), false);
            if (ad == null) {
                throw error(404, "This device is not registered.");
            }
            ad.device.badge = 0;
            return map("deviceId", ad.device.deviceId, "badge", 0);
        });
        s.api("Users/plasticCardRequest", r -> {
            Account me = r.requireCustomer();
            PlasticCardRequest p = new PlasticCardRequest();
            p.streetAddress = r.text("streetAddress", "Street address");
            p.aptUnit = r.str("aptUnit");
            p.city = r.text("city", "City");
            p.state = r.text("state", "State");
            p.zipCode = r.text("zipCode", "Zip code");
            p.phone = r.text("phone", "Phone number");
            if (r.state.plasticCardRequests.stream().anyMatch(q -> same(q.account, me)
                    && (q.status == PlasticCardRequestStatus.Requested || q.status == PlasticCardRequestStatus.InProgress))) {
                throw error(400, "You already have a plastic card request in progress.");
            }
            p.account = me;
            p.status = PlasticCardRequestStatus.Requested;
            return r.state.insert(r.state.plasticCardRequests, p);
        });
        s.api("Users/problemReport", r -> {
            Account me = r.requireCustomer();
            r.state.problemReports.add(new Server.ProblemReport(me, r.text("subject", "Subject"), r.text("problem", "Problem")));
            return true;
        });
        s.api("Users/addMyPointCard", r -> {
            Account me = r.requireCustomer();
            String content = r.text("qrCodeContent", "QR code");
            String number = State.qrNumber(content);
            if (number == null) {
                throw error(400, "This is not a rewards QR code.");
            }
            if (r.state.resolveQr(content) != null) {
                throw error(400, "This QR code is already registered.");
            }
            return r.state.newQrCode(me, null, true, number, content);
        });
        s.api("Users/listMyQrCode", r -> {
            Account me = r.requireCustomer();
            return filter(r.state.qrCodes, q -> q.isActive && same(q.account, me));
        });
    }

    /** The vendor named by vendorId; 404 when unknown. */
    static Vendor vendor(Req r) {
        long id = r.lng("vendorId");
        Vendor v = r.state.vendor(id);
        if (v == null) {
            throw error(404, "No store with id " + id + ".");
        }
        return v;
    }

    static boolean passcodeOn(Account a) {
        return a.passcode != null && !a.passcode.isEmpty();
    }

    /** The customer's record for the request's device, made when missing. */
    private static AccountDevice alertDevice(Req r) {
        return r.state.accountDevice(r.requireCustomer(), r.str("deviceId"), true);
    }

    private static List<VendorCustomer> favorites(State s, Account me) {
        return filter(s.vendorCustomers, vc -> same(vc.customer, me) && vc.isCustomerFavorite);
    }

    /** The customer's standing at the store with the coupons usable there. */
    static VendorCustomerListCouponCustomer withCoupons(State s, Vendor v, Account customer) {
        VendorCustomerListCouponCustomer result = new VendorCustomerListCouponCustomer();
        result.vendorCustomer = s.vendorCustomer(v, customer, false);
        result.listCouponCustomer = s.usableCoupons(customer, v);
        return result;
    }

    /** The vendors inside the box; a west edge east of the east edge wraps the date line. */
    static List<Vendor> inBox(State s, double north, double east, double south, double west) {
        return filter(s.vendors, v -> v.latitude >= south && v.latitude <= north
                && (west <= east ? v.longitude >= west && v.longitude <= east : v.longitude >= west || v.longitude <= east));
    }
}
