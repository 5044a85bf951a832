/*
 * Defines the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.cylelio.knightlord;

public final class Manifest
{
	public static final class permission
	{
		public static final java.lang.String C2D_MESSAGE = "com.cylelio.knightlord.permission.C2D_MESSAGE";
	}
}
