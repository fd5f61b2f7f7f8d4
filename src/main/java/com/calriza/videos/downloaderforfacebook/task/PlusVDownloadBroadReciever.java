package com.calriza.videos.downloaderforfacebook.task;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.calriza.videos.downloaderforfacebook.adapter.PlusItemVideoDir;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;

import java.util.ArrayList;

/**
 * Registered by PlusVStartActivity for ACTION_DOWNLOAD_COMPLETE: has the finished file indexed by
 * the media scanner, then reloads the activity's Downloads tab.
 */
public class PlusVDownloadBroadReciever extends BroadcastReceiver {

	private PlusVStartActivity plusActivity;
	private ArrayList<PlusItemVideoDir> plusarrVideo;

	public PlusVDownloadBroadReciever(PlusVStartActivity activity, ArrayList<PlusItemVideoDir> list) {
		plusActivity = activity;
		plusarrVideo = list;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
		// The tab reloads once the scan request has been handled, so the list can hold the new file.
		BroadcastReceiver reload = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				plusActivity.getFragmentDownload().openVideoFolder();
			}
		};
		if (cursor.moveToFirst()) {
			// A file: URI, as the app's download requests name their destinations.
			String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			context.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(localUri)), null,
					reload, null, 0, null, null);
		} else {
			reload.onReceive(context, intent);
		}
		cursor.close();
		Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();
	}
}
