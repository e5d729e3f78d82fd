/*
 * Checks that MultipartEntityProgress writes the whole multipart body while reporting growing
 * progress against the total size, and that it aborts with IOExceptionUserCanceled once its
 * callback asks to stop. Progress records each (progress, max) pair, and its interrupt request
 * turns true once stopAfter reports have come, so one class serves both the full write and the
 * early stop.
 */
package common.android.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import common.android.utils.HttpEntityUtil;
import common.basic.utils.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;

public class MultipartEntityProgressTest {
    /** Records each report and asks to stop once stopAfter reports have come. */
    private static class Progress implements HttpEntityUtil.ICallbackToFile {
        final List<long[]> reports = new ArrayList<>();
        final int stopAfter;

        Progress(int stopAfter) {
            this.stopAfter = stopAfter;
        }

        @Override
        public boolean isInterruptRequested() {
            // With Integer.MAX_VALUE this never asks to stop; with 1 it asks right after the first
            // report.
            return reports.size() >= stopAfter;
        }

        @Override
        public void callback(long progress, long max) {
            reports.add(new long[] {progress, max});
        }
    }

    @SuppressWarnings("deprecation")
    private static MultipartEntityProgress entity(Progress progress) throws IOException {
        MultipartEntityProgress entity = new MultipartEntityProgress(progress);
        entity.addPart("message", new StringBody("Problem report"));
        entity.addPart("file", new ByteArrayBody(new byte[4096], "screen.png"));
        return entity;
    }

    @Test
    public void writesBodyReportingProgressAndStopsWhenAsked() throws IOException {
        Progress progress = new Progress(Integer.MAX_VALUE);
        MultipartEntityProgress entity = entity(progress);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        // ISO-8859-1 decodes every byte to one char, so the binary file part cannot break the text
        // search.
        String body = out.toString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"message\"") && body.contains("Problem report") && body.contains("filename=\"screen.png\""));
        assertEquals(entity.getContentLength(), out.size());
        long last = 0;
        for (long[] report : progress.reports) {
            // Each report must grow and carry the full body size as max, and the last must equal
            // all bytes written.
            assertTrue(report[0] > last);
            assertEquals(out.size(), report[1]);
            last = report[0];
        }
        assertEquals(out.size(), last);

        Progress stop = new Progress(1);
        ByteArrayOutputStream partial = new ByteArrayOutputStream();
        try {
            // A new entity is built because its callback is fixed at construction.
            entity(stop).writeTo(partial);
            fail("not stopped");
        } catch (StreamUtil.IOExceptionUserCanceled e) {
            assertEquals(1, stop.reports.size());
            // Nothing past the first reported amount was written before the stop.
            assertEquals(stop.reports.get(0)[0], partial.size());
        }
    }
}
