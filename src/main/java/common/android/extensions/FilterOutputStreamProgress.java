/*
 * Output stream filter that counts bytes as they pass and reports the running total against max to
 * the callback after each write. Before writing, each write checks whether an interrupt was
 * requested and throws IOExceptionUserCanceled if so, so that chunk is never written.
 */
package common.android.extensions;

import common.android.utils.HttpEntityUtil;
import common.basic.utils.StreamUtil;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FilterOutputStreamProgress extends FilterOutputStream {

    private final HttpEntityUtil.ICallbackToFile callbackToFile;
    /**
     * Expected total byte count, passed through to the callback unchanged.
     */
    private final long max;
    private long progress;

    public FilterOutputStreamProgress(final OutputStream out, final long max, final HttpEntityUtil.ICallbackToFile callbackToFile) {
        super(out);
        this.callbackToFile = callbackToFile;
        this.max = max;
        this.progress = 0;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        if (callbackToFile.isInterruptRequested()){
            throw new StreamUtil.IOExceptionUserCanceled();
        }
        out.write(b, off, len);
        // Example: with max 1000, writes of 400 then 600 bytes report (400, 1000) and then (1000,
        // 1000).
        progress += len;
        callbackToFile.callback(progress, max);
    }

    @Override
    public void write(int b) throws IOException {
        if (callbackToFile.isInterruptRequested()){
            throw new StreamUtil.IOExceptionUserCanceled();
        }
        out.write(b);
        progress += 1;
        callbackToFile.callback(progress, max);
    }
}
