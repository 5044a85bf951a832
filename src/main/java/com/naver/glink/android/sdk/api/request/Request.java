/*
 * A Volley request that sends the client id and secret as headers, parses the UTF-8 body into T
 * with a shared Gson, and forwards the outcome to an optional RequestListener. Every instance goes
 * through one lazily created RequestQueue. execute stores the listener before queueing, so
 * delivery always sees the listener it was given.
 */
package com.naver.glink.android.sdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.naver.glink.android.sdk.SdkConfigure;
import com.naver.glink.android.sdk.api.Responses;
import com.naver.glink.android.sdk.api.listener.RequestListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose JSON answer is parsed into T and handed to a RequestListener.
 */
public class Request<T> extends com.android.volley.Request<T>
{
    private static final Gson GSON = new Gson();
    /**
     * Created on the first execute from the application context and then kept, so it does not hold
     * the activity passed in.
     */
    private static RequestQueue queue;

    private final Class<T> type;
    private final Map<String, String> headers = new HashMap<String, String>();
    private RequestListener<T> listener;

    /**
     * Sends the client's id and secret with the request. Volley's own cache is off: responses are
     * cached by CacheRequest.
     */
    Request(int method, String url, SdkConfigure.ClientInfo clientInfo, Class<T> type)
    {
        // A null error listener is passed because deliverError is overridden below.
        super(method, url, null);
        setShouldCache(false);
        this.type = type;
        // The credentials are copied into the headers once, so later configuration changes do not
        // affect a request that is already built.
        headers.put("X-Client-Id", clientInfo.clientId);
        headers.put("X-Client-Secret", clientInfo.clientSecret);
    }

    /**
     * Sends one statistics action to the API at apiUrl, with no listener.
     */
    static void executeStaticsRequest(Context context, String apiUrl, SdkConfigure.ClientInfo clientInfo, String action)
    {
        // Uri.encode escapes the action, so "a b" is sent as action=a%20b.
        new Request<Responses.Response>(Method.POST, apiUrl + "/cafe/statistics?action=" + Uri.encode(action), clientInfo, Responses.Response.class)
            .execute(context, null);
    }

    /**
     * Runs on the SDK's one request queue; the listener is optional.
     */
    public void execute(Context context, RequestListener<T> listener)
    {
        this.listener = listener;
        // Synchronized on the class so that two threads making the first call cannot create two
        // queues.
        synchronized (Request.class)
        {
            if (queue == null)
            {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        queue.add(this);
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return headers;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            String json = new String(response.data, StandardCharsets.UTF_8);
            // A null cache entry keeps Volley from caching. A malformed body throws Gson's
            // JsonSyntaxException, a RuntimeException, which becomes a ParseError below.
            return Response.success(GSON.fromJson(json, type), null);
        }
        catch (RuntimeException e)
        {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response)
    {
        if (listener != null)
        {
            listener.onSuccess(response);
            listener.onFinally(response, null);
        }
    }

    @Override
    public void deliverError(VolleyError error)
    {
        if (listener != null)
        {
            // A failure has no parsed body, so the response argument is null here.
            listener.onFailure(null, error);
            listener.onFinally(null, error);
        }
    }
}
