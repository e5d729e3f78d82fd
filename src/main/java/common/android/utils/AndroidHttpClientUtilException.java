/*
 * Exception for a failed HTTP exchange. It holds either the status line and response entity, or an
 * IOException as its cause. The entity body is read into content once, during construction. The
 * static helpers take any Exception and extract that body, or the "message" field of its JSON.
 */
package common.android.utils;

import common.basic.facades.jsons.gson.GsonUtil;
import common.basic.logs.Logger;
import common.basic.utils.Cast;
import common.basic.utils.StringUtil;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

public class AndroidHttpClientUtilException extends Exception {
    private final StatusLine statusLine;
    private final HttpEntity httpEntity;
    private final String content;

    /**
     * The fields are assigned before initContent runs because it reads httpEntity.
     */
    public AndroidHttpClientUtilException(StatusLine statusLine, HttpEntity httpEntity) {
        super();
        this.statusLine = statusLine;
        this.httpEntity = httpEntity;
        content = initContent();
    }

    /**
     * Gives null when there is no entity, the body text (also logged) when reading works, and ""
     * when reading throws IOException.
     */
    public String initContent() {
        String s;
        try {
            if (httpEntity == null) {
                s = null;
            } else {
                s = HttpEntityUtil.toString(httpEntity);
                Logger.e(s);
            }
        } catch (IOException e) {
            Logger.e(e);
            s = "";
        }

        return s;
    }

    /**
     * An I/O failure carries no response, so content is "" rather than null.
     */
    public AndroidHttpClientUtilException(IOException e) {
        super(e);
        this.statusLine = null;
        this.httpEntity = null;
        content = "";
    }

    @Override
    public String toString() {
        return "AndroidHttpClientUtilException{" +
                "super=" + super.toString() +
                ", statusLine=" + statusLine +
                ", httpEntity=" + httpEntity +
                ", content='" + content + '\'' +
                '}';
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns null when Cast.as yields null, otherwise the stored body.
     */
    public static String getContent(Exception e) {
        AndroidHttpClientUtilException me = Cast.as(e, AndroidHttpClientUtilException.class);
        return me == null? null: me.getContent();
    }

    /**
     * A null or empty body comes back unchanged. Otherwise the body is parsed as a JSON object,
     * for example {"message":"Denied"} yields "Denied". A parse to null or a missing "message" key
     * gives null. A key present with a JSON null gives the text "null" through String.valueOf.
     */
    public static String getMessage(Exception e) {
        String s = getContent(e);
        if (StringUtil.isNullOrEmpty(s)) {
            Logger.e("StringUtil.isNullOrEmpty(s)");
        } else {
            final Map<String, Object> map = GsonUtil.fromJsonMap(s);
            if (map == null) {
                Logger.e("map == null");
                s = null;
            } else {
                final String key = "message";
                if (!map.containsKey(key)) {
                    Logger.e("!map.containsKey(\"" + key + "\")");
                    s = null;
                } else {
                    s = String.valueOf(map.get(key));
                }
            }
        }
        return s;
    }
}
