/*
 * Handles the user app's sign-out and push registration. logout asks the server to end the session
 * and, only on success, deregisters the device, closes any open Facebook session and restarts the
 * app; a failed logout does nothing. The register and deregister methods read the stored GCM
 * registration id. Depending on that id they call GCM directly or pass the id to the server
 * through GCMIntentService, and they log and swallow any exception.
 */
package com.zalrinor.user;

import android.content.Context;

import api.v1.ApiV1Auths;

import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;

import common.android.utils.ContextUtil;
import common.basic.interfaces.ICallback;
import common.basic.logs.Logger;

public class ApiV1AuthsLogicForUser {
    public static void logout(final Context context) {
        ApiV1Auths.logout(context, new ICallback<String>() {
            @Override
            public void onSuccess(String message) {
                ApiV1AuthsLogicForUser.deregisterDeviceId(context);
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    session.closeAndClearTokenInformation();
                }
                ContextUtil.doRestart(context);
            }

            @Override
            public void onFail(Exception ex) {
            }
        });
    }

    public static void registerDeviceId(final Context context) {
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            final String regId = GCMRegistrar.getRegistrationId(context);
            // An empty id means no registration yet, so GCM registration is started; an existing
            // id is sent to the server instead.
            if ("".equals(regId)) {
                GCMRegistrar.register(context, GCMIntentService.PROJECT_ID);
            } else {
                Logger.i("regId", regId);
                GCMIntentService.registerToWebServer(context, regId);
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }

    public static void deregisterDeviceId(final Context context) {
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            final String regId = GCMRegistrar.getRegistrationId(context);
            // An empty id leads to GCM unregistration; a stored id is sent to the server for
            // deregistration.
            if ("".equals(regId)) {
                GCMRegistrar.unregister(context);
            } else {
                Logger.i("regId", regId);
                GCMIntentService.deregisterToWebServer(context, regId);
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }
    }
}
