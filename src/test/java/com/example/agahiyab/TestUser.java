package com.example.agahiyab;

import android.content.Context;

import com.example.agahiyab.core.Api.AppUserApi;
import com.example.agahiyab.data.Repository;

import java.util.concurrent.atomic.AtomicBoolean;

/** Signs a user in through AppUserApi for the tests that need a token. */
public class TestUser {

    /** Returns the stored token; context must be an Activity (the Api shows a ProgressDialog). */
    public static String signIn(Context context, String mobile) throws Exception {
        AppUserApi api = new AppUserApi(context);
        AtomicBoolean sent = new AtomicBoolean(), verified = new AtomicBoolean();
        api.SendMobileActiveCode(mobile, sent::set);
        StandIn.waitUntil(sent::get);
        api.VerifyMobileActiveCode(mobile, StandIn.server().codeFor(mobile), model -> verified.set(true));
        StandIn.waitUntil(verified::get);
        return Repository.getToken(context);
    }
}
