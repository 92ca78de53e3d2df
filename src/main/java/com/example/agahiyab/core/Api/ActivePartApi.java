package com.example.agahiyab.core.Api;

import android.content.Context;

/**
 * The activation part's client. ActivePartActivity makes one; its calls go through AppUserApi
 * and SettingApi.
 */
public class ActivePartApi {
    final static String Tag = "ActivePartApi";
    private Context context;

    public ActivePartApi(Context context) {
        this.context = context;
    }
}
