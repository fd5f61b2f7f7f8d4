/*
 * Drives the trimmed-clips gallery AllTrimVideo and its player TrimVideoPlayer under Robolectric,
 * using 8-second clips that ffmpeg writes into VideoTrim on external storage and that MediaStandIn
 * indexes. myVideos builds the list and drains the main looper. tap clicks a grid row, checks the
 * started intent and builds the player from it. The player checks read the static GlobalConstant
 * fields array, file_o_name and file_v_int, which are already set when the player opens. Two
 * static formatting helpers are tested on their own.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.SplashScreenActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.AppRunner;
import standin.MediaStandIn;

@RunWith(AppRunner.class)
public class MyVideosTest {

	private File dir;

	@Before
	public void setUp() {
		// The provider and scanner receiver must be installed before any activity queries media.
		MediaStandIn.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTask work runs inline on the calling thread, so the list is loaded once setup and
		// idle return.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dir = new File(Environment.getExternalStorageDirectory(), "VideoTrim");
	}

	private void clips(String... names) throws Exception {
		dir.mkdirs();
		for (String name : names) {
			File f = new File(dir, name);
			// Each clip is an 8-second 160x120 test pattern at 10 fps. waitFor ensures the file is
			// complete before the scan reads its duration with ffprobe and adds its media row.
			new ProcessBuilder("ffmpeg", "-v", "quiet", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10", "-t", "8", "-y",
					f.getPath()).inheritIO().start().waitFor();
			MediaStandIn.scan(RuntimeEnvironment.getApplication(), f);
		}
	}

	private AllTrimVideo myVideos() {
		AllTrimVideo list = Robolectric.buildActivity(AllTrimVideo.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private TrimVideoPlayer tap(AllTrimVideo list, int row) {
		GridView grid = (GridView) list.findViewById(R.id.plustrimmerVideogrid);
		// A null convertView makes the adapter build a fresh row, and clicking that row must start
		// TrimVideoPlayer.
		grid.getAdapter().getView(row, null, grid).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(TrimVideoPlayer.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(TrimVideoPlayer.class, next).setup().get();
	}
	@Test
	public void listsTheTrimmedClipsByNameAndBackGoesHome() throws Exception {
		clips("trimvideo1output.mp4", "trimvideo2output.mp4", "holiday.mp4");
		AllTrimVideo list = myVideos();
		GridView grid = (GridView) list.findViewById(R.id.plustrimmerVideogrid);
		HashSet<String> names = new HashSet<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.plusfilename)).getText().toString());
		// The set comparison ignores order, but holiday.mp4 must be left out even though it sits
		// in the same folder and was scanned.
		assertEquals(new HashSet<String>(Arrays.asList("trimvideo1output.mp4", "trimvideo2output.mp4")), names);
		list.onBackPressed();
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutTheFolderToastsNoVideoFound() {
		// No clips were made, so the VideoTrim folder does not exist; setUp only builds the File
		// object.
		myVideos();
		assertEquals("No Video Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playerPausesResumesStepsAndEnds() throws Exception {
		clips("trimvideo1output.mp4", "trimvideo2output.mp4");
		TrimVideoPlayer player = tap(myVideos(), 0);
		// Tapping row 0 records index 0 and the path at that index as the current file.
		assertEquals(0, GlobalConstant.file_v_int);
		assertEquals(GlobalConstant.array.get(0), GlobalConstant.file_o_name);
		VideoView video = (VideoView) player.findViewById(R.id.plusvideoView1);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(GlobalConstant.file_o_name, shadow.getVideoPath());
		// The shadow never prepares by itself, so onPrepared is fired by hand, and idling one
		// second lets posted playback work run.
		shadow.getOnPreparedListener().onPrepared(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(video.isPlaying());
		player.findViewById(R.id.pluspuaseplay).performClick();
		assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
		assertFalse(video.isPlaying());
		player.findViewById(R.id.pluspuaseplay).performClick();
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		assertEquals(ShadowVideoView.PAUSE, shadow.getPrevVideoState());
		// One backward press steps back 5000 ms: from 7000 it lands on 2000.
		video.seekTo(7000);
		player.findViewById(R.id.plusbtnbackword).performClick();
		assertEquals(2000, video.getCurrentPosition());
		// From 3000, stepping back 5000 would go below zero, so the press only toasts and the
		// position stays at 3000.
		video.seekTo(3000);
		player.findViewById(R.id.plusbtnbackword).performClick();
		assertEquals("Sorry! You cant backward", ShadowToast.getTextOfLatestToast());
		assertEquals(3000, video.getCurrentPosition());
		// next moves to index 1. At the last index another next toasts and keeps the path, and
		// previous behaves the same way at index 0.
		player.findViewById(R.id.plusbtnnext).performClick();
		assertEquals(GlobalConstant.array.get(1), shadow.getVideoPath());
		// Clearing earlier toasts makes sure the next check sees only the toast from this click.
		ShadowToast.reset();
		player.findViewById(R.id.plusbtnnext).performClick();
		assertEquals("No More Found", ShadowToast.getTextOfLatestToast());
		assertEquals(GlobalConstant.array.get(1), shadow.getVideoPath());
		player.findViewById(R.id.plusbtnpreviose).performClick();
		assertEquals(GlobalConstant.array.get(0), shadow.getVideoPath());
		ShadowToast.reset();
		player.findViewById(R.id.plusbtnpreviose).performClick();
		assertEquals("No More Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheClip() throws Exception {
		clips("trimvideo1output.mp4", "trimvideo2output.mp4");
		TrimVideoPlayer player = tap(myVideos(), 1);
		player.findViewById(R.id.plusbtnShare).performClick();
		Intent chooser = shadowOf(player).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", share.getType());
		assertEquals(Uri.fromFile(new File(GlobalConstant.array.get(1))), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void confirmedDeleteRemovesFileAndRowAndReturnsToTheList() throws Exception {
		clips("trimvideo1output.mp4", "trimvideo2output.mp4");
		TrimVideoPlayer player = tap(myVideos(), 0);
		File clip = new File(GlobalConstant.file_o_name);
		player.findViewById(R.id.plusbtn_delete).performClick();
		// Confirming the dialog deletes the clip, and idling runs any posted work before the
		// checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(clip.exists());
		Cursor rows = player.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { "_data" }, null, null, null);
		// Only the other clip's row remains, so deleting removes the media row as well as the
		// file.
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals(GlobalConstant.array.get(1), rows.getString(0));
		assertEquals(AllTrimVideo.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void timeFormat() {
		// 125000 ms is 125 s, which is 2 min 5 s, and true pads the minutes to two digits. 59999
		// ms truncates to 59 s. 4510000 ms gives 75:10 because minutes are never carried into
		// hours.
		assertEquals("02:05", TrimVideoPlayer.getTimeForTrackFormat(125000, true));
		assertEquals("2:05", TrimVideoPlayer.getTimeForTrackFormat(125000, false));
		assertEquals("00:59", TrimVideoPlayer.getTimeForTrackFormat(59999, true));
		assertEquals("75:10", TrimVideoPlayer.getTimeForTrackFormat(4510000, true));
	}

	@Test
	public void fileSize() {
		// Units step by 1024: 1536 is 1.5 KB, and 3×1024×1024 prints as "3 MB" without a decimal.
		// Zero gives a bare "0" with no unit.
		assertEquals("0", TrimerVideoAdapter.getFileSize(0));
		assertEquals("512 B", TrimerVideoAdapter.getFileSize(512));
		assertEquals("1.5 KB", TrimerVideoAdapter.getFileSize(1536));
		assertEquals("3 MB", TrimerVideoAdapter.getFileSize(3 * 1024 * 1024));
	}
}
