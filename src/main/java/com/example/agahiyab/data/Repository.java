/*
 * Static accessors for app-wide values kept in one private SharedPreferences file: token, mobile,
 * paid flag, welcome page value, download id, and the CvCode, WvCode, SvCode and aCode numbers.
 * The class holds no state, so every call takes a Context and opens the file again. Each getter
 * returns the stored value or a fixed default, and each setter writes one key and applies it in
 * the background. The defaults are "" for strings, false for paid, -1 for welcome page and
 * download id, and 0 for the four code values. So a stored 0 cannot be told apart from a value
 * that was never set.
 */
package com.example.agahiyab.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Repository {

    // here will get and set data  to saved file
    private final static String ROBOT_PREF = "ROBOT_PREF";
    /**
     * Key names in the file. Each key must always be read with the same type it was written with,
     * because a type mismatch throws ClassCastException.
     */
    private final static String Token = "Token";
    private final static String Mobile = "Mobile";
    private final static String IsPayed = "IsPayed";
    private final static String DownloadId = "DownloadId";
    private final static String welcomePage = "welcomePage";
    private final static String CvCode = "CvCode";
    private final static String WvCode = "WvCode";
    private final static String SvCode = "SvCode";
    private final static String aCode = "aCode";


    //get and set token in preference
    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        // Returns "" when no token has been saved.
        return preferences.getString(Token, "");
    }

    /**
     * apply writes in the background, but a later getToken already sees the new value, because it
     * reads the same in-memory preferences.
     */
    public static void setToken(Context context, String token) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putString(Token, token)
                .apply();
    }
    //get and set Mobile (phone number ) in preference
    public static String getMobile(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        return preferences.getString(Mobile, "");
    }

    public static void setMobile(Context context, String mobile) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putString(Mobile, mobile)
                .apply();
    }
    // get and set payed user or not
    public static Boolean getPayed(Context context) {
        // Returns a boxed Boolean, which is false until setPayed is called.
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        return preferences.getBoolean(IsPayed, false);
    }

    /**
     * The Boolean parameter is unboxed for putBoolean, so passing null throws
     * NullPointerException.
     */
    public static void setPayed(Context context, Boolean payed) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putBoolean(IsPayed, payed)
                .apply();
    }
    // get and set the welcome page value, -1 when not set
    public static Integer getWelcomePage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        // Stored with putInt, so the value must stay an int. Reading it with another type's getter
        // throws.
        return preferences.getInt(welcomePage, -1);
    }

    public static void setWelcomePage(Context context, int count) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putInt(welcomePage, count)
                .apply();
    }

    /**
     * Returns -1 when no download id has been stored.
     */
    public static Long getDownloadId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        return preferences.getLong(DownloadId, -1);
    }

    /**
     * Stored as a long and read back with getLong, and the two must match.
     */
    public static void setDownloadId(Context context, long downloadId) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putLong(DownloadId, downloadId)
                .apply();
    }

    /**
     * Stores CvCode as a long. getCvCode reads it back and returns 0 if it was never set.
     */
    public static void setCvCode(Context context, long cvCode) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putLong(CvCode, cvCode)
                .apply();
    }

    public static Long getCvCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        // 0 is both the default and a possible stored value.
        return preferences.getLong(CvCode, 0);
    }

    /**
     * Stores WvCode as a long, read back by getWvCode with a default of 0.
     */
    public static void setWvCode(Context context, long wvCode) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putLong(WvCode, wvCode)
                .apply();
    }

    public static Long getWvCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        return preferences.getLong(WvCode, 0);
    }

    /**
     * Stores SvCode as a long, read back by getSvCode with a default of 0.
     */
    public static void setSvCode(Context context, long svCode) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putLong(SvCode, svCode)
                .apply();
    }

    public static Long getSvCode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        return preferences.getLong(SvCode, 0);
    }

    /**
     * Stores the value under the key "aCode" as a long.
     */
    public static void setACode(Context context, long aboutCode) {
        context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE)
                .edit()
                .putLong(aCode, aboutCode)
                .apply();
    }

    public static Long getACode(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(ROBOT_PREF, Activity.MODE_PRIVATE);
        // Returns 0 until setACode has stored a value.
        return preferences.getLong(aCode, 0);
    }

}
