// Stand-in for the GCM client library's GCMRegistrar: registration is local; the id is kept in
// the preferences file "com.google.android.gcm" (key "regId") and the app's GCMIntentService is
// started with the REGISTRATION intent. No network.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    /** Every device supports the stand-in. */
    public static void checkDevice(Context context) {
    }

    /** Nothing is checked. */
    public static void checkManifest(Context context) {
    }

    /** The stored registration id, or "" when not registered. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(KEY_REG_ID, "");
    }

    /** Makes and stores a new id, then hands it to the app's GCMIntentService. */
    public static void register(Context context, String... senderIds) {
        // The sender ids are ignored, and the id is made and stored here at once; the library asks
        // Google's servers and stores the id only when their reply arrives.
        String regId = "gcm-" + UUID.randomUUID();
        preferences(context).edit().putString(KEY_REG_ID, regId).commit();
        context.startService(registrationIntent(context).putExtra(EXTRA_REGISTRATION_ID, regId));
    }

    /** Clears the stored id, then tells the app's GCMIntentService which id was dropped. */
    public static void unregister(Context context) {
        String regId = getRegistrationId(context);
        preferences(context).edit().remove(KEY_REG_ID).commit();
        context.startService(registrationIntent(context).putExtra(EXTRA_UNREGISTERED, regId));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static Intent registrationIntent(Context context) {
        String packageName = context.getPackageName();
        return new Intent(ACTION_REGISTRATION).setClassName(packageName,
                packageName + ".GCMIntentService");
    }
}
