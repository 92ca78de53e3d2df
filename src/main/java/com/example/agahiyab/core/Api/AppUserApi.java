package com.example.agahiyab.core.Api;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.example.agahiyab.R;
import com.example.agahiyab.core.IResponse;
import com.example.agahiyab.data.Repository;
import com.example.agahiyab.model.DataModelVerifyMobileActiveCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in by mobile code and the user's payment state. A right code stores the server's token and
 * the mobile in Repository; a refused call toasts the server's message and calls nothing back.
 */
public class AppUserApi {
    final static String Tag = "AppUserApi";
    private Context context;
    private ProgressDialog progressDialog;

    public AppUserApi(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.loading));
    }

    /**
     * Asks the server to send an activation code to the mobile; true when it was sent.
     */
    public void SendMobileActiveCode(String mobile, final IResponse.getResponseData<Boolean> responseData) {
        String url = String.format("https://api-host.example/api/v1/AppUserApi/SendMobileActiveCode?mobile=%s", Uri.encode(mobile));
        ApiCall.Send(context, progressDialog, Tag, "SendMobileActiveCode", Request.Method.POST, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                responseData.fetch(response.getBoolean("data"));
            }
        });
    }

    public void VerifyMobileActiveCode(String mobile, String code, final IResponse.getResponseData<DataModelVerifyMobileActiveCode> responseData) {
        Verify("VerifyMobileActiveCode", mobile, code, responseData);
    }

    /**
     * As VerifyMobileActiveCode, and the model also tells whether a payment is needed and its
     * price.
     */
    public void VerifyMobileActiveCodeWithPaymentStatus(String mobile, String code, final IResponse.getResponseData<DataModelVerifyMobileActiveCode> responseData) {
        Verify("VerifyMobileActiveCodeWithPaymentStatus", mobile, code, responseData);
    }

    private void Verify(String name, final String mobile, String code, final IResponse.getResponseData<DataModelVerifyMobileActiveCode> responseData) {
        String url = String.format("https://api-host.example/api/v1/AppUserApi/%s?mobile=%s&code=%s", name, Uri.encode(mobile), Uri.encode(code));
        ApiCall.Send(context, progressDialog, Tag, name, Request.Method.POST, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                JSONObject data = response.getJSONObject("data");
                DataModelVerifyMobileActiveCode model = new DataModelVerifyMobileActiveCode();
                model.setMessage(data.getString("message"));
                model.setEnableStatus(data.optBoolean("enableStatus"));
                model.setPaymentIsNeed(data.optBoolean("paymentIsNeed"));
                model.setPackagePrice(data.optLong("packagePrice"));
                Repository.setToken(context, data.getString("token"));
                Repository.setMobile(context, mobile);
                responseData.fetch(model);
            }
        });
    }

    /**
     * Asks, without a progress dialog, whether the token's user has paid.
     */
    public void CheckUserPaymentState(String token, final IResponse.getResponseData<Boolean> responseData) {
        String url = String.format("https://api-host.example/api/v1/AppUserApi/CheckUserPaymentState?token=%s", Uri.encode(token));
        ApiCall.Send(context, null, Tag, "CheckUserPaymentState", Request.Method.GET, url, new ApiCall.Parser() {
            @Override
            public void parse(JSONObject response) throws JSONException {
                responseData.fetch(response.getJSONObject("data").getBoolean("isPayed"));
            }
        });
    }
}
