/*
 * End-to-end admin scenario. Two customers request plastic cards and a store owner records a save;
 * the admin then checks statistics and store, staff, customer and history lists, and moves the
 * card requests through their states. At the end the sent card's code earns points at the store.
 * The steps depend on their order, because the seed data and earlier steps produce the counts
 * asserted later.
 */
package api.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import models.HistorySummary;
import models.PlasticCardRequest;
import models.PlasticCardRequestStatus;
import models.Vendor;
import models.VendorCustomer;

import org.junit.Test;

/** Admins: stores, staff, customers and histories, statistics, plastic card requests. */
public class ApiV1AdminsTest extends ApiV1Base {
    /** The sum of one key's counts over every day of a by-date statistics answer. */
    private static double total(String byDate, String key) {
        // Each value of the by-date answer is one day's map. A day without the key adds zero, and
        // counts arrive as Doubles: {d1:{accounts:11}, d2:{accounts:2}} gives 13.
        double n = 0;
        for (Object day : json(byDate).values()) {
            Object count = ((Map<?, ?>) day).get(key);
            n += count == null ? 0 : (Double) count;
        }
        return n;
    }

    /**
     * Joining signs the new customer in, so the card request is made as that customer; the request
     * id is returned for the status changes later on.
     */
    private static long requestCard(String email) {
        joinCustomer(email, "pw1234");
        PlasticCardRequest p = await(cb -> ApiV1Users.plasticCardRequest(context(), "1 Main St", "", "Oakland", "CA", "94607", "5105550100", cb));
        return p.id;
    }

    @Test
    public void adminSeesTheServiceAndHandlesCardRequests() {
        long first = requestCard("gus@example.com");
        // Taken while gus is still signed in, so this is gus's code, which receives the 100.0
        // lunch save below.
        String qr = myQr("gcm-gus");
        long second = requestCard("hal@example.com");
        login("owner1@rewards.example", "owner1234");
        // Recorded by owner1 at store 1; at 5% this gives gus 5 points.
        ok(cb -> ApiV1Vendors.mileageSave(context(), qr, 100.0, "lunch", cb));

        // An owner is not an administrator, so statistics are refused until the admin signs in.
        assertEquals("This needs an administrator account.",
                failure(cb -> ApiV1Admins.statisticsByDate(context(), cb)));
        login("admin@rewards.example", "admin1234");
        // Statistics: 11 seed accounts and 2 customers, one save, two card requests, 4 + 4 stores.
        String joins = await(cb -> ApiV1Admins.statisticsAccountJoinByDate(context(), cb));
        // A delta of 0 because the summed counts are exact whole numbers.
        assertEquals(13, total(joins, "accounts"), 0);
        String histories = await(cb -> ApiV1Admins.statisticsHistoryByDate(context(), cb));
        assertEquals(1, total(histories, "Save"), 0);
        String all = await(cb -> ApiV1Admins.statisticsByDate(context(), cb));
        assertEquals(2, total(all, "plasticCardRequests"), 0);
        String types = await(cb -> ApiV1Admins.statisticsVendorPointServiceTypeCount(context(), cb));
        // Counts parsed from JSON are Doubles, hence 4.0 rather than 4.
        assertEquals(4.0, json(types).get("Mileage"));
        String categories = await(cb -> ApiV1Admins.statisticsVendorCategoryCount(context(), cb));
        assertEquals(2.0, json(categories).get("Others"));

        // Lists, newest first, paged by the last id.
        List<Vendor> vendors = await(cb -> ApiV1Admins.vendorList(context(), 0, 3, cb));
        // Cursor 0 starts from the newest, so the first of the 8 stores has id 8.
        assertEquals(8, vendors.get(0).id);
        // The cursor is the third store's id, so the next page continues after it.
        List<Vendor> next = await(cb -> ApiV1Admins.vendorList(context(), vendors.get(2).id, 3, cb));
        assertEquals("Union Square Market", next.get(1).storeName);
        // The two corner coordinates box in a single store, and its row shows the 5 points from
        // the lunch save.
        List<VendorCustomer> area = await(cb -> ApiV1Admins.vendorListByLocation(context(), 37.794, -122.396, 37.793, -122.397, cb));
        assertEquals(1, area.size());
        assertEquals(5, area.get(0).currentMileage);
        List<VendorCustomer> staff = await(cb -> ApiV1Admins.listVendorStaff(context(), 1, cb));
        // staff1 is the second entry in store 1's staff list.
        assertEquals("staff1@rewards.example", staff.get(1).customer.email);
        List<VendorCustomer> customers = await(cb -> ApiV1Admins.listVendorCustomerMore(context(), 1, 0, 10, cb));
        // gus is a customer of store 1 because of the save above.
        assertEquals("gus@example.com", customers.get(0).customer.email);
        List<HistorySummary> saves = await(cb -> ApiV1Admins.listVendorHistorySummaryMore(context(), 1, 0, 10, cb));
        // The history row names the account that recorded the save, owner1.
        assertEquals("owner1@rewards.example", saves.get(0).accountStaff.email);

        // Card requests: Requested → InProgress → Sent (with a card code) or Rejected, once.
        List<PlasticCardRequest> waiting = await(cb -> ApiV1Admins.listPlasticCardRequest(context(), 0, 10, PlasticCardRequestStatus.Requested, cb));
        // The requests of gus and hal are both still waiting.
        assertEquals(2, waiting.size());
        // One call moves several ids, and the answer text carries how many were moved.
        String moved = await(cb -> ApiV1Admins.updatePlasticCardRequestInProgress(context(), new long[]{first, second}, cb));
        assertEquals("2 plastic card request(s) in progress.", moved);
        List<PlasticCardRequest> busy = await(cb -> ApiV1Admins.listPlasticCardRequest(context(), 0, 10, PlasticCardRequestStatus.InProgress, cb));
        assertEquals(2, busy.size());
        // Sending attaches a plastic-card QR code to the request, and that code is used at the
        // end.
        PlasticCardRequest sent = await(cb -> ApiV1Admins.updatePlasticCardRequestSent(context(), first, cb));
        assertEquals(PlasticCardRequestStatus.Sent, sent.status);
        assertTrue(sent.qrCode.isPlasticCard);
        PlasticCardRequest rejected = await(cb -> ApiV1Admins.updatePlasticCardRequestRejected(context(), second, cb));
        assertEquals(PlasticCardRequestStatus.Rejected, rejected.status);
        assertNotNull(rejected.dateProceed);
        // A request that was already Sent cannot be rejected; the message names the id and its
        // current status.
        assertEquals("Plastic card request " + first + " is already Sent.",
                failure(cb -> ApiV1Admins.updatePlasticCardRequestRejected(context(), first, cb)));
        // A null status lists every state; newest first puts hal's later request, now Rejected, at
        // the top.
        List<PlasticCardRequest> done = await(cb -> ApiV1Admins.listPlasticCardRequest(context(), 0, 10, null, cb));
        assertEquals(PlasticCardRequestStatus.Rejected, done.get(0).status);

        // The customer's card code now works at a store.
        login("owner1@rewards.example", "owner1234");
        // 20.0 at 5% adds 1 point to gus's balance through the card code.
        ok(cb -> ApiV1Vendors.mileageSave(context(), sent.qrCode.qrCodeContent, 20.0, "card", cb));
        List<VendorCustomer> after = await(cb -> ApiV1Vendors.listVendorCustomerMore(context(), "gus", "", 0, 10, cb));
        // The keyword "gus" finds the customer: 5 from the lunch save plus 1 from the card gives
        // 6.
        assertEquals(6, after.get(0).currentMileage);
    }
}
