/*
 * Robolectric tests of the community SDK against the local ApiServer. They cover configuration
 * URLs and language choice, cached cafe loads through CacheRequests for the local and global APIs,
 * failures, and where statistics go. Each test starts a server on a fresh port, points the JVM's
 * HTTP proxy at it and clears every cache. It then sets the SDK state with c.a before making
 * requests, and await drives the main looper that delivers the results.
 */
package com.naver.glink.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.naver.glink.android.sdk.SdkConfigure.BuildPhase;
import com.naver.glink.android.sdk.SdkConfigure.ClientInfo;
import com.naver.glink.android.sdk.api.CacheRequests;
import com.naver.glink.android.sdk.api.GResponses.ConnectionsResponse;
import com.naver.glink.android.sdk.api.Responses.CafeResponse;
import com.naver.glink.android.sdk.api.Statics;
import com.naver.glink.android.sdk.api.listener.RequestListener;
import com.naver.glink.android.sdk.model.LanguageCode;
import com.naver.glink.android.sdk.stub.ApiServer;
import com.naver.glink.android.sdk.util.g;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SdkTest
{
    private ApiServer server;
    private Activity activity;

    /** Records the listener's calls. */
    static class Recorder<T> implements RequestListener<T>
    {
        /**
         * Kept in call order, so tests compare it with lists such as onSuccess then onFinally.
         */
        final List<String> calls = new ArrayList<String>();
        T response;

        public void onSuccess(T response)
        {
            this.response = response;
            calls.add("onSuccess");
        }

        public void onFailure(T response, VolleyError error)
        {
            calls.add("onFailure");
        }

        public void onFinally(T response, VolleyError error)
        {
            calls.add("onFinally");
        }
    }

    /** Runs the main looper, where Volley delivers, until done holds or ten seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException
    {
        // 1000 rounds of a 10 ms sleep make the ten seconds. On a timeout it returns quietly, and
        // the caller's asserts report the failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the API stand-in with one community and points the JVM's HTTP proxy at it. */
    public static ApiServer startServer() throws Exception
    {
        // One community with client id "game" and secret "secret". It has channel 100, notice menu
        // 7 and event menu -2 for /cafe/info, and global channels 201 in "en" and 202 in "ja",
        // with 201 as the default.
        ApiServer server = new ApiServer(new ApiServer.Community("game", "secret", 100, 7, -2, 201, "en", 202, "ja"));
        // Only http URLs go through http.proxyHost, which is why configure uses the DEV phase,
        // whose URLs the first test shows are plain http.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    public static SdkConfigure configure(int appEnabled, int languageEnabled, String secret)
    {
        // Each flag is the first ClientInfo argument, and 0 makes that info unusable. For example,
        // configure(1, 0, ...) has app info but no language info.
        return SdkConfigure.toBuilder(null).setBuildPhase(BuildPhase.DEV)
                .setAppInfo(new ClientInfo(appEnabled, "game", secret))
                .setLanguageInfo(new ClientInfo(languageEnabled, "game", secret)).build();
    }

    @Before
    public void setUp() throws Exception
    {
        server = startServer();
        activity = Robolectric.setupActivity(Activity.class);
        // The caches are static in CacheRequests and would otherwise carry over from one test to
        // the next.
        CacheRequests.clearAllCaches();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    private Recorder<CafeResponse> load(LanguageCode languageCode) throws InterruptedException
    {
        final Recorder<CafeResponse> recorder = new Recorder<CafeResponse>();
        CacheRequests.loadCafeResponse(activity, languageCode, recorder);
        // Waiting for onFinally covers both the success and the failure order.
        await(() -> recorder.calls.contains("onFinally"));
        return recorder;
    }

    @Test
    public void urlsFollowThePhaseAndOnlyExactOpenApiUrlsAreApiHosts()
    {
        SdkConfigure dev = configure(1, 0, "secret");
        assertEquals("http://dev.openapi.naver.com", dev.serverUrls.openApiUrl);
        assertEquals("http://dev-global.apis.naver.com", dev.serverUrls.globalApiUrl);
        assertTrue(dev.hasAppInfo());
        assertFalse(dev.hasLanguageInfo());

        SdkConfigure real = SdkConfigure.toBuilder(dev).setBuildPhase(BuildPhase.REAL).build();
        assertEquals("https://global.apis.naver.com", real.serverUrls.globalApiUrl);
        assertTrue(real.isApiHost("https://openapi.naver.com"));
        assertTrue(real.isApiHost("http://openapi.naver.com"));
        // A bare host without a scheme is not an API host, and neither is the DEV open API URL
        // under REAL.
        assertFalse(real.isApiHost("openapi.naver.com"));
        assertFalse(real.isApiHost(dev.serverUrls.openApiUrl));
        assertFalse(SdkConfigure.createDefault().hasAppInfo());
    }

    @Test
    public void languageIsKoreanWithoutLanguageInfoElseTheStoredOneBeforeTheDefault()
    {
        c.a(activity, SdkConfigure.toBuilder(configure(1, 0, "secret")).setDefaultLanguage("en").build());
        // Without language info, the default "en" is ignored and KOREAN is used.
        assertEquals(LanguageCode.KOREAN, c.d().getLanguage());
        assertTrue(c.d().isLocalLanguage());

        c.a(activity, SdkConfigure.toBuilder(configure(1, 1, "secret")).setDefaultLanguage("en").build());
        assertEquals(LanguageCode.ENGLISH, c.d().getLanguage());
        // Once language info is present, a code stored through g takes precedence over the default
        // language.
        g.a(activity, "ja");
        assertEquals(LanguageCode.JAPANESE, c.d().getLanguage());
        assertTrue(c.d().isGlobalLanguage());
    }

    @Test
    public void localLoadIsCachedStoresKoreanShowsAToastAndIsThenServedFromTheCache() throws Exception
    {
        c.a(activity, configure(1, 1, "secret"));
        // With both infos enabled, a KOREAN load is answered by the open API's /cafe/info, which
        // gives channel 100 and leaves forChannelsRequest empty.
        Recorder<CafeResponse> first = load(LanguageCode.KOREAN);
        assertEquals(Arrays.asList("onSuccess", "onFinally"), first.calls);
        assertSame(first.response, CacheRequests.getCafeResponse());
        assertEquals(100, CacheRequests.getChannelId());
        // The tag is the enum constant's name, and the loaded language is stored through g as its
        // code.
        assertEquals("KOREAN", first.response.getTag());
        assertEquals("ko", g.a(activity));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.not_configured_event_menu_id), ShadowToast.getTextOfLatestToast());
        assertNull(CacheRequests.forChannelsRequest.getCachedResponse());

        // The second KOREAN load is answered from the cache with the same instance.
        assertSame(first.response, load(LanguageCode.KOREAN).response);
    }

    @Test
    public void globalLoadWithNoneIsTaggedWithTheChannelsLanguageAndConnectionsAreCached() throws Exception
    {
        c.a(activity, configure(0, 1, "secret"));
        Recorder<CafeResponse> none = load(LanguageCode.NONE);
        assertEquals(201, none.response.channelId);
        // NONE gets the default channel, 201, and is tagged with that channel's language, ENGLISH,
        // not NONE.
        assertEquals("ENGLISH", none.response.getTag());
        assertSame(none.response, CacheRequests.forChannelsRequest.getCachedResponse());
        assertEquals("en", g.a(activity));
        // A JAPANESE load replaces it with channel 202 and stores "ja".
        assertEquals(202, load(LanguageCode.JAPANESE).response.channelId);
        assertEquals("ja", g.a(activity));

        final Recorder<ConnectionsResponse> connections = new Recorder<ConnectionsResponse>();
        CacheRequests.connectionsRequest.execute(activity, "connections", connections);
        await(() -> connections.calls.contains("onFinally"));
        assertSame(connections.response, CacheRequests.connectionsRequest.getCachedResponse());

        // clearAllCaches is expected to empty all three caches.
        CacheRequests.clearAllCaches();
        assertNull(CacheRequests.getCafeResponse());
        assertNull(CacheRequests.forChannelsRequest.getCachedResponse());
        assertNull(CacheRequests.connectionsRequest.getCachedResponse());
    }

    @Test
    public void failureReachesTheListenerAndCachesNothing() throws Exception
    {
        // The wrong secret makes the server answer 401, which Volley reports as an error.
        c.a(activity, configure(0, 1, "wrong"));
        assertEquals(Arrays.asList("onFailure", "onFinally"), load(LanguageCode.ENGLISH).calls);
        assertNull(CacheRequests.getCafeResponse());
        // With nothing cached, the channel id reads as -1.
        assertEquals(-1, CacheRequests.getChannelId());
    }

    @Test
    public void statisticsGoToTheApiThatCanBeUsed() throws Exception
    {
        // The null activity and the configuration with no usable info are both expected to send
        // nothing, since only the two later actions reach the server.
        c.a(null, configure(1, 0, "secret"));
        Statics.sendRequest("none");
        c.a(activity, configure(0, 0, "secret"));
        Statics.sendRequest("none");
        c.a(activity, configure(1, 0, "secret"));
        Statics.sendRequest("open");
        await(() -> server.statistics.size() == 1);
        c.a(activity, configure(0, 1, "secret"));
        Statics.sendRequest("global");
        await(() -> server.statistics.size() == 2);
        // Each record is the Host header without its port, followed by the action, which shows
        // which API received it.
        assertEquals(Arrays.asList("dev.openapi.naver.com open", "dev-global.apis.naver.com global"), server.statistics);
    }
}
