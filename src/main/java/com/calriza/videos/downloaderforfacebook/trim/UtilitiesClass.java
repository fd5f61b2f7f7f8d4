/*
 * Reads Cursor columns by name: an int field, the _ID column as a string, or an int field
 * formatted through TrimVideoPlayer.getTimeForTrackFormat; getColumnIndexOrThrow throws when the
 * column is missing.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.database.Cursor;
import android.provider.BaseColumns;

public class UtilitiesClass {
	public static int getInt(Cursor cursor, String field) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(field));
	}

	public static String getLong(Cursor cursor) {
		int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
		return String.valueOf(cursor.getLong(idIndex));
	}

	public static String getTime(Cursor cursor, String field) {
		return TrimVideoPlayer.getTimeForTrackFormat(getInt(cursor, field), true);
	}
}
