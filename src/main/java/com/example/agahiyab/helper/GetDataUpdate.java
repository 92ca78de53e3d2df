/*
 * Downloads content changes from the server and stores them locally before opening MainActivity.
 * onPreExecute shows a progress dialog. doInBackground builds a GET URL from the four version
 * codes kept by Repository, queues a Volley request and blocks on a latch until the success or
 * error listener has run. onPostExecute then dismisses the dialog and starts MainActivity. On a
 * body status of 200, each non-empty list is replaced through DataBaseHelper, the about info goes
 * to OwnerAboutShared and the new codes are stored. The context must be an Activity, and for
 * onPostExecute an AppCompatActivity, because it is cast to both.
 */
package com.example.agahiyab.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.agahiyab.R;
import com.example.agahiyab.data.OwnerAboutShared;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelAbout;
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
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The execute arguments and progress values are not used, and doInBackground always returns 1.
 */
public class GetDataUpdate extends AsyncTask<Integer,Integer,Integer> {


    /**
     * Used as an Activity as well as a Context: it shows toasts, feeds Repository and
     * DataBaseHelper, runs word inserts on its UI thread and starts MainActivity.
     */
    Context context;
    private OwnerAboutShared ownerAboutShared;
    DataBaseHelper dataBaseHelper;

    /**
     * Created in the constructor, shown in onPreExecute and dismissed in onPostExecute, so it
     * stays up for the whole request and wait.
     */
    private ProgressDialog progressDialog ;
    private static final String Tag = "GetDataUpdate";
    public GetDataUpdate(Context context) {

        this.dataBaseHelper = new DataBaseHelper(context);

        this.context= context ;
        ownerAboutShared = new OwnerAboutShared(context);
        progressDialog = new ProgressDialog(context);
    }


    /**
     * Builds and queues the request, then waits until a listener has handled the response, so
     * onPostExecute runs only after the data has been saved or the error shown.
     */
    @Override
    protected Integer doInBackground(Integer... integers) {

        LogHelper.d(Tag,"CvCode"+Repository.getCvCode(context));
        LogHelper.d(Tag,"WvCode"+Repository.getWvCode(context));
        LogHelper.d(Tag,"SvCode"+Repository.getSvCode(context));
        LogHelper.d(Tag,"ACode"+Repository.getACode(context));


        // Each code fills one query parameter through %s in its string form; for example, codes 4,
        // 9, 2 and 1 give cvCode=4&wvCode=9&svCode=2&aCode=1.
        String UrlGetUpdates =String.format("https://panel.example/api/v1/SettingApi/GetUpdates?cvCode=%s&wvCode=%s&svCode=%s&aCode=%s",Repository.getCvCode(context),Repository.getWvCode(context),Repository.getSvCode(context),Repository.getACode(context));


        // Starts at one: whichever listener runs calls countDown once, which releases the await at
        // the end of this method.
        final CountDownLatch handled = new CountDownLatch(1);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, UrlGetUpdates,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            LogHelper.d(Tag, " response " + response);

                            // The status is read from the JSON body, not the HTTP code. Any other
                            // value shows the connection message and leaves data and codes
                            // unchanged; a missing "status" key goes to the JSONException catch.
                            if(response.getInt("status") == 200) {

                                JSONObject data = response.getJSONObject("data");

                                // getJSONArray throws JSONException when the key is missing, which
                                // jumps to the catch and skips every later section.
                                JSONArray categories = data.getJSONArray("categories");

                                // An empty array means no category changes, so stored categories
                                // are kept. For example, three entries cause DeleteCategoriesData
                                // to be called and then those three to be added.
                                if (categories != null && categories.length() != 0) {

                                    dataBaseHelper.DeleteCategoriesData();


                                    List<DataModelCategory> categoryList = new ArrayList<>();

                                    for (int i = 0; i < categories.length(); i++) {

                                        JSONObject jsonObject = categories.getJSONObject(i);

                                        DataModelCategory dataModelCategory = new DataModelCategory();

                                        dataModelCategory.setOriginalId(jsonObject.getInt("id"));
                                        dataModelCategory.setTitleAr(jsonObject.getString("titleAr"));
                                        dataModelCategory.setTitleFa(jsonObject.getString("titleFa"));
                                        // Utility.RemoveArabsLetters applied to the Arabic title,
                                        // stored next to the raw title.
                                        dataModelCategory.setTitleArClean(Utility.RemoveArabsLetters(jsonObject.getString("titleAr")));
                                        dataModelCategory.setImageUrl(jsonObject.getString("imageUrl"));
                                        dataModelCategory.setWordCount(jsonObject.getLong("wordCount"));
                                        dataModelCategory.setFree(jsonObject.getBoolean("isFree"));
                                        dataModelCategory.setSentenceCount(jsonObject.getLong("sentenceCount"));


                                        // Each category is written as soon as it is parsed, so a
                                        // JSONException partway through leaves the rows added so
                                        // far after the delete.
                                        dataBaseHelper.AddCategoryData(dataModelCategory);

                                    }
                                }


                                // getJSONObject throws when "about" is missing, so sentences,
                                // words and codes are then not processed.
                                JSONObject about = data.getJSONObject("about");

                                if (about != null) {


                                    DataModelAbout aboutInfo = new DataModelAbout();

                                    aboutInfo.setInstagramAcc1(about.getString("instagramAcc1"));
                                    aboutInfo.setInstagramAcc2(about.getString("instagramAcc2"));
                                    aboutInfo.setYouTubeChannelName(about.getString("youTubeChannelName"));
                                    aboutInfo.setYouTubeChannelUrl(about.getString("youTubeChannelUrl"));
                                    aboutInfo.setEmail(about.getString("email"));
                                    aboutInfo.setPhone(about.getString("phone"));
                                    aboutInfo.setWebSite(about.getString("website"));
                                    aboutInfo.setAbout(about.getString("about"));

                                    aboutInfo.setOwnerImageUrl(about.getString("ownerImageUrl"));
                                    aboutInfo.setIntroduceVideoUrl(about.getString("introduceVideoUrl"));
                                    aboutInfo.setOwnerName(about.getString("ownerName"));

                                    ownerAboutShared.setOwnerAboutInfo(aboutInfo);
                                }


                                JSONArray sentences = data.getJSONArray("sentences");

                                if(sentences != null && sentences.length() != 0)
                                {

                                    dataBaseHelper.DeleteSentencesData();

                                    for (int i = 0; i < sentences.length(); i++) {

                                        JSONObject jsonObject = sentences.getJSONObject(i);

                                        DataModelSentence dataModelSentence = new DataModelSentence();
                                        dataModelSentence.setOriginalId(jsonObject.getInt("id"));
                                        dataModelSentence.setTitle(jsonObject.getString("title"));
                                        dataModelSentence.setTitleClean(Utility.RemoveArabsLetters(jsonObject.getString("title")));
                                        dataModelSentence.setTitleMean(jsonObject.getString("titleMean"));
                                        dataModelSentence.setDescription(jsonObject.getString("description"));
                                        dataModelSentence.setVoiceUrl(jsonObject.getString("voiceUrl"));
                                        dataModelSentence.setFkCategoryId(jsonObject.getInt("fkCategoryId"));

                                        // isNull is true both when the key is absent and when it
                                        // holds JSON null, so the nested title is read only when a
                                        // value is there; otherwise CategoryTitle stays null.
                                        if(!jsonObject.isNull("tbl_Category"))
                                        {

                                            dataModelSentence.setCategoryTitle(jsonObject.getJSONObject("tbl_Category").getString("titleFa"));

                                        }

                                        dataBaseHelper.AddSentenceData(dataModelSentence);

                                    }

                                }

                                JSONArray words = data.getJSONArray("words");


                                Toast.makeText(context, " length " + words.length() , Toast.LENGTH_SHORT).show();

                                if (words != null && words.length() != 0) {

                                    // The delete runs on the current thread, while each insert
                                    // below is handed to the Activity's UI thread.
                                    dataBaseHelper.DeleteWordsData();


                                    List<DataModelWord> wordList = new ArrayList<>();

                                    for (int i = 0; i < words.length(); i++) {

                                        JSONObject jsonObject = words.getJSONObject(i);

                                        DataModelWord dataModelWord = new DataModelWord();
                                        dataModelWord.setOriginalId(jsonObject.getInt("id"));
                                        dataModelWord.setTitleAr(jsonObject.getString("titleAr"));
                                        dataModelWord.setTitleArClean(Utility.RemoveArabsLetters(jsonObject.getString("titleAr")));
                                        dataModelWord.setTitleFa(jsonObject.getString("titleFa"));
                                        dataModelWord.setVoiceUrl(jsonObject.getString("voiceUrl"));
                                        dataModelWord.setFkCategoryId(jsonObject.getInt("fkCategoryId"));

                                        if(!jsonObject.isNull("tbl_Category"))
                                        {

                                            dataModelWord.setCategoryTitle(jsonObject.getJSONObject("tbl_Category").getString("titleFa"));

                                        }

                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                LogHelper.d(Tag, " Thread");

                                                try {

                                                    // Insert errors are caught per word and only logged,
                                                    // so one failing word does not stop the others and
                                                    // never reaches the JSONException catch.
                                                    dataBaseHelper.AddWordData(dataModelWord);

                                                }catch (Exception exception) {

                                                    LogHelper.d(Tag, " error =>  " + exception.getMessage());

                                                }

                                            }
                                        });

                                    }
                                }

                                // The codes are saved after sentences and words are parsed. If a
                                // JSONException is thrown in those loops, the old codes stay
                                // stored and the next request asks for that data again.
                                Repository.setACode(context, data.getLong("aboutUpdateVersionCode"));
                                // Each code is read with getLong, and a missing key throws after
                                // the earlier ones are saved. For example, without
                                // "categoryUpdateVersionCode" the new aCode is kept and the other
                                // three stay old.
                                Repository.setCvCode(context, data.getLong("categoryUpdateVersionCode"));
                                Repository.setWvCode(context, data.getLong("wordUpdateVersionCode"));
                                Repository.setSvCode(context, data.getLong("sentenceUpdateVersionCode"));

                                }else{

                                // The stored codes are left as they were, so the next run sends
                                // the same codes.
                                Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                                LogHelper.e(Tag, " catch error "+ context.getString(R.string.error_connection));


                            }


                        } catch (JSONException e) {

                            Toast.makeText(context, context.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                            LogHelper.e(Tag, " catch error "+ e.getMessage());

                        }
                        // Placed after the try/catch, so the latch is released on success, on a
                        // non-200 status and on a JSONException alike.
                        handled.countDown();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // The error is classified by its toString text, which begins with the fully
                // qualified Volley class name.
                String error_string = error.toString();

                LogHelper.e(Tag, " CheckAppVersion => catch error" + error.getMessage());

                // The default is the connection message, so NoConnectionError and any unmatched
                // type share it. Only a ServerError switches to server_unAvailable. For example, a
                // TimeoutError gives "com.android.volley.TimeoutError", which matches neither
                // branch.
                String errorMessage = context.getString(R.string.error_connection);

                if (error_string.contains("volley.NoConnectionError")) {
                    errorMessage = context.getString(R.string.error_connection);
                } else if (error_string.contains("volley.ServerError")) {
                    errorMessage = context.getString(R.string.server_unAvailable);
                }

                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                // Released after the toast so doInBackground can return and onPostExecute can run
                // even when the request failed.
                handled.countDown();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }
        };
        // The timeout comes from VollyConfig, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(VollyConfig.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley's response cache, so each run asks the server with the current codes.
        jsonObjectRequest.setShouldCache(false);
        VollyConfig.GetInstance(context).add(jsonObjectRequest);
        try {
            // Blocks the background thread until a listener counts down. If interrupted, the error
            // is logged and 1 is returned at once, so onPostExecute may run before the response is
            // handled.
            handled.await();
        } catch (InterruptedException e) {
            LogHelper.e(Tag, " wait error " + e.getMessage());
        }

        // The value is constant and carries no result; onPostExecute only passes it to super.
        return 1;
    }

    @Override
    protected void onPreExecute() {

        progressDialog.show();
        super.onPreExecute();
    }

    /**
     * Runs once the response has been handled, so MainActivity opens on the stored data.
     */
    @Override
    protected void onPostExecute(Integer integers) {

        progressDialog.dismiss();

        // The cast requires the context to be an AppCompatActivity; the calling Activity is not
        // finished here.
        Intent intent =new Intent((AppCompatActivity)context, MainActivity.class);
        context.startActivity(intent);
        super.onPostExecute(integers);
    }
}
