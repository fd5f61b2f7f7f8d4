/*
 * Each setter writes one boolean under a fixed key in the default preferences.
 */
package com.calriza.videos.downloaderforfacebook.setting;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Flags kept in the app's default SharedPreferences.
 */
public class PlusVManager {

	public static void setFirstTime(Context context, boolean value) {
		// commit() writes synchronously, so the flag is stored before the call returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("first_time", value).commit();
	}

	public static void setOnline(Context context, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("online", value).commit();
	}
}
