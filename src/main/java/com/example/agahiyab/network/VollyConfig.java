package com.example.agahiyab.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VollyConfig {
    public static final int REQUEST_TIMEOUT = 30000;
    static com.android.volley.RequestQueue requestQueue;

    public static com.android.volley.RequestQueue GetInstance(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
