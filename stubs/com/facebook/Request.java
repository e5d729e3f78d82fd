// Stand-in for the Facebook Android SDK's Request: the "me" request answers with the session's
// account (id and email) on the main looper; no network.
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

    /** Posts the callback on the main looper; the user is null when the session is not open. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphUser user = null;
                if (session != null && session.isOpened()) {
                    final Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", String.valueOf(session.email.hashCode() & 0x7fffffff));
                    map.put("email", session.email);
                    user = new GraphUser() {
                        @Override
                        public Map<String, Object> asMap() {
                            return map;
                        }
                    };
                }
                callback.onCompleted(user, new Response());
            }
        });
    }
}
