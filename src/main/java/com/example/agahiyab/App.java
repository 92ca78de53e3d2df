package com.example.agahiyab;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for classes that have no context of their own, such as
 * tools.Setting and tools.Debug.
 */
public class App extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
