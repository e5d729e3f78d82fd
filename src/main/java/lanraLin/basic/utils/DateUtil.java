/*
 * Formats and parses dates with four shared SimpleDateFormat patterns: numeric or abbreviated
 * month, each with or without hour and minute. Each format method and its same-named parse
 * overload lock on the same formatter object, because SimpleDateFormat keeps mutable state while
 * working. Parse failures are logged and replaced by the default date the caller supplies. One
 * more helper shifts a UTC instant by the default zone's offset.
 */
package lanraLin.basic.utils;

import common.basic.logs.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil extends common.basic.utils.DateUtil
{
    /**
     * These formatters use the JVM default time zone and locale, so MMM month names follow the
     * default locale.
     */
    private static final SimpleDateFormat MMddyyyy = new SimpleDateFormat("MM-dd,yyyy");
    private static final SimpleDateFormat MMMddyyyy = new SimpleDateFormat("MMM dd,yyyy");
    private static final SimpleDateFormat MMddyyyyHHmm = new SimpleDateFormat("MM-dd,yyyy HH:mm");
    private static final SimpleDateFormat MMMddyyyyHHmm = new SimpleDateFormat("MMM dd,yyyy HH:mm");

    public static String MMddyyyy(Date date)
    {
        synchronized (MMddyyyy)
        {
            return MMddyyyy.format(date);
        }
    }

    public static String MMMddyyyy(Date date)
    {
        synchronized (MMMddyyyy)
        {
            return MMMddyyyy.format(date);
        }
    }

    public static String MMddyyyyHHmm(Date date)
    {
        synchronized (MMddyyyyHHmm)
        {
            return MMddyyyyHHmm.format(date);
        }
    }

    public static String MMMddyyyyHHmm(Date date)
    {
        synchronized (MMMddyyyyHHmm)
        {
            return MMMddyyyyHHmm.format(date);
        }
    }

    public static Date MMddyyyy(String dateString, Date defaultDate)
    {
        synchronized (MMddyyyy)
        {
            try
            {
                // Parsing is lenient by default, so out-of-range fields roll over instead of
                // failing, and text after a matching prefix is ignored.
                return MMddyyyy.parse(dateString);
            }
            catch (ParseException e)
            {
                Logger.e(e);
                // Callers cannot tell a failed parse from a real result equal to defaultDate,
                // which may be null.
                return defaultDate;
            }
        }
    }

    public static Date MMMddyyyy(String dateString, Date defaultDate)
    {
        synchronized (MMMddyyyy)
        {
            try
            {
                return MMMddyyyy.parse(dateString);
            }
            catch (ParseException e)
            {
                Logger.e(e);
                return defaultDate;
            }
        }
    }

    public static Date MMddyyyyHHmm(String dateString, Date defaultDate)
    {
        synchronized (MMddyyyyHHmm)
        {
            try
            {
                return MMddyyyyHHmm.parse(dateString);
            }
            catch (ParseException e)
            {
                Logger.e(e);
                return defaultDate;
            }
        }
    }

    public static Date MMMddyyyyHHmm(String dateString, Date defaultDate)
    {
        synchronized (MMMddyyyyHHmm)
        {
            try
            {
                return MMMddyyyyHHmm.parse(dateString);
            }
            catch (ParseException e)
            {
                Logger.e(e);
                return defaultDate;
            }
        }
    }

    public static Date utcToLocal(Date date)
    {
        // The default zone's offset at that instant includes daylight saving; with an offset of
        // 32400000 ms, a getTime of 0 becomes 32400000.
        return new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }
}
