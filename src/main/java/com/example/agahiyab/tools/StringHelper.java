/*
 * Converts between ASCII digits and the two digit sets in its constants, and validates email
 * addresses and mobile numbers, normalizing digits first for the latter.
 */
package com.example.agahiyab.tools;

import android.util.Patterns;

import java.util.regex.Pattern;

public class StringHelper {

    private static final String ARABIC_INDIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";
    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";

    public static boolean emailValidate(final String testString) {
       return Patterns.EMAIL_ADDRESS.matcher(testString).matches();
    }

    //Convert English Number To Arabic-Indic Number
    public static String convertNumberAsciiToFarsiUnicode(String testString) {
        // Each ASCII digit i becomes the character at index i, so "25" becomes the characters at
        // indexes 2 and 5.
        char[] c = ARABIC_INDIC_DIGITS.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            testString = testString.replace("" + i, c[i] + "");
        }
        return testString;
    }

    //Convert Arabic-Indic and Persian Number To English Number
    public static String ConvertFarsiUnicodeToAscii(String str) {
        String testString = str;
        char[] c = ARABIC_INDIC_DIGITS.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            testString = testString.replace(c[i] + "", i + "");
        }
        // A second pass, so digits from either set end up ASCII.
        c = PERSIAN_DIGITS.toCharArray();
        for (int i = 0; i < c.length; ++i) {
            testString = testString.replace(c[i] + "", i + "");
        }
        return testString;
    }

    public static boolean mobileValidate(final String testString) {
        // Optional +98 or 0, then 9 and nine more digits: 09121234567, +989121234567 and
        // 9121234567 match, 0912123456 does not.
        String strRegex = "^(\\+98|0)?9\\d{9}$";
        Pattern pattern = Pattern.compile(strRegex);
        return pattern.matcher(ConvertFarsiUnicodeToAscii(testString)).matches();
    }
}
