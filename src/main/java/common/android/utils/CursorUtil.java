/*
 * Reads typed column values from a Cursor with fallbacks, and reads single-value query results.
 */
package common.android.utils;

import android.database.Cursor;

import common.basic.logs.Logger;

public class CursorUtil {
    /**
     * Gives the default when columnIndex is not below the column count or when the stored string
     * is null.
     */
    public static String get(Cursor cursor, int columnIndex, String defaultValue) {
        if (cursor.getColumnCount() > columnIndex) {
            String value = cursor.getString(columnIndex);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * Missing or null text becomes "".
     */
    public static String get(Cursor cursor, int columnIndex) {
        return get(cursor, columnIndex, "");
    }

    public static int get(Cursor cursor, int columnIndex, int defaultValue) {
        if (cursor.getColumnCount() > columnIndex) {
            return cursor.getInt(columnIndex);
        }
        return defaultValue;
    }

    public static long get(Cursor cursor, int columnIndex, long defaultValue) {
        if (cursor.getColumnCount() > columnIndex) {
            return cursor.getLong(columnIndex);
        }
        return defaultValue;
    }

    /**
     * Stored as an integer: values above 0 are true, and 0 or negative values are false.
     */
    public static boolean get(Cursor cursor, int columnIndex, boolean defaultValue) {
        if (cursor.getColumnCount() > columnIndex) {
            int i = cursor.getInt(columnIndex);
            return i > 0;
        }
        return defaultValue;
    }

    /**
     * Moves one row forward and reads column 0, giving -1 when there is no row or no column.
     */
    public static int fetchCount(Cursor cursor) {
        return cursor.moveToNext() ? get(cursor, 0, -1) : -1;
    }

    /**
     * Owns the cursor: it is closed in finally on every path. Gives 0 for a null cursor, no row,
     * or an exception.
     */
    public static int fetchScalarInt(Cursor cursor) {
        final int defaultValue = 0;
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return defaultValue;
        }

        try {
            if (!cursor.moveToNext()) {
                return defaultValue;
            }

            return cursor.getInt(0);
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return defaultValue;
    }
}
