// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file answers the Auths, Accounts, Echos, Versions, Joins and Notifications controllers.
package server;

import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import models.Account;
import models.Device;
import models.OAuthFacebook;
import models.OAuthGoogle;
import models.OS;
import models.Permission;

import static server.Req.error;
import static server.State.has;
import static server.State.map;

/** Sign-in, accounts, connectivity, app versions, sign-up and push-device registration. */
final class AccountApi {

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private AccountApi() {
    }

    static void register(Server s) {
        // ---- Auths
        s.api("Auths/login", r -> {
            Account a = r.state.accountByEmail(r.text("email", "Email"));
            if (a == null || a.password == null || !a.password.equals(r.str("password"))) {
                throw error(401, "Wrong email or password.");
            }
            r.signIn(a);
            return a;
        });
        s.api("Auths/logout", r -> map("signedOut", r.signOut()));
        s.api("Auths/check", r -> {
            Account a = r.requireAccount();
            return map("id", a.id, "email", a.email);
        });
        s.api("Auths/checkLogin", Req::requireAccount);
        s.api("Auths/checkAdmin", r -> {
            Account a = r.requireAdmin();
            return map("id", a.id, "email", a.email, "admin", true);
        });
        s.api("Auths/loginByFacebookAccessToken", r -> {
            Account a = socialAccount(r, "facebook");
            r.signIn(a);
            return facebook(a, r.str("accessToken"));
        });
        s.api("Auths/loginByGoogleAccessToken", r -> {
            Account a = socialAccount(r, "google");
            r.signIn(a);
            return google(a, r.str("accessToken"));
        });

        // ---- Accounts
        s.api("Accounts/list", r -> {
            r.requireAdmin();
            String keyword = r.str("keyword").trim().toLowerCase();
            return State.page(r.state.accounts, a -> keyword.isEmpty() || has(a.email, keyword) || has(a.phone, keyword),
                    r.lng("until"), r.integer("limit"));
        });
        s.api("Accounts/get", r -> ownOrAdmin(r, r.lng("id")));
        s.api("Accounts/profile", r -> {
            r.requireAccount();
            return profile(r.state, known(r, r.lng("id")));
        });
        s.api("Accounts/update", r -> {
            Account a = ownOrAdmin(r, r.lng("id"));
            Map<String, Object> p = r.state.profiles.computeIfAbsent(a.id, id -> map());
            p.put("nickname", r.str("nickname"));
            p.put("description", r.str("description"));
            return profile(r.state, a);
        });

        // ---- Echos
        s.api("Echos/index", r -> map("result", "ok", "date", Server.formatDate(new Date())));
        s.api("Echos/index2", r -> map("param1", r.str("param1")));

        // ---- Versions
        s.api("Versions/latestAndroidUser", r -> r.state.versions.get("androidUser"));
        s.api("Versions/latestAndroidVendor", r -> r.state.versions.get("androidVendor"));
        s.api("Versions/latestIosUser", r -> r.state.versions.get("iosUser"));
        s.api("Versions/latestIosVendor", r -> r.state.versions.get("iosVendor"));

        // ---- Joins
        s.api("Joins/joinPersonal", r -> join(r, r.text("email", "Email")));
        s.api("Joins/joinPersonalWithFacebook", r -> join(r, socialEmail(r, "facebook")));
        s.api("Joins/joinPersonalWithGoogle", r -> join(r, socialEmail(r, "google")));

        // ---- Notifications
        s.api("Notifications/registerDevice", r -> {
            String pushToken = r.text("pushToken", "Push token");
            String deviceId = r.str("deviceId");
            Device d = r.state.device(deviceId, pushToken);
            if (d == null) {
                d = r.state.insert(r.state.devices, new Device());
            }
            d.pushToken = pushToken;
            d.deviceId = deviceId;
            d.os = r.enumOf("os", OS.class);
            d.version = r.str("version");
            Account a = r.account();
            if (a != null) {
                Device device = d;
                r.state.accountDevices.removeIf(ad -> ad.device == device && !State.same(ad.account, a));
                if (r.state.accountDevices.stream().noneMatch(ad -> ad.device == device)) {
                    r.state.link(a, d);
                }
            }
            return d;
        });
        s.api("Notifications/deregisterDevice", r -> {
            String pushToken = r.text("pushToken", "Push token");
            int before = r.state.devices.size();
            r.state.removeDevices(d -> pushToken.equals(d.pushToken));
            return map("removed", before - r.state.devices.size());
        });
        s.api("Notifications/deregisterDeviceWithPushTokenAndDeviceId", r -> {
            String pushToken = r.text("pushToken", "Push token");
            String deviceId = r.str("deviceId");
            int before = r.state.devices.size();
            r.state.removeDevices(d -> pushToken.equals(d.pushToken)
                    && (deviceId.isEmpty() || deviceId.equals(d.deviceId)));
            return map("removed", before - r.state.devices.size());
        });
    }

    private static Account known(Req r, long id) {
        Account a = r.state.account(id);
        if (a == null) {
            throw error(404, "No account with id " + id + ".");
        }
        return a;
    }

    private static Account ownOrAdmin(Req r, long id) {
        Account me = r.requireAccount();
        if (me.id != id && !r.state.hasPermission(me, Permission.Admin)) {
            throw error(403, "You can only see or change your own account.");
        }
        return known(r, id);
    }

    private static Map<String, Object> profile(State s, Account a) {
        Map<String, Object> p = map("id", a.id, "email", a.email, "phone", a.phone);
        p.putAll(s.profiles.getOrDefault(a.id, map()));
        return p;
    }

    /** Creates a customer account from the request's password pair and signs it in. */
    private static Account join(Req r, String email) {
        if (!EMAIL.matcher(email).matches()) {
            throw error(400, "Please enter a valid email address.");
        }
        if (r.state.accountByEmail(email) != null) {
            throw error(400, "This email is already registered.");
        }
        String password = r.str("password");
        if (password.length() < 4) {
            throw error(400, "The password must have at least 4 characters.");
        }
        if (!password.equals(r.str("passwordConfirm"))) {
            throw error(400, "The passwords do not match.");
        }
        Account a = r.state.newAccount(email, password, Permission.Customer);
        r.signIn(a);
        return a;
    }

    /** The email named by a social access token "<provider>:<email>". */
    private static String socialEmail(Req r, String provider) {
        String token = r.text("accessToken", "Access token");
        if (!token.startsWith(provider + ":") || token.length() == provider.length() + 1) {
            throw error(400, "The " + provider + " access token is not valid.");
        }
        return token.substring(provider.length() + 1);
    }

    /** The account with the token's email; not_exist_account when there is none. */
    private static Account socialAccount(Req r, String provider) {
        Account a = r.state.accountByEmail(socialEmail(r, provider));
        if (a == null) {
            throw error(404, "not_exist_account");
        }
        return a;
    }

    /** The account's Facebook identity, as the token names it. */
    private static OAuthFacebook facebook(Account a, String token) {
        OAuthFacebook f = new OAuthFacebook();
        f.facebookId = "fb" + (100000 + a.id);
        f.email = a.email;
        f.name = a.email.substring(0, a.email.indexOf('@'));
        f.verified = true;
        f.access_token = token;
        return f;
    }

    /** The account's Google identity, as the token names it. */
    private static OAuthGoogle google(Account a, String token) {
        OAuthGoogle g = new OAuthGoogle();
        g.googleId = "g" + (100000 + a.id);
        g.email = a.email;
        g.displayName = a.email.substring(0, a.email.indexOf('@'));
        g.verified = true;
        g.access_token = token;
        return g;
    }
}
