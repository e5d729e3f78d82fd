/*
 * Wraps the server's Joins sign-up endpoints. Each method wraps the caller's callback in an
 * anonymous AsyncTaskCallback whose doInBackground fills a HashMapStringObject and posts it
 * through the POST helper inherited from ApiV1. The reply text is then handed back unparsed. The
 * three methods differ only in path and in whether an email or an access token identifies the new
 * account.
 */
package api.v1;

import android.content.Context;

import common.android.extensions.AsyncTaskCallback;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

public class ApiV1Joins extends ApiV1 {

    /**
     * password and passwordConfirm are both sent as given. No comparison between them happens
     * here, so any mismatch is left for the server to report in its reply text.
     */
    public static void joinPersonal(final Context context,
                                    final String email,
                                    final String password,
                                    final String passwordConfirm,
                                    ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("email", email)
                        .and("password", password)
                        .and("passwordConfirm", passwordConfirm);
                String json = httpPostReturnsString(context, "Joins/joinPersonal", param);
                return json;
            }
        };
    }

    /**
     * An access token takes the place of the email, and the password pair is still sent so the
     * account gets its own password.
     */
    public static void joinPersonalWithFacebook(final Context context,
                                                final String accessToken,
                                                final String password,
                                                final String passwordConfirm,
                                                ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("accessToken", accessToken)
                        .and("password", password)
                        .and("passwordConfirm", passwordConfirm);
                String json = httpPostReturnsString(context, "Joins/joinPersonalWithFacebook", param);
                return json;
            }
        };
    }

    /**
     * Matches joinPersonalWithFacebook except for the path, and returns the raw reply text the
     * same way.
     */
    public static void joinPersonalWithGoogle(final Context context,
                                              final String accessToken,
                                              final String password,
                                              final String passwordConfirm,
                                              ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("accessToken", accessToken)
                        .and("password", password)
                        .and("passwordConfirm", passwordConfirm);
                String json = httpPostReturnsString(context, "Joins/joinPersonalWithGoogle", param);
                return json;
            }
        };
    }

}
