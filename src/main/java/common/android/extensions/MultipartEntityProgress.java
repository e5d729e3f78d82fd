/*
 * Multipart HTTP entity that reports upload progress. Its constructors mirror MultipartEntity's
 * and each stores the callback; writeTo sends the body through FilterOutputStreamProgress, so
 * every byte written is counted against getContentLength() and a requested interrupt aborts the
 * write.
 */
package common.android.extensions;

import common.android.utils.HttpEntityUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class MultipartEntityProgress extends MultipartEntity {
    private final HttpEntityUtil.ICallbackToFile callbackToFile;

    public MultipartEntityProgress(final HttpEntityUtil.ICallbackToFile callbackToFile) {
        this.callbackToFile = callbackToFile;
    }

    public MultipartEntityProgress(final HttpMultipartMode mode, final HttpEntityUtil.ICallbackToFile callbackToFile) {
        super(mode);
        this.callbackToFile = callbackToFile;

    }

    public MultipartEntityProgress(final HttpMultipartMode mode, final String boundary, final Charset charset, final HttpEntityUtil.ICallbackToFile callbackToFile) {
        super(mode, boundary, charset);
        this.callbackToFile = callbackToFile;
    }

    @Override
    public void writeTo(final OutputStream outputStream) throws IOException {
        // The content length is read when writing starts, so parts added afterward are not
        // reflected in max.
        super.writeTo(new FilterOutputStreamProgress(outputStream, getContentLength(), callbackToFile));
    }
}
