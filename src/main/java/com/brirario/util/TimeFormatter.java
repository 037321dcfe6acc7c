/*
 * Turns a past timestamp into a short relative age, and into a calendar date once it is a week
 * old.
 */
package com.brirario.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    /**
     * "just now", then minutes, hours and days ago; a date from a week back on.
     */
    public static String formatTimeAgo(long timeMs) {
        // Integer division cuts each age to whole units: 90 minutes gives "1 h ago" and 47 hours
        // gives "1 d ago". A future time is negative here and reads "just now".
        long ago = System.currentTimeMillis() - timeMs;
        if (ago < MINUTE) {
            return "just now";
        } else if (ago < HOUR) {
            return ago / MINUTE + " min ago";
        } else if (ago < DAY) {
            return ago / HOUR + " h ago";
        } else if (ago < 7 * DAY) {
            return ago / DAY + " d ago";
        }
        // The date uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMs));
    }
}
