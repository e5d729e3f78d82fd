// Stand-in for the Facebook Android SDK's Request: the "me" request answers with the session's
// account (its email) on the main looper; no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;
    private Bundle parameters = new Bundle();

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Posts the callback on the main looper. */
    public void executeAsync() {
        // The set parameters are ignored and the user carries only an email, while the SDK's
        // executeAsync sends them to the Graph API and returns a task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("email", session.email);
                callback.onCompleted(new GraphUser() {
                    @Override
                    public Map<String, Object> asMap() {
                        return map;
                    }
                }, new Response());
            }
        });
    }
}
