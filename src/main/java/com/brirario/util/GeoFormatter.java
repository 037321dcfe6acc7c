package com.brirario.util;

import java.util.Locale;

/**
 * Formats scores: coarse with one decimal for star scores, precise with two for detail scores.
 */
public class GeoFormatter {

    public static String formatCoarse(double score) {
        return String.format(Locale.US, "%.1f", score);
    }

    public static String formatPrecise(double score) {
        return String.format(Locale.US, "%.2f", score);
    }

    /**
     * The size of the change from before to after, or "0" when it does not show at two decimals.
     */
    public static String formatDistance(double after, double before) {
        String distance = formatPrecise(Math.abs(after - before));
        return Double.parseDouble(distance) == 0 ? "0" : distance;
    }
}
