/*
 * Wraps a set of GET endpoints of one settings service behind callback-style methods. Each method
 * builds a Volley JsonObjectRequest with a JSON Content-Type header and a retry policy, then
 * queues it on the queue returned by VollyConfig.GetInstance. When the reply body's "status" field
 * equals 200, its "data" object is parsed into a model or plain value and handed to the caller's
 * IResponse.getResponseData.fetch. The other status values, JSON parse failures and transport
 * errors end in a toast or a log line, and those branches do not call fetch. One ProgressDialog
 * made in the constructor is shared by every method that shows it. GetUpdates syncs categories,
 * sentences, about and words against four version codes kept in Repository, while GetWordsUpdates
 * pages through all words, storing them through DataBaseHelper and then opening MainActivity.
 */
package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.agahiyab.R;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.OwnerAboutShared;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.helper.DataBaseHelper;
import com.example.agahiyab.helper.LogHelper;
import com.example.agahiyab.model.DataModelAbout;
import com.example.agahiyab.model.DataModelAppUpdate;
import com.example.agahiyab.model.DataModelCategory;
import com.example.agahiyab.model.DataModelSentence;
import com.example.agahiyab.model.DataModelWord;
import com.example.agahiyab.network.VollyConfig;
import com.example.agahiyab.ui.activity.MainActivity;
import com.example.agahiyab.ui.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingApi {
    /**
     * Log tag used by every log call in this class, so all request, response and error lines can
     * be filtered together.
     */
    static final String Tag = "SettingApi";
    /**
     * Used for string resources, toasts, the request queue, Repository and the local database.
     * GetWordsUpdates casts it to AppCompatActivity to start MainActivity, so that path needs an
     * activity context.
     */
    private Context context;
    /**
     * Local store used on two paths: GetUpdates clears whole tables before handing replacement
     * lists to callbacks, and GetWordsUpdates appends words one at a time.
     */
    private DataBaseHelper dataBaseHelper;
    private OwnerAboutShared ownerAboutShared;
    /**
     * One dialog instance for the whole object. If two methods overlap, they show and dismiss the
     * same dialog, so the first reply to arrive hides it for both.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds the database and shared-data helpers bound to the given context. It also sets the
     * dialog title to the generic loading text, which stays until GetWordsUpdates replaces it on
     * page 1. No method in this class sets it back.
     */
    public SettingApi(Context context) {
        this.context = context;
        dataBaseHelper = new DataBaseHelper(context);
        ownerAboutShared = new OwnerAboutShared(context);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setTitle(context.getString(R.string.loading));
    }

    /**
     * Shows the dialog, fetches the owner and contact details and passes them to the callback as
     * one DataModelAbout. All eleven string keys must be present under "data"; a single missing
     * key throws, and the user then sees the connection-error toast with no callback.
     */
    public void GetSetting(final IResponse.getResponseData<DataModelAbout> responseData) {
        progressDialog.show();
        final String url = "https://panel.app-backend.example/api/v1/SettingApi/GetSetting";
        // With a null body this is a plain GET. Volley parses the reply into a JSONObject before
        // onResponse runs, so a body that is not valid JSON never reaches this listener. It
        // reaches the error listener as a ParseError instead.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before any parsing, so the dialog closes on every branch
                        // below, including the JSONException catch.
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetAllSentences => response " + response);
                            // This is the server's own status field inside the body, not the HTTP
                            // code. Only the value 200 counts as success; any other value takes
                            // the toast branch.
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                DataModelAbout modelAbout = new DataModelAbout();
                                modelAbout.setInstagramAcc1(data.getString("instagramAcc1"));
                                modelAbout.setInstagramAcc2(data.getString("instagramAcc2"));
                                modelAbout.setYouTubeChannelName(data.getString("youTubeChannelName"));
                                modelAbout.setYouTubeChannelUrl(data.getString("youTubeChannelUrl"));
                                modelAbout.setEmail(data.getString("email"));
                                modelAbout.setPhone(data.getString("phone"));
                                modelAbout.setWebSite(data.getString("website"));
                                modelAbout.setAbout(data.getString("about"));
                                modelAbout.setOwnerImageUrl(data.getString("ownerImageUrl"));
                                modelAbout.setIntroduceVideoUrl(data.getString("introduceVideoUrl"));
                                modelAbout.setOwnerName(data.getString("ownerName"));
                                responseData.fetch(modelAbout);
                            } else {
                                // A non-200 status only shows a toast. The callback never runs, so
                                // a caller waiting on it gets nothing.
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetSetting => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // The error is classified by its text. VolleyError.toString starts with
                        // the fully qualified class name, so a NoConnectionError yields text
                        // containing "volley.NoConnectionError".
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " GetAllSentences => catch error" + error.getMessage());
                        // The default covers every error type not matched below. For example, a
                        // TimeoutError or a ParseError from a malformed body both show the
                        // connection-error text.
                        String err_connection = context.getString(R.string.error_connection);
                        // This branch picks the same string as the default, so only the
                        // ServerError match below changes what the user sees.
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
                            // A ServerError shows the server-unavailable text instead of the
                            // connection text.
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
        // Uses the timeout from VollyConfig with Volley's default retry count and backoff
        // multiplier. With a multiplier of 1, a retried attempt gets twice the previous timeout.
        req.setRetryPolicy(new DefaultRetryPolicy(VollyConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queueing returns at once. The result arrives later in one of the two listeners, so this
        // method itself produces no value.
        VollyConfig.GetInstance(context).add(req);
    }

    /**
     * Asks the server whether the given build needs an update, without showing the dialog.
     * Failures of any kind are only logged, so a failed check stays invisible to the user and the
     * callback is simply not called.
     */
    public void CheckAppVersion(int versionCode, final IResponse.getResponseData<DataModelAppUpdate> responseData) {
        String url_ = "https://panel.app-backend.example/api/v1/SettingApi/CheckAppVersion?versionCode=%s";
        // The %s placeholder takes the int as text, so a versionCode of 12 produces a query ending
        // in "?versionCode=12".
        final String url = String.format(url_, versionCode);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            LogHelper.d(Tag, " CheckAppVersion => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                DataModelAppUpdate modelAppUpdate = new DataModelAppUpdate();
                                // The "url" key is read only when "updateNeed" is true, so the
                                // server may leave it out for builds that are current. In that
                                // case the model's url keeps whatever default DataModelAppUpdate
                                // gives it.
                                if (data.getBoolean("updateNeed")) {
                                    modelAppUpdate.setUrl(data.getString("url"));
                                }
                                // The flag is read a second time and stored whatever its value, so
                                // callers can test it before reading the url.
                                modelAppUpdate.setUpdateNeed(data.getBoolean("updateNeed"));
                                responseData.fetch(modelAppUpdate);
                            } else {
                                // A non-200 status is logged but not shown, and the callback is
                                // skipped.
                                LogHelper.e(Tag, "CheckAppVersion => catch error" + context.getString(R.string.error_connection));
                            }
                        } catch (JSONException e) {
                            LogHelper.e(Tag, "CheckAppVersion => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " CheckAppVersion => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
                            err_connection = context.getString(R.string.server_unAvailable);
                        }
                        // Both the classified message and the raw error are only logged. Unlike
                        // the other methods, no toast appears.
                        LogHelper.e(Tag, "CheckAppVersion => catch error" + err_connection);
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

    /**
     * Shows the dialog and passes the numeric "packagePrice" from "data" to the callback as a
     * Long. For example, a reply of {"status":200,"data":{"packagePrice":50000}} calls
     * fetch(50000L).
     */
    public void GetPackagePrice(final IResponse.getResponseData<Long> responseData) {
        progressDialog.show();
        final String url = "https://panel.app-backend.example/api/v1/SettingApi/GetPackagePrice";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Closed first so the dialog never outlives the reply, whichever branch
                        // follows.
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetPackagePrice => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                // A missing "packagePrice" key throws and falls into the catch, so
                                // the callback only ever receives a parsed number.
                                responseData.fetch(data.getLong("packagePrice"));
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetPackagePrice => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " GetPackagePrice => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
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

    /**
     * Shows the dialog and hands the "helpContent" string under "data" straight to the callback,
     * unchanged. The caller decides how to render it.
     */
    public void GetHelpContent(final IResponse.getResponseData<String> responseData) {
        progressDialog.show();
        final String url = "https://panel.app-backend.example/api/v1/SettingApi/GetHelpContent";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetHelpContent => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                // The string is passed as-is; this class does no trimming or
                                // formatting.
                                responseData.fetch(data.getString("helpContent"));
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetHelpContent => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " GetHelpContent => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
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

    /**
     * Same flow as GetHelpContent, but reads "privacyContent". The dialog shows while waiting, a
     * toast appears on failure, and the callback runs only on a parsed 200 reply.
     */
    public void GetPrivacyContent(final IResponse.getResponseData<String> responseData) {
        progressDialog.show();
        final String url = "https://panel.app-backend.example/api/v1/SettingApi/GetPrivacyContent";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetPrivacyContent => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                responseData.fetch(data.getString("privacyContent"));
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetPrivacyContent => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " GetPrivacyContent => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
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

    /**
     * Same flow again, reading "resourceContent" from "data". A missing key or a non-200 status
     * gives the connection-error toast and skips the callback.
     */
    public void GetResourceContent(final IResponse.getResponseData<String> responseData) {
        progressDialog.show();
        final String url = "https://panel.app-backend.example/api/v1/SettingApi/GetResourceContent";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {
                            LogHelper.d(Tag, " GetResourceContent => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                responseData.fetch(data.getString("resourceContent"));
                            } else {
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetResourceContent => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " GetResourceContent => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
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

    /**
     * Incremental sync. The four stored version codes go out as query values. Categories,
     * sentences, about and words are each handed to their own callback. After the words step, the
     * version codes from this response replace the stored ones. No dialog is shown by this method.
     */
    public void GetUpdates(final IResponse.getResponseData<List<DataModelCategory>> responseDataCategories,
                           final IResponse.getResponseData<List<DataModelWord>> responseDataWords,
                           final IResponse.getResponseData<List<DataModelSentence>> responseDataSentences,
                           final IResponse.getResponseData<DataModelAbout> responseDataAbout) {
        // Logs the four stored version codes before they are put into the query, so a sync can be
        // traced against what was sent.
        LogHelper.d(Tag, "CvCode" + Repository.getCvCode(context));
        LogHelper.d(Tag, "WvCode" + Repository.getWvCode(context));
        LogHelper.d(Tag, "SvCode" + Repository.getSvCode(context));
        LogHelper.d(Tag, "ACode" + Repository.getACode(context));
        String url_ = "https://panel.app-backend.example/api/v1/SettingApi/GetUpdates?cvCode=%s&wvCode=%s&svCode=%s&aCode=%s";
        // The arguments follow the placeholder order cv, wv, sv, a. For example, stored codes 3,
        // 7, 2 and 1 give "?cvCode=3&wvCode=7&svCode=2&aCode=1".
        String url = String.format(url_, Repository.getCvCode(context),
                Repository.getWvCode(context), Repository.getSvCode(context), Repository.getACode(context));
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is neither shown nor dismissed on the success path of this
                        // listener, so a sync can run behind other screens.
                        try {
                            LogHelper.d(Tag, " GetUpdates => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                // for categories
                                JSONArray categories = data.getJSONArray("categories");
                                // An empty array means nothing changed. The stored categories stay
                                // and the category callback does not run.
                                if (categories != null && categories.length() != 0) {
                                    // Stored categories are cleared only once the server has sent
                                    // a non-empty replacement set and every item has been parsed. A
                                    // JSONException inside the loop leaves the table as it was.
                                    List<DataModelCategory> categoryList = new ArrayList<>();
                                    for (int i = 0; i < categories.length(); i++) {
                                        JSONObject catItem = categories.getJSONObject(i);
                                        DataModelCategory dataModelCategory = new DataModelCategory();
                                        dataModelCategory.setOriginalId(catItem.getInt("id"));
                                        dataModelCategory.setTitleAr(catItem.getString("titleAr"));
                                        dataModelCategory.setTitleFa(catItem.getString("titleFa"));
                                        // The cleaned title is derived from the same "titleAr"
                                        // value through Utility.RemoveArabsLetters and stored next
                                        // to the raw one.
                                        dataModelCategory.setTitleArClean(Utility.RemoveArabsLetters(catItem.getString("titleAr")));
                                        dataModelCategory.setImageUrl(catItem.getString("imageUrl"));
                                        dataModelCategory.setWordCount(catItem.getLong("wordCount"));
                                        dataModelCategory.setFree(catItem.getBoolean("isFree"));
                                        dataModelCategory.setSentenceCount(catItem.getLong("sentenceCount"));
                                        categoryList.add(dataModelCategory);
                                    }
                                    // The table is emptied before fetch, so whatever the callback
                                    // stores goes into an empty table.
                                    dataBaseHelper.DeleteCategoriesData();
                                    responseDataCategories.fetch(categoryList);
                                }
                                // for sentences
                                JSONArray sentences = data.getJSONArray("sentences");
                                // An empty sentences array leaves the stored sentences untouched
                                // and skips their callback.
                                if (sentences != null && sentences.length() != 0) {
                                    List<DataModelSentence> sentenceList = new ArrayList<>();
                                    for (int i = 0; i < sentences.length(); i++) {
                                        JSONObject sentenceItem = sentences.getJSONObject(i);
                                        DataModelSentence dataModelSentence = new DataModelSentence();
                                        dataModelSentence.setOriginalId(sentenceItem.getInt("id"));
                                        dataModelSentence.setTitle(sentenceItem.getString("title"));
                                        dataModelSentence.setTitleClean(Utility.RemoveArabsLetters(sentenceItem.getString("title")));
                                        dataModelSentence.setTitleMean(sentenceItem.getString("titleMean"));
                                        dataModelSentence.setDescription(sentenceItem.getString("description"));
                                        dataModelSentence.setVoiceUrl(sentenceItem.getString("voiceUrl"));
                                        dataModelSentence.setFkCategoryId(sentenceItem.getInt("fkCategoryId"));
                                        // The title is set only when "tbl_Category" is present and not
                                        // null. If its value is not a JSON object, getJSONObject throws
                                        // and the rest of the sync is abandoned.
                                        if (!sentenceItem.isNull("tbl_Category")) {
                                            dataModelSentence.setCategoryTitle(sentenceItem.getJSONObject("tbl_Category").getString("titleFa"));
                                        }
                                        sentenceList.add(dataModelSentence);
                                    }
                                    // All sentences are parsed before this delete, so a bad item
                                    // anywhere in the array leaves the old sentence rows in place.
                                    dataBaseHelper.DeleteSentencesData();
                                    responseDataSentences.fetch(sentenceList);
                                }
                                // for about
                                JSONObject about = data.getJSONObject("about");
                                if (about != null) {
                                    DataModelAbout modelAbout = new DataModelAbout();
                                    modelAbout.setInstagramAcc1(about.getString("instagramAcc1"));
                                    modelAbout.setInstagramAcc2(about.getString("instagramAcc2"));
                                    modelAbout.setYouTubeChannelName(about.getString("youTubeChannelName"));
                                    modelAbout.setYouTubeChannelUrl(about.getString("youTubeChannelUrl"));
                                    modelAbout.setEmail(about.getString("email"));
                                    modelAbout.setPhone(about.getString("phone"));
                                    modelAbout.setWebSite(about.getString("website"));
                                    modelAbout.setAbout(about.getString("about"));
                                    modelAbout.setOwnerImageUrl(about.getString("ownerImageUrl"));
                                    modelAbout.setIntroduceVideoUrl(about.getString("introduceVideoUrl"));
                                    modelAbout.setOwnerName(about.getString("ownerName"));
                                    // No local table is cleared for about data here; storing it is
                                    // left entirely to the callback.
                                    responseDataAbout.fetch(modelAbout);
                                }
                                // words
                                JSONArray words = data.getJSONArray("words");
                                // A toast with the number of received words appears on every
                                // successful sync, including a count of 0.
                                Toast.makeText(context, " length " + words.length(), Toast.LENGTH_SHORT).show();
                                if (words != null && words.length() != 0) {
                                    // Stored words are cleared only when a non-empty replacement
                                    // has arrived and been parsed.
                                    List<DataModelWord> wordList = new ArrayList<>();
                                    for (int i = 0; i < words.length(); i++) {
                                        JSONObject wordItem = words.getJSONObject(i);
                                        DataModelWord dataModelWord = new DataModelWord();
                                        dataModelWord.setOriginalId(wordItem.getInt("id"));
                                        dataModelWord.setTitleAr(wordItem.getString("titleAr"));
                                        dataModelWord.setTitleArClean(Utility.RemoveArabsLetters(wordItem.getString("titleAr")));
                                        dataModelWord.setTitleFa(wordItem.getString("titleFa"));
                                        dataModelWord.setVoiceUrl(wordItem.getString("voiceUrl"));
                                        dataModelWord.setFkCategoryId(wordItem.getInt("fkCategoryId"));
                                        if (!wordItem.isNull("tbl_Category")) {
                                            dataModelWord.setCategoryTitle(wordItem.getJSONObject("tbl_Category").getString("titleFa"));
                                        }
                                        wordList.add(dataModelWord);
                                    }
                                    // Delete-then-fetch again, so the word table is replaced as a
                                    // whole rather than merged item by item.
                                    dataBaseHelper.DeleteWordsData();
                                    responseDataWords.fetch(wordList);
                                }
                                //after update set version code
                                Repository.setACode(context, data.getLong("aboutUpdateVersionCode"));
                                // These writes run after every section has been parsed and passed
                                // to its callback. All four "...UpdateVersionCode" keys must be
                                // present, or a JSONException stops the method partway through the
                                // writes.
                                Repository.setCvCode(context, data.getLong("categoryUpdateVersionCode"));
                                // For example, if "wordUpdateVersionCode" is missing, aCode and
                                // cvCode are already saved while wvCode and svCode keep their old
                                // values. The next GetUpdates then sends the new values for the
                                // first two and the old ones for the last two.
                                Repository.setWvCode(context, data.getLong("wordUpdateVersionCode"));
                                Repository.setSvCode(context, data.getLong("sentenceUpdateVersionCode"));
                            } else {
                                // A non-200 status touches no table and no code. It shows a toast
                                // and logs the same text.
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                LogHelper.e(Tag, "GetUpdates => catch error" + context.getString(R.string.error_connection));
                            }
                        } catch (JSONException e) {
                            // This catch may run after earlier sections already finished. For
                            // example, if a sentence item lacks "title", categories have been
                            // cleared and handed to their callback, but sentences, about, words
                            // and every version code stay as they were.
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetUpdates => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed here even though this method never shows it; the
                        // shared instance may have been opened by another call.
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " CheckAppVersion => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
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

    /**
     * Downloads every word page by page, starting from the page given, which is expected to be 1.
     * Each word is stored with AddWordData and no callback is used. When an empty page arrives,
     * the method opens MainActivity. The context must be an AppCompatActivity for that final step.
     */
    public void GetWordsUpdates(final int page) {
        // Only the first page shows the dialog, so the later self-calls reuse the one already on
        // screen instead of opening it again.
        if (page == 1) {
            // Replaces the dialog title for this download. The new title stays on the shared
            // dialog afterwards.
            progressDialog.setTitle(context.getString(R.string.loading_main_data));
            progressDialog.show();
        }
        String url_ = "https://panel.app-backend.example/api/v1/SettingApi/GetWordsUpdates?page=%s";
        // The page number goes straight into the query, so page 3 produces "?page=3".
        String url = String.format(url_, page);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            LogHelper.d(Tag, " GetWordsUpdates => response " + response);
                            if (response.getInt("status") == 200) {
                                JSONObject data = response.getJSONObject("data");
                                JSONArray words = data.getJSONArray("words");
                                // A toast with the page's item count appears for every page,
                                // including the empty one that ends the chain.
                                Toast.makeText(context, " length " + words.length(), Toast.LENGTH_SHORT).show();
                                // An empty page is the only normal end of the chain. For example,
                                // with 50 words on pages 1 to 3 and none on page 4, this runs four
                                // requests, pauses three times, makes 150 AddWordData calls and
                                // then opens MainActivity.
                                if (words == null || words.length() == 0) {
                                    LogHelper.e(Tag, "GetWordsUpdates => word data ended");
                                    progressDialog.dismiss();
                                    // The cast throws ClassCastException if the context is not an
                                    // activity, so the dialog would already be dismissed but no
                                    // screen would open.
                                    context.startActivity(new Intent((AppCompatActivity) context, MainActivity.class));
                                    return;
                                }
                                // Rows are inserted one by one as they are parsed. If a later item
                                // on the page fails, the rows already added stay in the database;
                                // this method removes nothing, either first or afterwards.
                                for (int i = 0; i < words.length(); i++) {
                                    JSONObject wordItem = words.getJSONObject(i);
                                    DataModelWord dataModelWord = new DataModelWord();
                                    dataModelWord.setOriginalId(wordItem.getInt("id"));
                                    dataModelWord.setTitleAr(wordItem.getString("titleAr"));
                                    dataModelWord.setTitleArClean(Utility.RemoveArabsLetters(wordItem.getString("titleAr")));
                                    dataModelWord.setTitleFa(wordItem.getString("titleFa"));
                                    dataModelWord.setVoiceUrl(wordItem.getString("voiceUrl"));
                                    dataModelWord.setFkCategoryId(wordItem.getInt("fkCategoryId"));
                                    if (!wordItem.isNull("tbl_Category")) {
                                        dataModelWord.setCategoryTitle(wordItem.getJSONObject("tbl_Category").getString("titleFa"));
                                    }
                                    dataBaseHelper.AddWordData(dataModelWord);
                                }
                                // pause, then request the next page until an empty page arrives
                                LogHelper.e(Tag, "GetWordsUpdates => wait 5 sec");
                                // Pages are requested as 1, 2, 3, and so on. Each next request is
                                // queued only after the current page has been fully stored. The
                                // pause is posted, so the main thread stays free meanwhile.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Calling the method again instead of looping gives each
                                        // page its own request, listeners and retry policy.
                                        // Because page is now above 1, the dialog is not shown
                                        // again.
                                        GetWordsUpdates(page + 1);
                                    }
                                }, 5000);
                            } else {
                                // A non-200 status ends the chain for good. No next page is
                                // requested, MainActivity is not opened and the dialog is closed.
                                progressDialog.dismiss();
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                LogHelper.e(Tag, "GetWordsUpdates => catch error" + context.getString(R.string.error_connection));
                            }
                        } catch (JSONException e) {
                            // A parse failure also ends the chain. Words stored from earlier pages
                            // and from earlier items of this page remain in the database.
                            progressDialog.dismiss();
                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, "GetWordsUpdates => catch error" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error after Volley's retries stops the download the same way:
                        // dialog closed, toast shown, no further page and no MainActivity.
                        progressDialog.dismiss();
                        String errMsg = error.toString();
                        LogHelper.e(Tag, " GetWordsUpdates => catch error" + error.getMessage());
                        String err_connection = context.getString(R.string.error_connection);
                        if (errMsg.contains("volley.NoConnectionError")) {
                            err_connection = context.getString(R.string.error_connection);
                        } else if (errMsg.contains("volley.ServerError")) {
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
        // Turning off Volley's response cache makes every page come from the network. This matters
        // when the same page number is requested again on a later run. It is the only method here
        // that does this.
        req.setShouldCache(false);
        VollyConfig.GetInstance(context).add(req);
    }
}
