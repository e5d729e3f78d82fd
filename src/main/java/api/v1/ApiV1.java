package api.v1;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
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
 * Base of the API wrappers. Every call is a GET under "<server>/api/v1/" and all calls share one
 * cookie store, so the server's session cookie lasts as long as the process.
 */
public class ApiV1 {
    private final static CookieStore cookieStore = new BasicCookieStore();

    /**
     * Blocking; call it off the UI thread. path is "Controller/action", e.g. "Users/home". A
     * status outside 2xx throws AndroidHttpClientUtilException with the status line and body; an
     * I/O failure throws it wrapping the IOException.
     */
    protected static String httpGetReturnsString(Context context, String path, HashMapStringObject params) throws Exception {
        final String url = Config.getServerUrl(context) + "/api/v1/" + path + "?" + URLUtil.makeQueryString(params);
        try (CloseableHttpClient httpClient = createHttpClient()) {
            final HttpResponse response = httpClient.execute(new HttpGet(url));
            final StatusLine statusLine = response.getStatusLine();
            final int statusCode = statusLine.getStatusCode();
            if (statusCode < 200 || 300 <= statusCode) {
                throw new AndroidHttpClientUtilException(statusLine, response.getEntity());
            }
            return HttpEntityUtil.toString(response.getEntity());
        } catch (IOException e) {
            throw new AndroidHttpClientUtilException(e);
        }
    }

    /**
     * Plain http only: the builder's default https setup fails to load next to the Android framework's own
     * copies of org.apache.http.conn.ssl, so the connection manager is given explicitly.
     */
    private static CloseableHttpClient createHttpClient() {
        final BasicHttpClientConnectionManager connectionManager = new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory())
                        .build());
        return HttpClients.custom()
                .setConnectionManager(connectionManager)
                .setDefaultCookieStore(cookieStore)
                .build();
    }
}
