/*
 * Stand-in for the device's media provider and media scanner, with the old rules the app relies on
 * (a _data path in any folder); Robolectric's own fake refuses both. Video rows answer query,
 * insert and delete; ACTION_MEDIA_SCANNER_SCAN_FILE for a file: path indexes the file when it
 * exists (its duration from Debian's ffprobe) and drops its row when it doesn't.
 * install() puts both into Robolectric.
 */
package standin;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MediaStandIn extends ContentProvider {

	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addDataScheme("file");
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				scan(context, new File(intent.getData().getPath()));
			}
		}, filter);
	}

	/** What the scanner does for one path: its row goes, and comes back while the file exists. */
	public static void scan(Context context, File file) {
		Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		context.getContentResolver().delete(videos, "_data=?", new String[] { file.getPath() });
		if (file.exists()) {
			ContentValues row = new ContentValues();
			row.put("_data", file.getPath());
			row.put("_display_name", file.getName());
			row.put("_size", file.length());
			row.put("datetaken", file.lastModified());
			row.put("duration", durationMillis(file));
			context.getContentResolver().insert(videos, row);
		}
	}

	private static long durationMillis(File file) {
		try {
			Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
					file.getPath()).start();
			String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			p.waitFor();
			return (long) (Double.parseDouble(line.trim()) * 1000);
		} catch (Exception e) {
			return 0; // not a media file ffprobe can read
		}
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
				+ " duration INTEGER, artist TEXT, tags TEXT, _size INTEGER, datetaken INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert("video", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("video", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("video", values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
