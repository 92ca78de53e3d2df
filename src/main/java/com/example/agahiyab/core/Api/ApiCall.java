package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.agahiyab.R;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.network.VollyConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of CategoryApi, SentenceApi, AppUserApi or AppUserOfferApi, in the form WordApi and
 * SettingApi write out for each of theirs: the progress dialog while the call runs, a
 * JsonObjectRequest with the JSON content type, the body's own "status", and the same toasts.
 */
class ApiCall {

    interface Parser {
        void parse(JSONObject response) throws JSONException;
    }

    /**
     * The parser runs only for a body status of 200. Another status toasts the server's
     * "message", or error_connection when it has none; a parse failure toasts error_connection.
     * progressDialog may be null for a silent call.
     */
    static void Send(final Context context, final ProgressDialog progressDialog, final String tag, final String name,
                     int method, String url, final Parser parser) {
        if (progressDialog != null)
            progressDialog.show();
        JsonObjectRequest req = new JsonObjectRequest(method, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        try {
                            LogHelper.d(tag, " " + name + " => response " + response);
                            if (response.getInt("status") == 200) {
                                parser.parse(response);
                            } else {
                                Toast.makeText(context, response.optString("message", context.getString(R.string.error_connection)), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(tag, " " + name + " => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(tag, " " + name + " => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.ServerError")) {
                            err_connection = context.getString(R.string.server_unAvailable);
                        }
                        Toast.makeText(context, err_connection, Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(VollyConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VollyConfig.GetInstance(context).add(req);
    }
}
