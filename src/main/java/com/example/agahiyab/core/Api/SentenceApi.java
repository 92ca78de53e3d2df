/*
 * Both public methods only build a URL, one filtered by category and one over all sentences. They
 * share GetSentences, which sends a GET through ApiCall.Send with this instance's progress dialog.
 * For a body status of 200 the parser turns each element of "data" into a DataModelSentence and
 * passes the list to the callback. The category title and free flag are added only when the
 * element carries a non-null tbl_Category object. Other statuses, malformed elements and network
 * errors end in a toast, and the callback is not called.
 */
package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.example.agahiyab.R;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.model.DataModelSentence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the sentence endpoints, as WordApi does the word ones: one page of sentences whose
 * meaning or Arabic text (without diacritics) contains the title, an empty list past the last
 * page.
 */
public class SentenceApi {
    final static String Tag = "SentenceApi";
    private Context context;
    private ProgressDialog progressDialog;

    public SentenceApi(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading));
    }

    public void GetSentencesByCategoryIdAndTitle(long categoryId, String title, int page, final IResponse.getResponseData<List<DataModelSentence>> responseData) {
        // categoryId and page go in as plain digits and only the title is encoded, so category 3
        // with an empty title on page 1 gives "CategoryId=3&title=&page=1".
        String url = String.format("https://api-host.example/api/v1/SentenceApi/GetSentencesByCategoryIdAndTitle?CategoryId=%s&title=%s&page=%s", categoryId, Uri.encode(title), page);
        GetSentences("GetSentencesByCategoryIdAndTitle", url, responseData);
    }

    public void GetAllSentences(String title, int page, final IResponse.getResponseData<List<DataModelSentence>> responseData) {
        String url = String.format("https://api-host.example/api/v1/SentenceApi/GetAllSentences?title=%s&page=%s", Uri.encode(title), page);
        GetSentences("GetAllSentences", url, responseData);
    }

    /**
     * name is used only in ApiCall's log lines; the endpoint itself is already fixed in the url
     * the caller built.
     */
    private void GetSentences(String name, String url, final IResponse.getResponseData<List<DataModelSentence>> responseData) {
        ApiCall.Send(context, progressDialog, Tag, name, Request.Method.GET, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                JSONArray sentences = response.getJSONArray("data");
                List<DataModelSentence> sentenceList = new ArrayList<>();
                for (int i = 0; i < sentences.length(); i++) {
                    JSONObject jsonObject = sentences.getJSONObject(i);
                    DataModelSentence sentence = new DataModelSentence();
                    // id, title, titleMean, description and voiceUrl are all required, and a
                    // single missing one drops the whole page through ApiCall's JSONException
                    // toast.
                    sentence.setId(jsonObject.getInt("id"));
                    sentence.setTitle(jsonObject.getString("title"));
                    sentence.setTitleMean(jsonObject.getString("titleMean"));
                    sentence.setDescription(jsonObject.getString("description"));
                    sentence.setVoiceUrl(jsonObject.getString("voiceUrl"));
                    // isNull is true both when tbl_Category is absent and when it is JSON null.
                    // Such a sentence keeps DataModelSentence's own defaults for category title
                    // and free flag instead of failing the page.
                    if (!jsonObject.isNull("tbl_Category")) {
                        sentence.setCategoryTitle(jsonObject.getJSONObject("tbl_Category").getString("titleFa"));
                        // Inside a present category object, isFree is required just as titleFa is.
                        sentence.setFree(jsonObject.getJSONObject("tbl_Category").getBoolean("isFree"));
                    }
                    sentenceList.add(sentence);
                }
                responseData.fetch(sentenceList);
            }
        });
    }
}
