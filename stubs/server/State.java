// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file holds its state: every collection in memory, filled from /server/seed.json at start.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import models.Account;
import models.AccountDevice;
import models.AccountPermission;
import models.Coupon;
import models.CouponCustomer;
import models.Device;
import models.HistorySummary;
import models.HistoryType;
import models.ModelAutoIncrement;
import models.Notice;
import models.Permission;
import models.PlasticCardRequest;
import models.QrCode;
import models.Vendor;
import models.VendorAccount;
import models.VendorAccountType;
import models.VendorCustomer;

/**
 * The back end's data and the lookups shared by the handlers. Callers hold the lock on this object.
 */
final class State {

    /** Host of the in-app QR content; the app's camera screen accepts only this one. */
    static final String QR_HOST = "https://qr-host.example/qr/";
    private static final Pattern QR_NUMBER = Pattern.compile("/qr/(\\d+)$");
    private static final long DAY = 24L * 60 * 60 * 1000;

    final Map<String, String> versions = new HashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final List<AccountPermission> permissions = new ArrayList<>();
    final List<Vendor> vendors = new ArrayList<>();
    final List<VendorAccount> vendorAccounts = new ArrayList<>();
    final List<VendorCustomer> vendorCustomers = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<CouponCustomer> couponCustomers = new ArrayList<>();
    final List<HistorySummary> histories = new ArrayList<>();
    final List<QrCode> qrCodes = new ArrayList<>();
    final List<Device> devices = new ArrayList<>();
    final List<AccountDevice> accountDevices = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<PlasticCardRequest> plasticCardRequests = new ArrayList<>();
    /** Users/problemReport's support inbox, oldest first. */
    final List<Server.ProblemReport> problemReports = new ArrayList<>();
    /** Accounts/update's nickname and description (Account has no such fields), by account id. */
    final Map<Long, Map<String, Object>> profiles = new HashMap<>();
    /** Session cookie value → account id. */
    final Map<String, Long> sessions = new HashMap<>();

    private final Map<Class<?>, Long> lastIds = new HashMap<>();
    private final Random random = new Random();

    State(Gson gson) {
        JsonObject seed;
        try (InputStream in = State.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/server/seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("versions").entrySet()) {
            versions.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("admins")) {
            seedAccount(e.getAsJsonObject(), Permission.Admin);
        }
        for (JsonElement e : seed.getAsJsonArray("vendors")) {
            JsonObject o = e.getAsJsonObject();
            Vendor v = insert(vendors, gson.fromJson(o, Vendor.class));
            for (JsonElement s : o.getAsJsonArray("staff")) {
                VendorAccount va = new VendorAccount();
                va.account = seedAccount(s.getAsJsonObject(), Permission.Vendor);
                va.vendor = v;
                va.vendorAccountType = VendorAccountType.valueOf(s.getAsJsonObject().get("type").getAsString());
                insert(vendorAccounts, va);
            }
            for (JsonElement c : o.getAsJsonArray("coupons")) {
                JsonObject co = c.getAsJsonObject();
                newCoupon(v, co.get("title").getAsString(), co.get("ratioDiscount100").getAsInt(),
                        new Date(System.currentTimeMillis() + co.get("validDays").getAsLong() * DAY));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            Notice n = new Notice();
            n.title = e.getAsJsonObject().get("title").getAsString();
            n.description = e.getAsJsonObject().get("description").getAsString();
            insert(notices, n);
        }
    }

    private Account seedAccount(JsonObject o, Permission permission) {
        Account a = newAccount(o.get("email").getAsString(), o.get("password").getAsString(), permission);
        a.phone = o.has("phone") ? o.get("phone").getAsString() : null;
        return a;
    }

    /** Gives the row the next id of its type and adds it. */
    <T extends ModelAutoIncrement> T insert(List<T> list, T row) {
        row.id = lastIds.merge(row.getClass(), 1L, Long::sum);
        list.add(row);
        return row;
    }

    /** Ordered map of the non-null pairs, for the endpoints whose answer no caller parses. */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                m.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return m;
    }

    static <T> List<T> filter(List<T> rows, Predicate<T> keep) {
        return rows.stream().filter(keep).collect(Collectors.toList());
    }

    /**
     * One page of rows, newest (highest id) first: rows below the cursor id, or from the start when
     * the cursor is 0 or less; at most limit rows (all when limit is 0 or less).
     */
    static <T extends ModelAutoIncrement> List<T> page(List<T> rows, Predicate<T> keep, long cursor, int limit) {
        return rows.stream()
                .filter(keep)
                .filter(r -> cursor <= 0 || r.id < cursor)
                .sorted(Comparator.comparingLong((T r) -> r.id).reversed())
                .limit(limit > 0 ? limit : Long.MAX_VALUE)
                .collect(Collectors.toList());
    }

    /** Whether the field contains the lower-case keyword, ignoring case. */
    static boolean has(String field, String lowerKeyword) {
        return field != null && field.toLowerCase().contains(lowerKeyword);
    }

    static boolean same(ModelAutoIncrement a, ModelAutoIncrement b) {
        return a != null && b != null && a.id == b.id;
    }

    // ---- accounts

    Account newAccount(String email, String password, Permission permission) {
        Account a = new Account();
        a.email = email;
        a.password = password;
        insert(accounts, a);
        for (Permission p : new Permission[]{Permission.Login, permission}) {
            AccountPermission ap = new AccountPermission();
            ap.id = UUID.randomUUID().toString();
            ap.account = a;
            ap.permission = p;
            permissions.add(ap);
        }
        return a;
    }

    Account account(long id) {
        return accounts.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    Account accountByEmail(String email) {
        String e = email == null ? "" : email.trim();
        return accounts.stream().filter(a -> e.equalsIgnoreCase(a.email)).findFirst().orElse(null);
    }

    boolean hasPermission(Account a, Permission p) {
        return permissions.stream().anyMatch(ap -> same(ap.account, a) && ap.permission == p);
    }

    VendorAccount vendorAccountOf(Account a) {
        return vendorAccounts.stream().filter(va -> same(va.account, a)).findFirst().orElse(null);
    }

    // ---- vendors and their customers

    Vendor vendor(long id) {
        return vendors.stream().filter(v -> v.id == id).findFirst().orElse(null);
    }

    /** The customer's row at the vendor; a zero-balance row that is not kept when there is none and !create. */
    VendorCustomer vendorCustomer(Vendor v, Account customer, boolean create) {
        for (VendorCustomer vc : vendorCustomers) {
            if (same(vc.vendor, v) && same(vc.customer, customer)) {
                return vc;
            }
        }
        VendorCustomer vc = new VendorCustomer();
        vc.vendor = v;
        vc.customer = customer;
        return create ? insert(vendorCustomers, vc) : vc;
    }

    HistorySummary addHistory(Account staff, VendorCustomer vc, HistoryType type, long mileage, long stamp, String info) {
        HistorySummary h = new HistorySummary();
        h.accountStaff = staff;
        h.accountCustomer = vc.customer;
        h.vendor = vc.vendor;
        h.historyType = type;
        h.mileage = mileage;
        h.stamp = stamp;
        h.info = info;
        vc.currentMileage += mileage;
        vc.currentStamp += stamp;
        vc.vendor.mileageAmount += mileage;
        vc.vendor.stampAmount += stamp;
        return insert(histories, h);
    }

    // ---- coupons

    Coupon newCoupon(Vendor v, String title, int ratioDiscount100, Date dateExpire) {
        Coupon c = new Coupon();
        c.uuid = UUID.randomUUID().toString();
        c.vendor = v;
        c.title = title;
        c.ratioDiscount100 = ratioDiscount100;
        c.dateExpire = dateExpire;
        return insert(coupons, c);
    }

    Coupon coupon(String uuid) {
        return coupons.stream().filter(c -> c.uuid.equals(uuid)).findFirst().orElse(null);
    }

    /** The customer's unused, unexpired coupons, at one vendor or (vendor null) at all. */
    List<CouponCustomer> usableCoupons(Account customer, Vendor vendor) {
        Date now = new Date();
        return filter(couponCustomers, cc -> same(cc.customer, customer) && (vendor == null || same(cc.vendor, vendor))
                && !cc.isUsed && cc.dateExpire.after(now));
    }

    // ---- QR codes

    /** The active code by its trailing /qr/&lt;digits&gt; number, else by exact content; null when unknown. */
    QrCode resolveQr(String content) {
        String number = qrNumber(content);
        return qrCodes.stream()
                .filter(q -> q.isActive && (number != null ? number.equals(q.qrCodeNumber) : content.trim().equals(q.qrCodeContent)))
                .findFirst().orElse(null);
    }

    /** The digits after /qr/ at the end of the content, or null. */
    static String qrNumber(String content) {
        Matcher m = QR_NUMBER.matcher(content.trim());
        return m.find() ? m.group(1) : null;
    }

    QrCode newQrCode(Account owner, String deviceId, boolean plastic, String number, String content) {
        QrCode q = new QrCode();
        q.id = UUID.randomUUID().toString();
        q.account = owner;
        q.deviceId = deviceId;
        q.isPlasticCard = plastic;
        q.isActive = true;
        q.qrCodeNumber = number != null ? number : newQrNumber();
        q.qrCodeContent = content != null ? content : QR_HOST + q.qrCodeNumber;
        qrCodes.add(q);
        return q;
    }

    /** A fresh 16-digit number no code uses. */
    private String newQrNumber() {
        while (true) {
            StringBuilder b = new StringBuilder().append(1 + random.nextInt(9));
            while (b.length() < 16) {
                b.append(random.nextInt(10));
            }
            String n = b.toString();
            if (qrCodes.stream().noneMatch(q -> n.equals(q.qrCodeNumber))) {
                return n;
            }
        }
    }

    // ---- devices

    Device device(String deviceId, String pushToken) {
        return devices.stream()
                .filter(d -> deviceId != null && !deviceId.isEmpty() ? deviceId.equals(d.deviceId) : pushToken != null && pushToken.equals(d.pushToken))
                .findFirst().orElse(null);
    }

    /** The account's record for the device; with create, made (alerts on) when missing. */
    AccountDevice accountDevice(Account a, String deviceId, boolean create) {
        for (AccountDevice ad : accountDevices) {
            if (same(ad.account, a) && deviceId.equals(ad.device.deviceId)) {
                return ad;
            }
        }
        if (!create) {
            return null;
        }
        Device d = device(deviceId, null);
        if (d == null) {
            d = new Device();
            d.deviceId = deviceId;
            insert(devices, d);
        }
        return link(a, d);
    }

    /** A new record linking the account to the device, with both alerts on. */
    AccountDevice link(Account a, Device d) {
        AccountDevice ad = new AccountDevice();
        ad.account = a;
        ad.device = d;
        ad.couponAlert = true;
        ad.noticeAlert = true;
        return insert(accountDevices, ad);
    }

    void removeDevices(Predicate<Device> which) {
        accountDevices.removeIf(ad -> which.test(ad.device));
        devices.removeIf(which);
    }
}
