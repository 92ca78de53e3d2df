/*
 * Static helper whose writeToFile fetches the application context and formats the current time as
 * yyyy-MM-dd HH:mm:ss, returning neither.
 */
package com.example.agahiyab.tools;

import android.net.Uri;

import com.example.agahiyab.App;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Debug {
    static String Tag = "Debug";
    static Uri uri = null;


    public static void writeToFile(String msg) {
        App.getAppContext();
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
