/*
 * Reads and writes the app's settings (theme, sort key and sort direction) and the last launched
 * version, each under a fixed key in the default shared preferences. It also turns the stored sort
 * key into a label and a comparer. Every setter uses commit(), which writes before it returns.
 */
package com.tallanor.videos.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tallanor.videos.library.R;
import com.tallanor.videos.library.entities.VideoBE;
import com.tallanor.videos.library.entities.comparers.VideoByDateComparer;
import com.tallanor.videos.library.entities.comparers.VideoByDurationComparer;
import com.tallanor.videos.library.entities.comparers.VideoByNameComparer;

import java.util.Comparator;

/**
 * The user's choices, kept in the app's default SharedPreferences. Sort by: 0 date added, 1 name,
 * 2 duration. Sort order: 0 ascending, 1 descending.
 */
public class AppPreferences
{
	private static SharedPreferences Preferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getTheme(Context context)
	{
		// With nothing stored, the dark style is the theme.
		return Preferences(context).getInt("theme", R.style.ThemeDark);
	}

	public static void setTheme(Context context, int theme)
	{
		Preferences(context).edit().putInt("theme", theme).commit();
	}

	public static int GetSortBy(Context context)
	{
		return Preferences(context).getInt("sortBy", 0);
	}

	public static void SetSortBy(Context context, int sortBy)
	{
		Preferences(context).edit().putInt("sortBy", sortBy).commit();
	}

	public static String GetSortByDescription(Context context)
	{
		// Any value other than 1 or 2, including an out-of-range one, falls to date added, as the
		// comparer below does.
		switch (GetSortBy(context))
		{
			case 1:
				return context.getString(R.string.sorton_name);
			case 2:
				return context.getString(R.string.sorton_duration);
			default:
				return context.getString(R.string.sorton_date_added);
		}
	}

	public static int getSortOrder(Context context)
	{
		return Preferences(context).getInt("sortOrder", 1);
	}

	public static void setSortOrder(Context context, int sortOrder)
	{
		Preferences(context).edit().putInt("sortOrder", sortOrder).commit();
	}

	/**
	 * The comparer for the stored sort-by choice; each sorts descending.
	 */
	public static Comparator<VideoBE> getCurrentSortComparer(Context context)
	{
		// Only the key decides the comparer here; the stored sort order is not read, so reversing
		// for ascending is left to the caller.
		switch (GetSortBy(context))
		{
			case 1:
				return new VideoByNameComparer();
			case 2:
				return new VideoByDurationComparer();
			default:
				return new VideoByDateComparer();
		}
	}

	/**
	 * True when this version is not the one recorded last time, which it records.
	 */
	public static boolean IsFirstLaunch(Context context, String version)
	{
		// String.valueOf turns a null version into "null", so equals below never throws and a null
		// version is still recorded.
		String current = String.valueOf(version);
		// With no recorded version getString gives null, which equals never matches, so the very
		// first launch counts as first.
		boolean firstLaunch = !current.equals(Preferences(context).getString("lastVersion", null));
		// Recorded on every call, so a second call with the same version returns false.
		Preferences(context).edit().putString("lastVersion", current).commit();
		return firstLaunch;
	}
}
