package com.brirario.util;

import android.text.TextUtils;

public class PhoneUtils {

    /**
     * Keeps the first 3 and last 4 digits of a mobile number, so that logs never hold a whole one.
     */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return "****";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Drops everything but digits, and the country code 86 in front of a mobile number.
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * A mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
