// Stand-in for Google Play services' PlusClient: connects only when a test has signed an account
// in; otherwise the connection fails with a result that has no resolution. No network.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

    public static class Builder {
        private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
        private final GooglePlayServicesClient.OnConnectionFailedListener listener;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                GooglePlayServicesClient.OnConnectionFailedListener listener) {
            this.callbacks = callbacks;
            this.listener = listener;
        }

        /**
         * Actions and scopes are ignored, and no consent is asked.
         */
        public Builder setActions(String... actions) {
            return this;
        }

        public Builder setScopes(String... scopes) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(callbacks, listener);
        }
    }

    /** The signed-in Google account; null means signed out. */
    private static String signedInAccount;

    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final GooglePlayServicesClient.OnConnectionFailedListener listener;
    private boolean connected;
    private String accountName;

    private PlusClient(GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener listener) {
        this.callbacks = callbacks;
        this.listener = listener;
    }

    /** Test-only: signs the given Google account in (null signs out). */
    public static void setSignedInAccountForTest(String account) {
        signedInAccount = account;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Reports the outcome later on the main looper: onConnected when an account is signed in,
     * onConnectionFailed otherwise.
     */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String account = signedInAccount;
                if (account != null) {
                    connected = true;
                    accountName = account;
                    callbacks.onConnected(null);
                } else {
                    // This result has no resolution, so no account picker is offered; the
                    // library's sign-in-required failure carries one.
                    listener.onConnectionFailed(new ConnectionResult());
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    /** The account of the last connection (kept after disconnect). */
    public String getAccountName() {
        return accountName;
    }
}
