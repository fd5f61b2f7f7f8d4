/*
 * Lists the videos in the device media store whose path contains "TotalVideos", with a thumbnail
 * for each, and lets the host activity check, uncheck and delete them. openVideoFolder runs
 * getAllVideo on a background thread and stores the result in arrAllVideo, which the mark, unmark,
 * check and delete methods all read or change. The adapter is built from that same list and is
 * refreshed with notifyDataSetChanged after each change. An interstitial ad is created when the
 * layout is inflated, reloaded after each close and shown after a delete if it is ready. findView
 * must run after onInflateLayout, because it reads plusView.
 */
package com.calriza.videos.downloaderforfacebook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.adapter.PlusItemVideoDir;
import com.calriza.videos.downloaderforfacebook.adapter.PlusVideoDirAdapter;
import com.calriza.videos.downloaderforfacebook.constant.PlusICloudMPlayerConstants;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;
import com.ypyproductions.abtractclass.fragment.DBFragment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PlusDownloadFragment extends DBFragment implements
		PlusICloudMPlayerConstants {
	private ListView mListVideoFolder;
	private PlusVideoDirAdapter adapter;
	private TextView mVideoFolderPath;
	private TextView mNoVideo;
	private PlusVStartActivity plusContext;
	public boolean isFrameFolderShow = false;
	private Activity plusAct;
	/**
	 * Stays null until the first background load starts, so isVideoCheck, markAll, unMarkAll and
	 * deleteVideo need a load to have begun before they are called.
	 */
	private ArrayList<PlusItemVideoDir> arrAllVideo;
	private InterstitialAd mInterstitialAd;
	/**
	 * Stays true until the first load finishes; it decides whether the loading dialog is shown and
	 * dismissed.
	 */
	private boolean isFirst = true;
	View plusView;

	@Override
	public View onInflateLayout(final LayoutInflater layoutInflater,
			final ViewGroup viewGroup, final Bundle bundle) {
		plusView = layoutInflater.inflate(
				R.layout.plusv_download_fragment_activity, viewGroup, false);
		// The ad is created here so that deleteVideo can use mInterstitialAd without checking it.
		InterstitialAdmob();
		mListVideoFolder = (ListView) plusView
				.findViewById(R.id.plusdirectory_video_list);
		mVideoFolderPath = (TextView) plusView
				.findViewById(R.id.plusvideo_directory_path);
		plusAct = getActivity();
		return plusView;
	}

	@Override
	public void findView() {
		// The cast requires the host activity to be a PlusVStartActivity; any other host throws
		// ClassCastException here.
		plusContext = (PlusVStartActivity) getActivity();
		mNoVideo = (TextView) plusView
				.findViewById(R.id.plusdirectory_no_video);
		// Runs last, because the load reads plusContext and mNoVideo, which are set just above.
		openVideoFolder();
	}

	@SuppressWarnings("deprecation")
	public void openVideoFolder() {

		new AsyncTask<Void, Void, ArrayList<PlusItemVideoDir>>() {

			@Override
			protected ArrayList<PlusItemVideoDir> doInBackground(
					final Void... params) {
				// The old list is replaced by an empty one before the query runs, so until the
				// result arrives other methods see no videos.
				arrAllVideo = new ArrayList<PlusItemVideoDir>();
				isFrameFolderShow = true;
				// The first load shows no loading dialog. The matching dismiss in onPostExecute is
				// skipped too, and isFirst only turns false once a load completes.
				if (!isFirst) {
					plusContext.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							plusContext.setUpLoadingDialog();

						}
					});
				}

				arrAllVideo = getAllVideo(plusContext);
				return arrAllVideo;
			}

			@Override
			protected void onPostExecute(final ArrayList<PlusItemVideoDir> result) {
				// The path label is fixed text and does not depend on what the query found.
				mVideoFolderPath.setText(Environment
						.getExternalStorageDirectory() + "/TotalVideos");

				if (arrAllVideo.size() > 0) {
					mNoVideo.setVisibility(View.GONE);
					mListVideoFolder.setVisibility(View.VISIBLE);

					adapter = new PlusVideoDirAdapter(plusContext,
							plusContext.getApplicationContext(), arrAllVideo);
					adapter.notifyDataSetChanged();
					mListVideoFolder.setAdapter(adapter);
				} else {
					mNoVideo.setVisibility(View.VISIBLE);
					mListVideoFolder.setVisibility(View.GONE);
				}

				if (!isFirst) {
					plusContext.setUpDismissLoading();
				}

				isFirst = false;
				super.onPostExecute(result);
			}

		}.execute(new Void[] { null, null, null });

	}

	public ArrayList<PlusItemVideoDir> getAllVideo(final PlusVStartActivity mainActivity) {
		ArrayList<PlusItemVideoDir> arrayList = new ArrayList<PlusItemVideoDir>();
		// LIKE with the surrounding % wildcards matches any video whose path contains
		// "TotalVideos" anywhere, not only the folder shown in onPostExecute.
		final String selection = MediaStore.Video.Media.DATA + " like?";
		final String[] selectionArgs = new String[] { "%TotalVideos%" };

		final String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.TAGS,};
		// The activity manages this cursor. Its column indexes follow proj: 1 is the path, 2 the
		// name, 3 the duration, 4 the artist and 5 the tags. Rows come newest first by DATE_TAKEN.
		final Cursor videocursor = mainActivity.managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, selection,
				selectionArgs, MediaStore.Video.Media.DATE_TAKEN + " DESC");

		if (videocursor.moveToFirst()) {
			do {
				// Each row builds its thumbnail on the background thread, so the load time grows
				// with the number of matches. The check value starts at 0, which is unchecked.
				arrayList.add(new PlusItemVideoDir(videocursor.getString(2),
						videocursor.getString(1),
						videocursor.getString(3),
						videocursor.getString(4),
						videocursor.getString(5), 0,
						getVidioThumbnail(videocursor.getString(1))));
			} while (videocursor.moveToNext());
		}

		return arrayList;
	}

	/**
	 * Returns true as soon as any item has check 1; an empty list gives false.
	 */
	public boolean isVideoCheck() {
		int countCheck = 0;
		for (int i = 0, length = arrAllVideo.size(); i < length; i++) {
			if (arrAllVideo.get(i).getCheck() == 1) {
				countCheck++;
			}
		}
		if (countCheck > 0) {
			return true;
		} else {
			return false;
		}
	}

	public void markAll() {
		for (int i = 0, length = arrAllVideo.size(); i < length; i++) {
			arrAllVideo.get(i).setCheck(1);
		}
		// No adapter is made while the folder holds no video.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void unMarkAll() {
		for (int i = 0, length = arrAllVideo.size(); i < length; i++) {
			arrAllVideo.get(i).setCheck(0);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only items that are checked and whose file was really removed leave the list. The scanner
	 * broadcast asks the media store to rescan that path. After a removal, i and length both drop
	 * by one so the element that moved into slot i is visited next. For example, with A, B and C
	 * all checked, deleting A at i=0 moves B to 0, and i-- makes the loop test 0 again. If an
	 * exception occurs, it is printed and the toast is skipped.
	 */
	public void deleteVideo() {
		try {
			for (int i = 0, length = arrAllVideo.size(); i < length; i++) {
				// A file that can't be deleted stays in the list, still checked.
				if (arrAllVideo.get(i).getCheck() == 1
						&& new File(arrAllVideo.get(i).getData()).delete()) {
					plusContext.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(new File(arrAllVideo.get(i)
											.getData()))));
					arrAllVideo.remove(i);
					length--;
					i--;
				}
			}
			adapter.notifyDataSetChanged();
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			Toast.makeText(plusContext, "Deleted", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First asks ThumbnailUtils for a micro thumbnail. If that gives nothing, it uses
	 * MediaMetadataRetriever through reflection: up to Gingerbread it calls captureFrame, and on
	 * later versions it decodes the embedded picture or falls back to getFrameAtTime. Any
	 * exception yields null. release runs in finally whenever an instance was made.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static Bitmap getVidioThumbnail(final String path) {
		Bitmap bitmap = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			bitmap = ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap != null) {
				return bitmap;
			}
		}
		Class<?> clazz = null;
		Object instance = null;
		try {
			clazz = Class.forName("android.media.MediaMetadataRetriever");
			instance = clazz.newInstance();
			final Method method = clazz.getMethod("setDataSource", String.class);
			method.invoke(instance, path);
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
				final Method method1 = clazz.getMethod("captureFrame");
				bitmap = (Bitmap) method1.invoke(instance);
			} else {
				final byte[] data = (byte[]) clazz.getMethod("getEmbeddedPicture")
						.invoke(instance);
				if (data != null) {
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				if (bitmap == null) {
					bitmap = (Bitmap) clazz.getMethod("getFrameAtTime").invoke(
							instance);
				}
			}
		} catch (final Exception e) {
			bitmap = null;
		} finally {
			try {
				if (instance != null) {
					clazz.getMethod("release").invoke(instance);
				}
			} catch (final Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * Reloading in onAdClosed keeps a fresh ad ready for the next delete.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(getActivity());
		mInterstitialAd.setAdUnitId(ADMOB_INTERTESTIAL);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}

	/**
	 * Each call loads a default request into the same ad object.
	 */
	protected void requestNewInterstitial() {
		final AdRequest adRequest = new AdRequest.Builder()
				.build();
		mInterstitialAd.loadAd(adRequest);
	}
}
