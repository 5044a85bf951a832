/*
 * Callbacks that Request and CacheRequest call in pairs: success or failure, followed by
 * onFinally.
 */
package com.naver.glink.android.sdk.api.listener;

import com.android.volley.VolleyError;

/**
 * onSuccess or onFailure, then onFinally.
 */
public interface RequestListener<T>
{
    void onSuccess(T response);

    void onFailure(T response, VolleyError error);

    void onFinally(T response, VolleyError error);
}
