/*
 * Reads HTTP response bodies as text and declares the progress callback used when an entity is
 * written out.
 */
package common.android.utils;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class HttpEntityUtil {

    /**
     * Progress of writing an entity; FilterOutputStreamProgress asks isInterruptRequested before
     * each write and reports callback after it (max is -1 when the length is unknown).
     */
    public interface ICallbackToFile {
        boolean isInterruptRequested();

        void callback(long progress, long max);
    }

    /**
     * The whole body as text, in the entity's charset (UTF-8 when it names none).
     */
    public static String toString(HttpEntity entity) throws IOException {
        // "UTF-8" is only the fallback charset. The entity's content stream is consumed, so the
        // body can be read only once.
        return EntityUtils.toString(entity, "UTF-8");
    }
}
