package com.naver.glink.android.sdk.api.request;

import android.app.Activity;
import android.net.Uri;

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
        return new Request<Responses.CafeResponse>(Method.GET, c.d().serverUrls.openApiUrl + "/cafe/info", c.d().appInfo, Responses.CafeResponse.class);
    }

    public static void executeStaticsRequest(Activity context, String action)
    {
        new Request<Responses.Response>(Method.POST, c.d().serverUrls.openApiUrl + "/cafe/statistics?action=" + Uri.encode(action), c.d().appInfo, Responses.Response.class)
            .execute(context, null);
    }
}
