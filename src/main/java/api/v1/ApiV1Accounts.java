/*
 * Wraps the server's Accounts endpoints for Android callers. Each static method builds an
 * anonymous AsyncTaskCallback around the caller's callback. Its doInBackground packs the arguments
 * into a HashMapStringObject, requests a path under Accounts through the GET helper inherited from
 * ApiV1, and turns the returned text into the callback's type. The methods return void, so results
 * reach the caller only through the callback, and the calls share no state or required order.
 */
package api.v1;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import common.android.extensions.AsyncTaskCallback;
import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

import java.util.List;

import models.Account;

public class ApiV1Accounts extends ApiV1 {

    /**
     * The parameters are final because the anonymous class below reads them inside doInBackground.
     * keyword, until and limit are sent unchecked, so a null keyword or a zero or negative limit
     * goes out as given.
     */
    public static void list(final Context context,
                            final String keyword,
                            final long until,
                            final int limit,
                            ICallback<List<Account>> callback) {
        new AsyncTaskCallback<List<Account>>(callback) {
            @Override
            protected List<Account> doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("keyword", keyword)
                        .and("until", until)
                        .and("limit", limit);
                String json = httpGetReturnsString(context, "Accounts/list", param);
                // The empty anonymous TypeToken subclass keeps the full List<Account> type at
                // runtime, which Gson needs to build Account elements rather than generic maps.
                return GsonUtil.fromJsonArray(json, new TypeToken<List<Account>>() {
                });
            }
        };
    }

    public static void get(final Context context,
                           final long id,
                           ICallback<Account> callback) {
        new AsyncTaskCallback<Account>(callback) {
            @Override
            protected Account doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("id", id);
                String json = httpGetReturnsString(context, "Accounts/get", param);
                return GsonUtil.fromJson(json, Account.class);
            }
        };
    }

    /**
     * Unlike get, which maps the reply to an Account, profile hands the response text back
     * undecoded and leaves parsing to the caller.
     */
    public static void profile(final Context context,
                               final long id,
                               ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("id", id);
                String json = httpGetReturnsString(context, "Accounts/profile", param);
                return json;
            }
        };
    }

    /**
     * nickname and description travel as query values of a GET request through the same helper as
     * the read calls, and the raw reply text is returned.
     */
    public static void update(final Context context,
                              final long id,
                              final String nickname,
                              final String description,
                              ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("id", id)
                        .and("nickname", nickname)
                        .and("description", description);
                String json = httpGetReturnsString(context, "Accounts/update", param);
                return json;
            }
        };
    }

}
