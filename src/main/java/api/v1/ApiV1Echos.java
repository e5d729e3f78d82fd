/*
 * Two calls to Echos endpoints, each run inside an anonymous AsyncTaskCallback that sends a
 * HashMapStringObject through the inherited GET helper and passes the reply text to the callback
 * unparsed.
 */
package api.v1;

import android.content.Context;

import common.android.extensions.AsyncTaskCallback;
import common.basic.interfaces.ICallback;
import common.basic.utils.HashMapStringObject;

public class ApiV1Echos extends ApiV1 {

    /**
     * The parameter map is empty yet still passed to the helper.
     */
    public static void index(final Context context,
                             ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject();
                String json = httpGetReturnsString(context, "Echos/index", param);
                return json;
            }
        };
    }

    /**
     * param1 is sent under the key "param1" with no check, so a null value goes into the map as
     * given.
     */
    public static void index2(final Context context,
                              final String param1,
                              ICallback<String> callback) {
        new AsyncTaskCallback<String>(callback) {
            @Override
            protected String doInBackground() throws Exception {
                HashMapStringObject param = new HashMapStringObject()
                        .and("param1", param1);
                String json = httpGetReturnsString(context, "Echos/index2", param);
                return json;
            }
        };
    }

}
