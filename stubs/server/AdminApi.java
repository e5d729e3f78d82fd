// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file answers the Admins controller (stores, staff, customers, histories, statistics, plastic cards).
package server;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import models.PlasticCardRequest;
import models.PlasticCardRequestStatus;
import models.PointServiceType;
import models.Vendor;
import models.VendorCategory;
import models.VendorCustomer;

import static server.Req.error;
import static server.State.filter;
import static server.State.map;
import static server.State.same;

/** The administrator's views of the whole service. */
final class AdminApi {

    private AdminApi() {
    }

    static void register(Server s) {
        s.api("Admins/vendorList", r -> {
            r.requireAdmin();
            return State.page(r.state.vendors, v -> true, r.lng("until"), r.integer("limit"));
        });
        s.api("Admins/vendorListByLocation", r -> {
            r.requireAdmin();
            // One row per store in the box; the balances are the store's outstanding totals.
            return UserApi.inBox(r.state, r.dbl("n"), r.dbl("e"), r.dbl("s"), r.dbl("w")).stream().map(v -> {
                        VendorCustomer vc = new VendorCustomer();
                        vc.id = v.id;
                        vc.vendor = v;
                        vc.currentMileage = v.mileageAmount;
                        vc.currentStamp = v.stampAmount;
                        return vc;
                    }).toList();
        });
        s.api("Admins/listVendorStaff", r -> {
            r.requireAdmin();
            Vendor v = UserApi.vendor(r);
            // One row per VendorAccount: its id, the store and the staff account as "customer".
            return filter(r.state.vendorAccounts, va -> same(va.vendor, v)).stream().map(va -> {
                VendorCustomer vc = new VendorCustomer();
                vc.id = va.id;
                vc.vendor = v;
                vc.customer = va.account;
                vc.dateCreated = va.dateCreated;
                return vc;
            }).toList();
        });
        s.api("Admins/listVendorCustomerMore", r -> {
            r.requireAdmin();
            Vendor v = UserApi.vendor(r);
            return State.page(r.state.vendorCustomers, vc -> same(vc.vendor, v), r.lng("until"), r.integer("limit"));
        });
        s.api("Admins/listVendorHistorySummaryMore", r -> {
            r.requireAdmin();
            Vendor v = UserApi.vendor(r);
            return State.page(r.state.histories, h -> same(h.vendor, v), r.lng("until"), r.integer("limit"));
        });

        // Statistics: JSON text computed from the state.
        s.api("Admins/statisticsAccountJoinByDate", r -> {
            r.requireAdmin();
            return byDate(r.state.accounts, a -> "accounts");
        });
        s.api("Admins/statisticsHistoryByDate", r -> {
            r.requireAdmin();
            return byDate(r.state.histories, h -> h.historyType.name());
        });
        s.api("Admins/statisticsByDate", r -> {
            r.requireAdmin();
            Map<String, Map<String, Long>> days = byDate(r.state.accounts, a -> "accounts");
            merge(days, byDate(r.state.histories, h -> "histories"));
            merge(days, byDate(r.state.couponCustomers, cc -> "couponsGiven"));
            merge(days, byDate(r.state.plasticCardRequests, p -> "plasticCardRequests"));
            return days;
        });
        s.api("Admins/statisticsVendorCategoryCount", r -> {
            r.requireAdmin();
            return countVendors(r.state, VendorCategory.values(), v -> v.vendorCategory);
        });
        s.api("Admins/statisticsVendorPointServiceTypeCount", r -> {
            r.requireAdmin();
            return countVendors(r.state, PointServiceType.values(), v -> v.pointServiceType);
        });

        // Plastic cards.
        s.api("Admins/listPlasticCardRequest", r -> {
            r.requireAdmin();
            PlasticCardRequestStatus status = r.enumOf("status", PlasticCardRequestStatus.class);
            return State.page(r.state.plasticCardRequests, p -> status == null || p.status == status,
                    r.lng("until"), r.integer("limit"));
        });
        s.api("Admins/updatePlasticCardRequestInProgress", r -> {
            r.requireAdmin();
            long[] ids = r.longs("id");
            for (long id : ids) {
                if (request(r, id).status != PlasticCardRequestStatus.Requested) {
                    throw error(400, "Plastic card request " + id + " is not waiting (it is " + request(r, id).status + ").");
                }
            }
            for (long id : ids) {
                PlasticCardRequest p = request(r, id);
                p.status = PlasticCardRequestStatus.InProgress;
            }
            return ids.length + " plastic card request(s) in progress.";
        });
        s.api("Admins/updatePlasticCardRequestRejected", r -> proceed(r, PlasticCardRequestStatus.Rejected));
        s.api("Admins/updatePlasticCardRequestSent", r -> proceed(r, PlasticCardRequestStatus.Sent));
    }


    /** Row counts per UTC day of dateCreated, then per key. */
    private static <T extends models.ModelBase> Map<String, Map<String, Long>> byDate(List<T> rows, Function<T, String> key) {
        Map<String, Map<String, Long>> days = new TreeMap<>();
        for (T row : rows) {
            String day = Server.formatDate(row.dateCreated).substring(0, 10);
            days.computeIfAbsent(day, d -> new TreeMap<>()).merge(key.apply(row), 1L, Long::sum);
        }
        return days;
    }

    /** The number of vendors per constant, in the constants' order. */
    private static <E extends Enum<E>> Map<String, Long> countVendors(State s, E[] values, Function<Vendor, E> of) {
        Map<String, Long> counts = new LinkedHashMap<>();
        for (E e : values) {
            counts.put(e.name(), s.vendors.stream().filter(v -> of.apply(v) == e).count());
        }
        return counts;
    }

    private static void merge(Map<String, Map<String, Long>> into, Map<String, Map<String, Long>> more) {
        more.forEach((day, counts) -> into.computeIfAbsent(day, d -> new TreeMap<>()).putAll(counts));
    }

    private static PlasticCardRequest request(Req r, long id) {
        return r.state.plasticCardRequests.stream().filter(p -> p.id == id).findFirst()
                .orElseThrow(() -> error(404, "No plastic card request with id " + id + "."));
    }

    /** Closes an open request as Sent (with a new card QR code for its account) or Rejected. */
    private static PlasticCardRequest proceed(Req r, PlasticCardRequestStatus status) {
        r.requireAdmin();
        PlasticCardRequest p = request(r, r.lng("id"));
        if (p.status == PlasticCardRequestStatus.Sent || p.status == PlasticCardRequestStatus.Rejected) {
            throw error(400, "Plastic card request " + p.id + " is already " + p.status + ".");
        }
        p.status = status;
        p.dateProceed = new Date();
        if (status == PlasticCardRequestStatus.Sent) {
            p.qrCode = r.state.newQrCode(p.account, null, true, null, null);
        }
        return p;
    }
}
