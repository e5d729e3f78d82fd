// Stand-in for Google Play services' GoogleAuthUtil: the token names the account; no network.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

    /** Returns "google:" + accountName, which the replacement back end reads the email from. */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        // Never throws and ignores the scope, unlike the library.
        return "google:" + accountName;
    }
}
