package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity, a host these machines lack: a plain Activity.
 */
public class UnityPlayerActivity extends Activity
{
}
