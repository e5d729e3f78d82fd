/*
 * Wraps the server's Auths endpoints for login, logout and session checks. Every method creates an
 * anonymous AsyncTaskCallback holding the caller's callback, fills a HashMapStringObject in
 * doInBackground, and sends it through an inherited ApiV1 helper. login uses the POST helper and
 * the rest use GET. Some methods hand the reply text back unparsed, while others parse it with
 * Gson into Account, OAuthFacebook or OAuthGoogle. No state is kept here, so any session effect of
 * login or logout lies outside these methods.
 */
package api.v1;

import android.content.Context;

import common.android.extensions.AsyncTaskCallback;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

import models.Account;
import models.OAuthFacebook;
import models.OAuthGoogle;

public class ApiV1Auths extends ApiV1 {

    /**
     * This is the only method in this class that uses httpPostReturnsString, so email and password
     * go to the POST helper instead of the GET helper. The reply is parsed into an Account.
     */
    public static void login(final Context context,
                             final String email,
                             final String password,
                             ICallback<Account> callback) {
        new AsyncTaskCallback<Account>(callback) {
            @Override
            protected Account doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("email", email)
                        .and("password", password);
                String json = httpPostReturnsString(context, "Auths/login", param);
                return GsonUtil.fromJson(json, Account.class);
            }
        };
    }

    /**
     * Sends no parameters and returns the reply text unparsed.
     */
    public static void logout(final Context context,
                              ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Auths/logout", param);
                return json;
            }
        };
    }

    /**
     * Shares its shape with logout and checkAdmin: no parameters, with the reply returned as text.
     */
    public static void check(final Context context,
                             ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Auths/check", param);
                return json;
            }
        };
    }

    /**
     * Unlike check, this method parses the reply into an Account, so the callback receives a model
     * object.
     */
    public static void checkLogin(final Context context,
                                  ICallback<Account> callback) {
        new AsyncTaskCallback<Account>(callback) {
            @Override
            protected Account doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Auths/checkLogin", param);
                return GsonUtil.fromJson(json, Account.class);
            }
        };
    }

    /**
     * No parameters are sent, and the caller must interpret the raw reply text.
     */
    public static void checkAdmin(final Context context,
                                  ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Auths/checkAdmin", param);
                return json;
            }
        };
    }

    /**
     * The access token travels through the GET helper, and the reply is parsed into OAuthFacebook
     * rather than Account.
     */
    public static void loginByFacebookAccessToken(final Context context,
                                                  final String accessToken,
                                                  ICallback<OAuthFacebook> callback) {
        new AsyncTaskCallback<OAuthFacebook>(callback) {
            @Override
            protected OAuthFacebook doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("accessToken", accessToken);
                String json = httpGetReturnsString(context, "Auths/loginByFacebookAccessToken", param);
                return GsonUtil.fromJson(json, OAuthFacebook.class);
            }
        };
    }

    /**
     * Mirrors loginByFacebookAccessToken except for the path and the OAuthGoogle result type.
     */
    public static void loginByGoogleAccessToken(final Context context,
                                                final String accessToken,
                                                ICallback<OAuthGoogle> callback) {
        new AsyncTaskCallback<OAuthGoogle>(callback) {
            @Override
            protected OAuthGoogle doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("accessToken", accessToken);
                String json = httpGetReturnsString(context, "Auths/loginByGoogleAccessToken", param);
                return GsonUtil.fromJson(json, OAuthGoogle.class);
            }
        };
    }

}
