/*
 * Wraps the server's Notifications endpoints for registering and removing a device's push token.
 * Each method wraps the caller's callback in an anonymous AsyncTaskCallback whose doInBackground
 * fills a HashMapStringObject and calls the inherited GET helper with a path under Notifications.
 * The reply text is handed back unparsed. No state is kept here, so the caller must supply the
 * same pushToken when deregistering that it used when registering.
 */
package api.v1;

import android.content.Context;

import common.android.extensions.AsyncTaskCallback;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

import models.OS;

public class ApiV1Notifications extends ApiV1 {

    /**
     * os is put into the map as the OS object itself, so its text form depends on the parameter
     * map and helper. The other three values are sent unchecked.
     */
    public static void registerDevice(final Context context,
                                      final String pushToken,
                                      final String deviceId,
                                      final OS os,
                                      final String version,
                                      ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("pushToken", pushToken)
                        .and("deviceId", deviceId)
                        .and("os", os)
                        .and("version", version);
                String json = httpGetReturnsString(context, "Notifications/registerDevice", param);
                return json;
            }
        };
    }

    /**
     * Identifies the device by pushToken alone.
     */
    public static void deregisterDevice(final Context context,
                                        final String pushToken,
                                        ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("pushToken", pushToken);
                String json = httpGetReturnsString(context, "Notifications/deregisterDevice", param);
                return json;
            }
        };
    }

    /**
     * Sends deviceId alongside pushToken, unlike deregisterDevice, so the server receives both
     * values that registerDevice sent.
     */
    public static void deregisterDeviceWithPushTokenAndDeviceId(final Context context,
                                                                final String pushToken,
                                                                final String deviceId,
                                                                ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("pushToken", pushToken)
                        .and("deviceId", deviceId);
                String json = httpGetReturnsString(context, "Notifications/deregisterDeviceWithPushTokenAndDeviceId", param);
                return json;
            }
        };
    }

}
