/*
 * Builds File paths from name segments, and reads or replaces whole text files as UTF-8 in a
 * single call each.
 */
package common.basic.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files are read and written as UTF-8.
 */
public class FileUtil {
    /**
     * Joins the elements into one path, e.g. ("a", "b", "c.java") gives a/b/c.java.
     */
    public static File getFile(final String... pathElements) {
        // At least one element is required; each later element is resolved under the File built so
        // far.
        File file = new File(pathElements[0]);
        for (int i = 1; i < pathElements.length; i++) {
            file = new File(file, pathElements[i]);
        }
        return file;
    }

    public static String readString(final File file) throws IOException {
        // The whole file is loaded into memory before it is decoded.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Replaces the file's content.
     */
    public static void write(final File file, final String content) throws IOException {
        // Files.write with no options creates a missing file and truncates an existing one before
        // writing.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
