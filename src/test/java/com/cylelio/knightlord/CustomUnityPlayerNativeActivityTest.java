/*
 * Robolectric tests of CustomUnityPlayerNativeActivity through its public methods. They cover
 * window flags and permission requests at launch and on focus, the clipboard helpers, the SMS and
 * pending-permission requests, and the network state code. launch grants the given permissions on
 * the application before setup, so each test controls which requests the activity makes while it
 * starts.
 */
package com.cylelio.knightlord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerNativeActivityTest
{
    /**
     * Permissions must be granted before setupActivity, because the first test shows that the
     * launch-time request depends on them.
     */
    private static CustomUnityPlayerNativeActivity launch(String... granted)
    {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.setupActivity(CustomUnityPlayerNativeActivity.class);
    }

    @Test
    public void launchHidesTheBarsAsksForStorageAndKeepsTheScreenOnWithFocus()
    {
        // buildActivity(...).setup() is used instead of setupActivity so that the controller is
        // kept and focus can be changed later.
        ActivityController<CustomUnityPlayerNativeActivity> controller = Robolectric.buildActivity(CustomUnityPlayerNativeActivity.class).setup();
        CustomUnityPlayerNativeActivity activity = controller.get();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The full-screen immersive flags are expected right after setup and again after focus is
        // gained.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without storage granted, launch asks for WRITE_EXTERNAL_STORAGE alone, with request code
        // 8.
        assertEquals(8, request.requestCode);
        assertEquals(Arrays.asList(permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // Keep-screen-on is expected only after the window gains focus, not at setup.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        controller.windowFocusChanged(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility());

        // With storage already granted, no request is made at launch, and UnityPlayerActivity is
        // expected to set the same flags.
        assertNull(shadowOf(launch(permission.WRITE_EXTERNAL_STORAGE)).getLastRequestedPermission());
        assertEquals(flags, Robolectric.setupActivity(UnityPlayerActivity.class).getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void clipboardGivesBackTheTextOrNothing()
    {
        CustomUnityPlayerNativeActivity activity = launch();
        // An empty clipboard is expected to read as the empty string, not null.
        assertEquals("", activity.GetClipBoard());
        activity.SetClipBoard("guild 7");
        assertEquals("guild 7", activity.GetClipBoard());
    }

    @Test
    public void smsPermissionIsAskedForUnlessGranted()
    {
        CustomUnityPlayerNativeActivity activity = launch(permission.WRITE_EXTERNAL_STORAGE);
        // 0 means not granted, and RECEIVE_SMS is then requested with code 4. Once it is granted,
        // the same call returns 1.
        assertEquals(0, activity.CheckPermissionForSms());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestCode);
        assertEquals(Arrays.asList(permission.RECEIVE_SMS), Arrays.asList(request.requestedPermissions));

        shadowOf(activity).grantPermissions(permission.RECEIVE_SMS);
        assertEquals(1, activity.CheckPermissionForSms());
    }

    @Test
    public void pendingPermissionsAreAskedForInOneRequest()
    {
        // With storage and accounts granted, READ_PHONE_STATE is the only one left, so it is
        // requested alone with code 0.
        CustomUnityPlayerNativeActivity activity = launch(permission.WRITE_EXTERNAL_STORAGE, permission.GET_ACCOUNTS);
        activity.RequestPermissions();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Arrays.asList(permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));

        // Grants on the application add up within a test, so this launch still has storage and
        // accounts and RequestPermissions finds nothing left to ask.
        activity = launch(permission.READ_PHONE_STATE);
        activity.RequestPermissions();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void networkStateTellsWifiAndMobileFromTheRest()
    {
        CustomUnityPlayerNativeActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each case pairs a connection type with its expected code: Wi-Fi 1, mobile 2, ethernet 0.
        int[][] cases = { { ConnectivityManager.TYPE_WIFI, 1 }, { ConnectivityManager.TYPE_MOBILE, 2 }, { ConnectivityManager.TYPE_ETHERNET, 0 } };
        for (int[] each : cases)
        {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, each[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(each[1], activity.GetNetworkState());
        }
        // No active network is expected to give 0, the same as an unlisted type.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, activity.GetNetworkState());
    }
}
