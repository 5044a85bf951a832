/*
 * Wraps a request built by createRequest so that its last successful response is kept and reused.
 * execute answers straight from that response while its tag equals the caller's tag. Otherwise it
 * sends a fresh request, and a success replaces the kept response.
 */
package com.naver.glink.android.sdk.api;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.api.request.Request;

/**
 * Holds the last response; execute answers from it while its tag matches.
 */
public abstract class CacheRequest<T extends Responses.Response>
{
    /**
     * Null until a first success or a setCachedResponse(null). Only one response is kept, so
     * loading under another tag evicts the previous one.
     */
    private T cachedResponse;

    public abstract Request<T> createRequest();

    public T getCachedResponse()
    {
        return cachedResponse;
    }

    public void setCachedResponse(T cachedResponse)
    {
        this.cachedResponse = cachedResponse;
    }

    /**
     * A new response is tagged and cached before the listener's onSuccess; a failure leaves the
     * cache as it was.
     */
    public void execute(Activity context, final String tag, final RequestListener<T> listener)
    {
        // On a hit, both callbacks run at once on the caller's thread, before execute returns.
        if (cachedResponse != null && tag.equals(cachedResponse.getTag()))
        {
            listener.onSuccess(cachedResponse);
            listener.onFinally(cachedResponse, null);
            return;
        }

        createRequest().execute(context, new RequestListener<T>()
        {
            @Override
            public void onSuccess(T response)
            {
                // Tagging before caching lets the next execute with the same tag hit the check
                // above. onFinally arrives separately, from the inner request's own call.
                response.setTag(tag);
                cachedResponse = response;
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(T response, VolleyError error)
            {
                listener.onFailure(response, error);
            }

            @Override
            public void onFinally(T response, VolleyError error)
            {
                listener.onFinally(response, error);
            }
        });
    }
}
