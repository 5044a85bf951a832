package com.cylelio.knightlord;

/**
 * Adds nothing to CustomUnityPlayerNativeActivity, so code can refer to this name instead.
 */
public class UnityPlayerActivity extends CustomUnityPlayerNativeActivity
{
}
