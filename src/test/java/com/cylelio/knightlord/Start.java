/*
 * Runs the app from start to finish under Robolectric and prints what happens instead of asserting
 * it. The activity comes from the package's launch intent and is driven through its public
 * methods. It is then handed to the SDK with c.a, and loads for KOREAN and NONE go to the local
 * ApiServer, followed by one statistics action.
 */
package com.cylelio.knightlord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.naver.glink.android.sdk.SdkTest;
import com.naver.glink.android.sdk.api.CacheRequests;
import com.naver.glink.android.sdk.api.Responses.CafeResponse;
import com.naver.glink.android.sdk.api.Statics;
import com.naver.glink.android.sdk.c;
import com.naver.glink.android.sdk.model.LanguageCode;
import com.naver.glink.android.sdk.stub.ApiServer;
import com.naver.glink.android.sdk.util.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The app's start: does the host's part, launching the manifest's launcher activity and calling it
 * as the engine's scripts would, then runs the community SDK's example against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        // The launcher class comes from the manifest, and the cast below fails if it is not
        // CustomUnityPlayerNativeActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.cylelio.knightlord");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume. Focus is given afterwards so that window flags set
        // on focus are present when printed.
        CustomUnityPlayerNativeActivity activity = (CustomUnityPlayerNativeActivity) Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true).get();
        System.out.println("Launched " + launcher.getName() + ", system UI flags 0x" + Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
        print("Asked at launch", shadowOf(activity).getLastRequestedPermission());
        activity.SetClipBoard("Hello from the engine");
        System.out.println("GetClipBoard: " + activity.GetClipBoard());
        System.out.println("CheckPermissionForSms: " + activity.CheckPermissionForSms());
        print("Asked", shadowOf(activity).getLastRequestedPermission());
        activity.RequestPermissions();
        print("RequestPermissions asked", shadowOf(activity).getLastRequestedPermission());
        System.out.println("GetVersion: " + activity.GetVersion() + ", GetLanguageCode: " + activity.GetLanguageCode() + ", GetNetworkState: " + activity.GetNetworkState());

        ApiServer server = SdkTest.startServer();
        // c.a must come before any request, because request builders read URLs and credentials
        // through c.d(). configure(1, 1, ...) enables both the app and the language credentials.
        c.a(activity, SdkTest.configure(1, 1, "secret"));
        CacheRequests.loadCafeResponse(activity, LanguageCode.KOREAN, null);
        // Volley delivers on the main looper, which await idles until the condition holds or ten
        // seconds pass. A timeout is not reported; the print just shows what arrived.
        SdkTest.await(() -> CacheRequests.getCafeResponse() != null);
        System.out.println("KOREAN: channel " + CacheRequests.getChannelId() + ", stored language " + g.a(activity)
                + ", toasts " + ShadowToast.shownToastCount() + ", last: " + ShadowToast.getTextOfLatestToast());
        CacheRequests.loadCafeResponse(activity, LanguageCode.NONE, null);
        // getCafeResponse is already non-null from the KOREAN load and cannot signal this one, so
        // the wait is on forChannelsRequest, which that load left empty.
        SdkTest.await(() -> CacheRequests.forChannelsRequest.getCachedResponse() != null);
        CafeResponse global = CacheRequests.getCafeResponse();
        System.out.println("NONE: channel " + CacheRequests.getChannelId() + " tagged " + global.getTag() + ", stored language " + g.a(activity));
        Statics.sendRequest("start");
        // statistics is a synchronized list filled on the server's thread, so it can be polled
        // here.
        SdkTest.await(() -> !server.statistics.isEmpty());
        System.out.println("Statistics recorded by the stand-in: " + server.statistics);
        server.stop();
    }

    private static void print(String what, PermissionsRequest request)
    {
        // Prints "nothing" when the activity has made no permission request at all.
        System.out.println(what + ": " + (request == null ? "nothing" : Arrays.toString(request.requestedPermissions) + " with code " + request.requestCode));
    }
}
