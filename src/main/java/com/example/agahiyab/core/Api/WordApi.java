/*
 * Fetches pages of word records from a remote HTTP API with Volley and hands them to a
 * caller-supplied callback. Each public method shows the shared progress dialog, builds a GET URL
 * from its encoded arguments, and queues a JsonObjectRequest on the queue that VollyConfig
 * provides. On success the listener turns the "data" array into DataModelWord objects and passes
 * the finished list to the callback. A non-200 status field, a malformed body or a network error
 * is reported only by a Toast, and in those cases the callback is not called. Both methods use the
 * one ProgressDialog field, so overlapping calls show and dismiss the same dialog.
 */
package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.agahiyab.R;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.network.VollyConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordApi {
    final static String Tag = "WordApi";
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * The context is kept for Toasts, string resources and the request queue, and it also owns the
     * dialog, so it must be able to display a window.
     */
    public WordApi(Context context) {
        this.context = context;
        // configure progres
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading));
    }

    /**
     * Shows the dialog, then sends the request and returns at once, because the result arrives
     * later through the listeners. For example, categoryId 3, title "a b" and page 2 give
     * "...?CategoryId=3&title=a%20b&page=2", since Uri.encode percent-encodes spaces and non-ASCII
     * text. The callback is called only when the body's status is 200, and an empty "data" array
     * yields an empty list.
     */
    public void GetWordsByCategoryIdAndTitle(long categoryId, String title, int page, final IResponse.getResponseData<List<DataModelWord>> responseData) {
        progressDialog.show();
        // A new list for each call, declared final so the anonymous listener can capture it, so
        // results from separate calls never mix.
        final List<DataModelWord> wordList = new ArrayList<>();
        String url = String.format("https://api-host.example/api/v1/WordApi/GetWordsByCategoryIdAndTitle?CategoryId=%s&title=%s&page=%s", categoryId, Uri.encode(title), page);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so it closes even if parsing
                        // throws.
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetWordsByCategoryIdAndTitle => response " + response);
                            // This "status" is a field in the JSON body, not the HTTP code,
                            // because Volley sends HTTP error codes to the error listener instead.
                            // A body without "status" throws JSONException and ends in the catch
                            // below.
                            if (response.getInt("status") == 200) {
                                JSONArray words = response.getJSONArray("data");
                                DataModelWord wordModel = null;
                                for (int i = 0; i < words.length(); i++) {
                                    JSONObject jsonObject = words.getJSONObject(i);

                                    wordModel = new DataModelWord();
                                    // getInt and getString throw when a key is missing. One bad
                                    // element therefore aborts the whole page, and no partial list
                                    // is delivered.
                                    wordModel.setId(jsonObject.getInt("id"));
                                    wordModel.setTitleFa(jsonObject.getString("titleFa"));
                                    wordModel.setTitleAr(jsonObject.getString("titleAr"));
                                    wordModel.setVoiceUrl(jsonObject.getString("voiceUrl"));
                                    // isNull is true both when "tbl_Category" is absent and when
                                    // it is JSON null. In those cases the category title and free
                                    // flag are left as DataModelWord sets them.
                                    if (!jsonObject.isNull("tbl_Category")) {
                                        wordModel.setCategoryTitle(jsonObject.getJSONObject("tbl_Category").getString("titleFa"));
                                    }
                                    if (!jsonObject.isNull("tbl_Category")) {
                                        wordModel.setFree(jsonObject.getJSONObject("tbl_Category").getBoolean("isFree"));
                                    }

                                    wordList.add(wordModel);
                                }

                                // Volley delivers responses on the main thread, so the callback
                                // may update views directly.
                                responseData.fetch(wordList);
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, " GetWordsByCategoryIdAndTitle => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Throwable.toString starts with the fully qualified class name, so the
                        // contains checks below match the Volley error subclass. A TimeoutError,
                        // for example, matches neither and keeps the default connection message.
                        String err = error.toString();
                        LogHelper.e(Tag, " GetWordsByCategoryIdAndTitle => catch error" + error.getMessage());
                        String errorMessage = context.getString(R.string.error_connection);
                        if (err.contains("volley.NoConnectionError")) {
                            errorMessage = context.getString(R.string.error_connection);
                        } else if (err.contains("volley.ServerError")) {
                            errorMessage = context.getString(R.string.server_unAvailable);
                        }
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                })
        {
            // Every request is sent with this Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        // Sets the timeout from VollyConfig.REQUEST_TIMEOUT and uses Volley's default retry count
        // and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VollyConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // VollyConfig.GetInstance supplies the request queue that runs the request off the main
        // thread.
        VollyConfig.GetInstance(context).add(jsonObjectRequest);
    }


    /**
     * Follows the same flow as the category search, without a category filter. For example, title
     * "" and page 1 give "...GetAllWords?title=&page=1".
     */
    public void GetAllWords(String title, int page, final IResponse.getResponseData<List<DataModelWord>> responseData) {
        progressDialog.show();
        final List<DataModelWord> wordList = new ArrayList<>();
        String url = String.format("https://api-host.example/api/v1/WordApi/GetAllWords?title=%s&page=%s", Uri.encode(title), page);
        // Logs the final URL so the encoded title can be checked.
        LogHelper.d(Tag, "  url  " + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetAllWords => response " + response);
                            // Same body check as in the category search: anything other than 200
                            // shows a Toast, and the callback is not called.
                            if (response.getInt("status") == 200) {
                                JSONArray words = response.getJSONArray("data");
                                DataModelWord wordModel = null;
                                for (int i = 0; i < words.length(); i++) {
                                    JSONObject jsonObject = words.getJSONObject(i);

                                    wordModel = new DataModelWord();
                                    wordModel.setId(jsonObject.getInt("id"));
                                    wordModel.setTitleFa(jsonObject.getString("titleFa"));
                                    wordModel.setTitleAr(jsonObject.getString("titleAr"));
                                    wordModel.setVoiceUrl(jsonObject.getString("voiceUrl"));
                                    // A missing or null category leaves the category fields unset,
                                    // as in the category search.
                                    if (!jsonObject.isNull("tbl_Category")) {
                                        wordModel.setCategoryTitle(jsonObject.getJSONObject("tbl_Category").getString("titleFa"));
                                    }
                                    if (!jsonObject.isNull("tbl_Category")) {
                                        wordModel.setFree(jsonObject.getJSONObject("tbl_Category").getBoolean("isFree"));
                                    }

                                    wordList.add(wordModel);
                                }

                                responseData.fetch(wordList);
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, " GetAllWords => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String err = error.toString();
                        LogHelper.e(Tag, " GetAllWords => catch error" + error.getMessage());
                        String errorMessage = context.getString(R.string.error_connection);
                        // The error listener maps error types to messages in the same way as the
                        // category search.
                        if (err.contains("volley.NoConnectionError")) {
                            errorMessage = context.getString(R.string.error_connection);
                        } else if (err.contains("volley.ServerError")) {
                            errorMessage = context.getString(R.string.server_unAvailable);
                        }
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String,String>();
                params.put("Content-Type","application/json; charset=utf-8");
                return params;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VollyConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VollyConfig.GetInstance(context).add(jsonObjectRequest);
    }
}
