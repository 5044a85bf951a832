/*
 * Sends a statics action through Requests when c.e() holds, otherwise through GRequests when c.f()
 * holds; with no activity from c.j(), or neither flag set, nothing is sent.
 */
package com.naver.glink.android.sdk.api;

import android.app.Activity;

import com.naver.glink.android.sdk.api.request.GRequests;
import com.naver.glink.android.sdk.api.request.Requests;
import com.naver.glink.android.sdk.c;

public class Statics
{
    public static void sendRequest(String action)
    {
        Activity context = c.j();
        if (context != null)
        {
            if (c.e())
            {
                Requests.executeStaticsRequest(context, action);
            }
            else if (c.f())
            {
                GRequests.executeStaticsRequest(context, action);
            }
        }
    }
}
