/*
 * Writes each message both to Logcat and through Debug.writeToFile. The error variants prefix
 * "e_", the one-argument debug variant prefixes "d_", and the tagged debug form joins tag and
 * message with " -> ".
 */
package com.example.agahiyab.helper;

import android.util.Log;

import com.example.agahiyab.tools.Debug;

public class LogHelper {
    public static void d(String tag,String msg) {
        Log.d(tag, msg);
        Debug.writeToFile(tag+ " -> " +msg);
    }

    public static void e(String tag,String msg) {
        Log.e("e_"+tag+" ->\n", msg);
        Debug.writeToFile("e_"+tag+" ->\n" +msg);
    }
    public static void d(String msg) {
        Log.d("d_", msg);
        Debug.writeToFile("d_" +msg);
    }

    public static void e(String msg) {
        Log.e("e_\n", msg);
        Debug.writeToFile("e_\n" +msg);
    }

}
