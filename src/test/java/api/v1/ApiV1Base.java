/*
 * Test helpers built on AppTest's await and awaitFail: ok and failure adapt calls whose callbacks
 * have any type, json parses raw answers, and myQr fetches the signed-in customer's QR content.
 */
package api.v1;

import com.zalrinor.user.AppTest;

import common.android.utils.AndroidHttpClientUtilException;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;

import java.util.Map;
import java.util.function.Consumer;

import models.QrCode;

/** Helpers shared by the api.v1 tests. */
abstract class ApiV1Base extends AppTest {
    /** Runs a call that must succeed, for its effect. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static Object ok(Consumer<ICallback> call) {
        // The raw Consumer cast lets a call with any callback type go through await; the result
        // comes back untyped.
        return await((Consumer) call);
    }

    /** The server's message for a call that must fail. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static String failure(Consumer<ICallback> call) {
        // The failure returned by awaitFail is turned into its message text, which the tests
        // compare with exact strings.
        return AndroidHttpClientUtilException.getMessage(awaitFail((Consumer) call));
    }

    /** A raw answer read as a JSON object. */
    static Map<String, Object> json(String body) {
        // Numbers in this map come back as Doubles, so the tests compare counts with values like
        // 1.0.
        return GsonUtil.fromJsonMap(body);
    }

    /** The signed-in customer's in-app QR code content. */
    static String myQr(String deviceId) {
        // The device id is passed along with the request for the code.
        QrCode qr = await(cb -> ApiV1Users.qrCode(context(), deviceId, cb));
        return qr.qrCodeContent;
    }
}
