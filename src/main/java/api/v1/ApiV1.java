/*
 * Turns a path and a parameter map into an HTTP request, runs it on a short-lived client, and
 * returns the response body as a string or throws AndroidHttpClientUtilException. Both request
 * builders feed into execute. execute builds a new client for every call through createHttpClient,
 * so the only state that outlives a call is the static cookie store that each new client is wired
 * to.
 */
package api.v1;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;

import common.android.Config;
import common.android.utils.AndroidHttpClientUtilException;
import common.android.utils.HttpEntityUtil;
import common.basic.utils.HashMapStringObject;
import common.basic.utils.URLUtil;

/**
 * Base of the API wrappers. Every call goes to "<server>/api/v1/", as a GET or, for calls that carry a
 * password, a POST; all calls share one cookie store, so the server's session cookie lasts as long as
 * the process.
 */
public class ApiV1 {
    /**
     * Every client that createHttpClient builds uses this store, so cookies build up across calls
     * from all subclasses for as long as the class stays loaded.
     */
    private final static CookieStore cookieStore = new BasicCookieStore();

    /**
     * Blocking; call it off the UI thread. path is "Controller/action", e.g. "Users/home". A
     * status outside 2xx throws AndroidHttpClientUtilException with the status line and body; an
     * I/O failure throws it wrapping the IOException.
     */
    protected static String httpGetReturnsString(Context context, String path, HashMapStringObject params) throws Exception {
        return execute(new HttpGet(Config.getServerUrl(context) + "/api/v1/" + path + "?" + URLUtil.makeQueryString(params)));
    }

    /**
     * As httpGetReturnsString, but the parameters travel as a form body, so a password stays out of
     * the URL that servers and proxies log.
     */
    protected static String httpPostReturnsString(Context context, String path, HashMapStringObject params) throws Exception {
        final HttpPost post = new HttpPost(Config.getServerUrl(context) + "/api/v1/" + path);
        // The body is the same text that the GET variant puts after "?".
        final StringEntity entity = new StringEntity(URLUtil.makeQueryString(params));
        // StringEntity defaults to text/plain; the form type is what lets the server read the body
        // as request parameters.
        entity.setContentType("application/x-www-form-urlencoded");
        post.setEntity(entity);
        return execute(post);
    }

    private static String execute(HttpUriRequest request) throws Exception {
        // The return expression reads the whole body into a String before try-with-resources
        // closes the client and its connection manager, so the result never depends on an open
        // connection.
        try (CloseableHttpClient httpClient = createHttpClient()) {
            final HttpResponse response = httpClient.execute(request);
            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();
            // Any status from 200 to 299 passes. A 199, 300 or 404 throws, with the unread entity
            // handed over for the caller to inspect.
            if (statusCode < 200 || 300 <= statusCode) {
                throw new AndroidHttpClientUtilException(statusLine, response.getEntity());
            }
            return HttpEntityUtil.toString(response.getEntity());
        } catch (IOException e) {
            // Connection and read failures, including those inside HttpEntityUtil.toString, arrive
            // as IOException and are rewrapped, so callers see one exception type for both
            // transport and status errors.
            throw new AndroidHttpClientUtilException(e);
        }
    }

    /**
     * Plain http only: the builder's default https setup fails to load next to the Android framework's own
     * copies of org.apache.http.conn.ssl, so the connection manager is given explicitly.
     */
    private static CloseableHttpClient createHttpClient() {
        // A BasicHttpClientConnectionManager holds a single connection, which is enough because
        // each client serves exactly one request in execute.
        final BasicHttpClientConnectionManager connectionManager = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .build());
        // Attaching the static cookieStore to every new client is what carries cookies from one
        // call to the next.
        return HttpClients.custom()
                .setConnectionManager(connectionManager)
                .setDefaultCookieStore(cookieStore)
                .build();
    }
}
