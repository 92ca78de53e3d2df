/*
 * Resolves the Version directory under the app's internal files directory; the paths are fixed at
 * class load, so App's context must exist before Setting is touched.
 */
package com.example.agahiyab.tools;

import android.content.Context;

import com.example.agahiyab.App;

import java.io.File;

public class Setting {

    private static final String ARAD_DIR = App.getAppContext().getFilesDir().getPath();
    private static final String APP_DIR = ARAD_DIR + "/Version";
    public static final String TRUE = "t";
    public static final String FALSE = "f";

    private static String startWork;
    private static String endWork;

    /**
     * Creates each level with mkdir in turn and returns the path even if creation failed, so
     * callers check that it exists.
     */
    public static String getAppDir() {
        File dirs = new File(ARAD_DIR);

        if (!dirs.exists()) {
            dirs.mkdir();
        }
        dirs = new File(APP_DIR);

        if (!dirs.exists()) {
            dirs.mkdir();
        }

        return APP_DIR;
    }

    public static void reloadWorkTime(Context context){
    }

    public static String getStartWork(Context context){
        return startWork;
    }

    public static String getEndWork(Context context) {
        return endWork;
    }

}
