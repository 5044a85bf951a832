/*
 * Builds requests to the local open API from c.d(), using its appInfo credentials rather than
 * languageInfo.
 */
package com.naver.glink.android.sdk.api.request;

import android.app.Activity;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.c;

/**
 * The local open API, with appInfo's client id and secret.
 */
public class Requests
{
    public static Request<Responses.CafeResponse> cafeRequest()
    {
        // Unlike GRequests.cafeRequest, it takes no language and asks for /cafe/info.
        return new Request<Responses.CafeResponse>(Method.GET, c.d().serverUrls.openApiUrl + "/cafe/info", c.d().appInfo, Responses.CafeResponse.class);
    }

    public static void executeStaticsRequest(Activity context, String action)
    {
        Request.executeStaticsRequest(context, c.d().serverUrls.openApiUrl, c.d().appInfo, action);
    }
}
