package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The SDK's state: the current activity and configuration, and the context its strings come from.
 */
public class c
{
    private static Activity activity;
    private static SdkConfigure configure;
    private static Context strings;

    /**
     * Hands the SDK the current activity and its configuration.
     */
    public static void a(Activity activity, SdkConfigure configure)
    {
        c.activity = activity;
        c.configure = configure;
        c.strings = activity;
    }

    public static Activity j()
    {
        return activity;
    }

    public static SdkConfigure d()
    {
        return configure != null ? configure : SdkConfigure.createDefault();
    }

    /**
     * The local open API can be used.
     */
    public static boolean e()
    {
        return d().hasAppInfo() && d().isLocalLanguage();
    }

    /**
     * The global API can be used.
     */
    public static boolean f()
    {
        return d().hasLanguageInfo() && d().isGlobalLanguage();
    }

    public static String a(int resId)
    {
        return strings.getString(resId);
    }

    /**
     * Applies d().getLanguage() to the strings that a(resId) gives.
     */
    public static void k()
    {
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.setLocale(new Locale(d().getLanguage().getCode()));
        strings = activity.createConfigurationContext(configuration);
    }
}
