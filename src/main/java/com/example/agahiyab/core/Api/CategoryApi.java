/*
 * The two public methods differ only in the endpoint name. GetCategories puts that name into the
 * URL path and also passes it to ApiCall.Send as the name used in log lines. For a body status of
 * 200 the parser here reads every element of "data" into a DataModelCategory and hands the list to
 * the callback. Any other status, a malformed element or a network error ends in a toast instead.
 */
package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.example.agahiyab.R;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.model.DataModelCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the category endpoints. A call shows the progress dialog until its answer arrives; the
 * callback gets one page of categories whose title contains the given title (all when it is
 * empty), and an empty list past the last page.
 */
public class CategoryApi {
    final static String Tag = "CategoryApi";
    private Context context;
    private ProgressDialog progressDialog;

    public CategoryApi(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading));
    }

    public void GetWordCategories(String title, int page, final IResponse.getResponseData<List<DataModelCategory>> responseData) {
        GetCategories("GetWordCategories", title, page, responseData);
    }

    public void GetSentenceCategories(String title, int page, final IResponse.getResponseData<List<DataModelCategory>> responseData) {
        GetCategories("GetSentenceCategories", title, page, responseData);
    }

    private void GetCategories(String name, String title, int page, final IResponse.getResponseData<List<DataModelCategory>> responseData) {
        // The title goes through Uri.encode, so an empty title on page 1 gives "title=&page=1",
        // and a Persian or Arabic title is sent as percent-encoded UTF-8.
        String url = String.format("https://api-host.example/api/v1/CategoryApi/%s?title=%s&page=%s", name, Uri.encode(title), page);
        ApiCall.Send(context, progressDialog, Tag, name, Request.Method.GET, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                JSONArray categories = response.getJSONArray("data");
                List<DataModelCategory> categoryList = new ArrayList<>();
                // Each field is read with a getter that throws when it is absent, so one malformed
                // category makes ApiCall toast error_connection and the whole page is dropped.
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject jsonObject = categories.getJSONObject(i);
                    DataModelCategory category = new DataModelCategory();
                    // The server's id is the one the category's words and sentences are asked by.
                    category.setId(jsonObject.getInt("id"));
                    category.setTitleFa(jsonObject.getString("titleFa"));
                    category.setTitleAr(jsonObject.getString("titleAr"));
                    category.setImageUrl(jsonObject.getString("imageUrl"));
                    // wordCount and sentenceCount are read as long, while the id above is read as
                    // int.
                    category.setWordCount(jsonObject.getLong("wordCount"));
                    category.setSentenceCount(jsonObject.getLong("sentenceCount"));
                    // Here isFree is required on every category, whereas SentenceApi reads the
                    // free flag only when its nested category object is present.
                    category.setFree(jsonObject.getBoolean("isFree"));
                    categoryList.add(category);
                }
                // The list keeps the server's order and is handed over even when empty.
                responseData.fetch(categoryList);
            }
        });
    }
}
