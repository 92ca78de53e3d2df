/*
 * Builds each offer endpoint's URL from the token in Repository and the caller's values, then
 * hands it to ApiCall.Send. ApiCall.Send's parser turns the body's "data" into a Boolean or a list
 * for the callback. A body status other than 200, a missing field or a failed request ends in a
 * toast, and the callback is never called. All three calls share one progress dialog: ApiCall
 * shows it while a request runs and dismisses it when the answer or error arrives.
 */
package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.example.agahiyab.R;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelUserOffer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's offers (suggestions). Every call sends the stored token.
 */
public class AppUserOfferApi {
    final static String Tag = "AppUserOfferApi";
    private Context context;
    private ProgressDialog progressDialog;

    public AppUserOfferApi(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        // The title is set once here and every call of this instance reuses the same dialog, so
        // two overlapping calls show one dialog and the first answer to arrive dismisses it.
        progressDialog.setTitle(context.getString(R.string.loading));
    }

    public void AddUserOffer(String description, final IResponse.getResponseData<Boolean> responseData) {
        // The token is read from Repository when the call is made, so a sign-in done after this
        // object was built is used. Uri.encode escapes spaces and '&' in the description so it
        // stays one query value.
        String url = String.format("https://api-host.example/api/v1/AppUserOfferApi/AddUserOffer?token=%s&description=%s",
                Uri.encode(Repository.getToken(context)), Uri.encode(description));
        ApiCall.Send(context, progressDialog, Tag, "AddUserOffer", Request.Method.POST, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                responseData.fetch(response.getBoolean("data"));
            }
        });
    }

    /**
     * One page of the user's offers, newest first; an empty list past the last page.
     */
    public void GetUserOffers(int page, final IResponse.getResponseData<List<DataModelUserOffer>> responseData) {
        // page is formatted with %s into its decimal digits, so page 2 gives "&page=2".
        String url = String.format("https://api-host.example/api/v1/AppUserOfferApi/GetUserOffers?token=%s&page=%s",
                Uri.encode(Repository.getToken(context)), page);
        ApiCall.Send(context, progressDialog, Tag, "GetUserOffers", Request.Method.GET, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                JSONArray offers = response.getJSONArray("data");
                List<DataModelUserOffer> offerList = new ArrayList<>();
                // A missing id, description or status throws JSONException, which ApiCall catches
                // and toasts, so one bad item loses the whole page and the callback is not called.
                for (int i = 0; i < offers.length(); i++) {
                    JSONObject jsonObject = offers.getJSONObject(i);
                    DataModelUserOffer offer = new DataModelUserOffer();
                    offer.setId(jsonObject.getLong("id"));
                    offer.setDescription(jsonObject.getString("description"));
                    offer.setStatus(jsonObject.getInt("status"));
                    offerList.add(offer);
                }
                responseData.fetch(offerList);
            }
        });
    }

    public void DeleteAppUserOffer(long id, final IResponse.getResponseData<Boolean> responseData) {
        // The long id goes in as plain digits, for example 9876543210 stays 9876543210, so it
        // needs no Uri.encode as the token does.
        String url = String.format("https://api-host.example/api/v1/AppUserOfferApi/DeleteAppUserOffer?token=%s&id=%s",
                Uri.encode(Repository.getToken(context)), id);
        ApiCall.Send(context, progressDialog, Tag, "DeleteAppUserOffer", Request.Method.POST, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                responseData.fetch(response.getBoolean("data"));
            }
        });
    }
}
