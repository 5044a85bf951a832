package com.cylelio.knightlord;

/**
 * Adds nothing to UnityPlayerNativeActivity, so code can refer to this name instead.
 */
public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
