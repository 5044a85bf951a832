/*
 * Extends the player activity to set up the device at startup and to expose small helpers as plain
 * ints and strings. onCreate asks for storage access, then queues the phone-state and accounts
 * permissions not yet granted into checkPermission, so RequestPermissions only has work after
 * onCreate has run. onCreate also caches the clipboard service and decor view that the clipboard
 * and system-bar helpers rely on. Full-screen flags are built once into uiOption and applied again
 * whenever the window regains focus.
 */
package com.cylelio.knightlord;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomUnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerActivity
{
	private ClipboardManager clipboardManager = null;

	/**
	 * Values returned by GetNetworkState; an active network other than Wi-Fi or mobile also maps
	 * to TYPE_NOT_CONNECTED.
	 */
	public static int TYPE_NOT_CONNECTED = 0;
	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		CheckPermissionForStorage();
		// The permissions that RequestPermissions asks for in one batch.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			for (String permission : new String[] { android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.GET_ACCOUNTS })
			{
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				{
					checkPermission.add(permission);
				}
			}
		}
		clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		decorView = getWindow().getDecorView();

		// SetUIOption must run first, because HideSoftButton applies whatever uiOption holds at
		// that moment and needs decorView assigned just above.
		SetUIOption();
		HideSoftButton();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Keeps the screen on and hides the bars again each time focus returns, since focus
			// changes can bring the system bars back.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			HideSoftButton();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	public void SetClipBoard(String data)
	{
		ClipData clip = ClipData.newPlainText("Clip", data);
		clipboardManager.setPrimaryClip(clip);
	}

	public String GetClipBoard()
	{
		ClipData cd = clipboardManager.getPrimaryClip();
		// Only the first item of the clip is read; an empty clipboard gives an empty string rather
		// than null.
		if (cd != null) {
			ClipData.Item item = cd.getItemAt(0);
			// Non-text clips (e.g. URIs or intents) have no text
			CharSequence text = item.getText();
			return text != null ? text.toString() : "";
		}

		return "";
	}

	private void CheckPermissionForStorage()
	{
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int permissionCheck = checkSelfPermission( android.Manifest.permission.WRITE_EXTERNAL_STORAGE );
			// When Android says a rationale should be shown, the method returns without
			// requesting, so no permission dialog appears on that launch.
			if( permissionCheck != PackageManager.PERMISSION_GRANTED )
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
				{
					return;
				}

				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, WRITE_EXTERNAL_STORAGE);
			}
		}
	}

	// SMS
	public int CheckPermissionForSms()
	{
		// Result is 1 when RECEIVE_SMS is granted or the device is below API 23, and 0 otherwise.
		boolean result = true;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			int permissionCheck = checkSelfPermission( android.Manifest.permission.RECEIVE_SMS );
			if( permissionCheck != PackageManager.PERMISSION_GRANTED )
			{
				// The request runs asynchronously, so this call still reports 0; only a later call
				// sees a grant made in the dialog.
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.RECEIVE_SMS }, RECEIVE_SMS);
			}
			result = permissionCheck == PackageManager.PERMISSION_GRANTED;
		}

		return result ? 1 : 0;
	}

	private List<String> checkPermission = new ArrayList<String>();

	final int READ_PHONE_STATE = 0x1;

	final int GET_ACCOUNTS = 0x2;

	final int RECEIVE_SMS = 0x4;

	final int WRITE_EXTERNAL_STORAGE = 0x08;

	public void RequestPermissions()
	{
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			if (checkPermission.size() <= 0)
			{
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// Every queued permission goes out in one request under request code 0.
				ActivityCompat.requestPermissions(this, checkPermission.toArray(new String[checkPermission.size()]), 0);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode)
		{
			case WRITE_EXTERNAL_STORAGE:
				// grantResults can be empty when the request is interrupted, hence the length
				// check before reading the first entry.
				if (grantResults.length > 0)
				{
					int accept = grantResults[0];
				}
				break;
			case RECEIVE_SMS:
				if (grantResults.length > 0)
				{
					int accept = grantResults[0];
				}
				break;
		}
	}

	private View decorView;
	private int uiOption;

	private void SetUIOption()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Sticky immersive mode with hidden navigation and status bars; below API 19 none of
			// these flags are set and uiOption stays 0, so HideSoftButton clears all visibility
			// flags.
			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
	}

	private void HideSoftButton()
	{
		decorView.setSystemUiVisibility(uiOption);
	}

	public int GetVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}

	public String GetLanguageCode()
	{
		// Gives language and country joined by an underscore, e.g. "ko_KR", or just "en" when no
		// country is set.
		return Locale.getDefault().toString();
	}

	public int GetNetworkState()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null)
		{
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
			{
				return TYPE_WIFI;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				return TYPE_MOBILE;
			}
		}
		return TYPE_NOT_CONNECTED;
	}
}
