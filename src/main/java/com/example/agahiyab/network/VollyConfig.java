package com.example.agahiyab.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class VollyConfig {
    public static final int REQUEST_TIMEOUT = 30000;
    /**
     * Names the system property that points every request at another server, for example
     * -Dserver.url=http://127.0.0.1:8080. Unset, the URLs go out as written.
     */
    public static final String SERVER_URL = "server.url";
    static RequestQueue requestQueue;

    public static RequestQueue GetInstance(Context context) {
        if (requestQueue == null) {
            final String serverUrl = System.getProperty(SERVER_URL, "");
            if (serverUrl.isEmpty()) {
                requestQueue = Volley.newRequestQueue(context);
            } else {
                // Keeps path and query and replaces scheme and host: https://host.example/api/x?a=1
                // goes to http://127.0.0.1:8080/api/x?a=1.
                requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                    @Override
                    public String rewriteUrl(String originalUrl) {
                        int pathStart = originalUrl.indexOf('/', originalUrl.indexOf("//") + 2);
                        return serverUrl + (pathStart < 0 ? "/" : originalUrl.substring(pathStart));
                    }
                }));
            }
        }
        return requestQueue;
    }
}
