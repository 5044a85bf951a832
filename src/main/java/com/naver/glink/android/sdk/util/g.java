package com.naver.glink.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored language setting.
 */
public class g
{
    private static final String KEY = "language";

    /**
     * The stored language code, null when none is stored or there is no context.
     */
    public static String a(Context context)
    {
        return context != null ? b(context).getString(KEY, null) : null;
    }

    public static void a(Context context, String code)
    {
        b(context).edit().putString(KEY, code).apply();
    }

    private static SharedPreferences b(Context context)
    {
        return context.getSharedPreferences("glink_sdk", Context.MODE_PRIVATE);
    }
}
