/*
 * Reads the installed package's version name through the package manager, and falls back to an
 * empty string when the package lookup fails.
 */
package com.tallanor.videos.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Constants
{
	/**
	 * The versionName of the app's manifest, or an empty string when it cannot be read.
	 */
	public static String VersionName(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}
}
