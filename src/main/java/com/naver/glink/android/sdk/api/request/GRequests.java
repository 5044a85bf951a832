/*
 * Builds requests to the global API from the configuration that c.d() returns, using its
 * languageInfo credentials for each one.
 */
package com.naver.glink.android.sdk.api.request;

import android.app.Activity;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.api.GResponses;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.c;
import com.naver.glink.android.sdk.model.LanguageCode;

/**
 * The global API, with languageInfo's client id and secret.
 */
public class GRequests
{
    /**
     * The info of the channel in that language; null or NONE asks for the default channel.
     */
    public static Request<Responses.CafeResponse> cafeRequest(LanguageCode languageCode)
    {
        // For example, ENGLISH gives the URL globalApiUrl + "/cafe/channel?language=en", while
        // null and NONE both give the bare "/cafe/channel".
        String query = languageCode == null || languageCode == LanguageCode.NONE ? "" : "?language=" + languageCode.getCode();
        return new Request<Responses.CafeResponse>(Method.GET, c.d().serverUrls.globalApiUrl + "/cafe/channel" + query, c.d().languageInfo, Responses.CafeResponse.class);
    }

    public static Request<GResponses.ConnectionsResponse> connectionsRequest()
    {
        return new Request<GResponses.ConnectionsResponse>(Method.GET, c.d().serverUrls.globalApiUrl + "/cafe/connections", c.d().languageInfo, GResponses.ConnectionsResponse.class);
    }

    public static void executeStaticsRequest(Activity context, String action)
    {
        // Sent with no listener, so the outcome is not reported to anyone.
        Request.executeStaticsRequest(context, c.d().serverUrls.globalApiUrl, c.d().languageInfo, action);
    }
}
