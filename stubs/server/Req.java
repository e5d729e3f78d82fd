// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file is one request: its query and form parameters (URLUtil's encoding), its session and the role checks.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import models.Account;
import models.Permission;
import models.VendorAccount;

/** One request: typed parameters, the signed-in account, and sign-in / sign-out. */
final class Req {

    static final String COOKIE = "SESSION";

    final State state;
    private final HttpExchange exchange;
    private final Map<String, List<String>> params;

    Req(State state, HttpExchange exchange, Map<String, List<String>> params) {
        this.state = state;
        this.exchange = exchange;
        this.params = params;
    }

    static Server.ApiError error(int status, String message) {
        return new Server.ApiError(status, message);
    }

    // ---- parameters (enums by name, arrays as repeated keys, Date as yyyy-MM-dd HH:mm:ss UTC)

    /** The value, or "" when absent (the client leaves null values out). */
    String str(String key) {
        List<String> values = params.get(key);
        return values == null ? "" : values.get(0);
    }

    /** The trimmed value; 400 "<label> is required." when absent or blank. */
    String text(String key, String label) {
        String v = str(key).trim();
        if (v.isEmpty()) {
            throw error(400, label + " is required.");
        }
        return v;
    }

    private String required(String key) {
        if (!params.containsKey(key)) {
            throw error(400, "Missing parameter: " + key + ".");
        }
        return str(key).trim();
    }

    /** The value read by parse; 400 "Parameter <key> must be <what>." when it does not parse. */
    private <T> T number(String key, Function<String, T> parse, String what) {
        try {
            return parse.apply(required(key));
        } catch (NumberFormatException e) {
            throw error(400, "Parameter " + key + " must be " + what + ".");
        }
    }

    long lng(String key) {
        return number(key, Long::parseLong, "a whole number");
    }

    int integer(String key) {
        return number(key, Integer::parseInt, "a whole number");
    }

    double dbl(String key) {
        return number(key, Double::parseDouble, "a number");
    }

    boolean bool(String key) {
        String v = required(key);
        if (!v.equals("true") && !v.equals("false")) {
            throw error(400, "Parameter " + key + " must be true or false.");
        }
        return v.equals("true");
    }

    Date date(String key) {
        Date d = Server.parseDate(required(key));
        if (d == null) {
            throw error(400, "Parameter " + key + " must be a date like 2024-12-31 23:59:59.");
        }
        return d;
    }

    /** The constant named by the value, or null when absent. */
    <E extends Enum<E>> E enumOf(String key, Class<E> type) {
        String v = str(key);
        if (v.isEmpty()) {
            return null;
        }
        try {
            return Enum.valueOf(type, v);
        } catch (IllegalArgumentException e) {
            throw error(400, "Parameter " + key + " must be one of " + java.util.Arrays.toString(type.getEnumConstants()) + ".");
        }
    }

    /** Every value of a repeated key. */
    long[] longs(String key) {
        List<String> values = params.get(key);
        if (values == null) {
            throw error(400, "Missing parameter: " + key + ".");
        }
        try {
            return values.stream().mapToLong(v -> Long.parseLong(v.trim())).toArray();
        } catch (NumberFormatException e) {
            throw error(400, "Parameter " + key + " must be whole numbers.");
        }
    }

    // ---- session and roles

    private String sessionToken() {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) {
                    return p.substring(COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    /** The signed-in account, or null. */
    Account account() {
        Long id = state.sessions.get(String.valueOf(sessionToken()));
        return id == null ? null : state.account(id);
    }

    Account requireAccount() {
        Account a = account();
        if (a == null) {
            throw error(401, "Please sign in.");
        }
        return a;
    }

    Account requireCustomer() {
        Account a = requireAccount();
        if (!state.hasPermission(a, Permission.Customer)) {
            throw error(403, "This needs a customer account.");
        }
        return a;
    }

    /** The signed-in account's link to its store (Owner or Staff). */
    VendorAccount requireStaff() {
        VendorAccount va = state.vendorAccountOf(requireAccount());
        if (va == null) {
            throw error(403, "This needs a store owner or staff account.");
        }
        return va;
    }

    Account requireAdmin() {
        Account a = requireAccount();
        if (!state.hasPermission(a, Permission.Admin)) {
            throw error(403, "This needs an administrator account.");
        }
        return a;
    }

    /** Starts a new session for the account (replacing this client's old one) and sets the cookie. */
    void signIn(Account a) {
        signOut();
        String token = UUID.randomUUID().toString();
        state.sessions.put(token, a.id);
        exchange.getResponseHeaders().set("Set-Cookie", COOKIE + "=" + token + "; Path=/; HttpOnly");
    }

    /** Ends this client's session, if any, and clears the cookie; true when there was one. */
    boolean signOut() {
        boolean had = state.sessions.remove(String.valueOf(sessionToken())) != null;
        exchange.getResponseHeaders().set("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        return had;
    }
}
