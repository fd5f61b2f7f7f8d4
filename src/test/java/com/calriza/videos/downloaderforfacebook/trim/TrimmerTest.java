/*
 * Covers trimming from start to finish. An ffmpeg clip is indexed through MediaStandIn, picked
 * from the home screen through TrimVideoSelectActivity, opened in TrimerViewVideo and cut with the
 * compress button, and ffprobe then measures the output in VideoTrim. Further tests cover errors
 * for a missing or non-video source, the drag rules of the two-thumb seek bar, and how
 * GeneralUtils reads a transcoding log. trimmer and trim each drain the main looper after acting,
 * and AsyncTasks run inline, so their results are in place on return.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.SplashScreenActivity;
import com.calriza.videos.downloaderforfacebook.videostrim.ffmpeg4android.GeneralUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.AppRunner;
import standin.MediaStandIn;

@RunWith(AppRunner.class)
public class TrimmerTest {

	private File sd;

	@Before
	public void setUp() {
		MediaStandIn.install();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		sd = Environment.getExternalStorageDirectory();
	}

	/**
	 * Runs an external command with stderr discarded, returns its first stdout line and asserts a
	 * zero exit code.
	 */
	private static String run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectError(new File("/dev/null")).start();
		String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		assertEquals(0, p.waitFor());
		return line;
	}

	private TrimerViewVideo trimmer(Intent i) {
		TrimerViewVideo t = Robolectric.buildActivity(TrimerViewVideo.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return t;
	}

	private void trim(Activity t) {
		t.findViewById(R.id.plus_compress).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void picksTheClipAndTrimsTheRangeIntoVideoTrim() throws Exception {
		String clip = new File(sd, "clip.mp4").getPath();
		// The clip is 10 s at 10 fps, and -g 10 puts a keyframe every 10 frames, which is one per
		// second.
		run("ffmpeg", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10", "-g", "10", "-t", "10", "-y", clip);
		MediaStandIn.scan(RuntimeEnvironment.getApplication(), new File(clip));

		SplashScreenActivity home = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		home.findViewById(R.id.plustrim_btn).performClick();
		Activity select = Robolectric.buildActivity(TrimVideoSelectActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) select.findViewById(R.id.plusgridView);
		// Only the single scanned clip appears in the picker.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("clip.mp4", ((TextView) row.findViewById(R.id.plustv_title_video)).getText().toString());
		// The pattern accepts digits, dots and commas before " KB", so the number's exact
		// formatting does not matter.
		assertTrue(((TextView) row.findViewById(R.id.plusvideosize)).getText().toString().matches("[\\d.,]+ KB"));
		assertEquals("00:10", ((TextView) row.findViewById(R.id.plusvideo_dur)).getText().toString());
		row.performClick();
		Intent open = shadowOf(select).getNextStartedActivity();
		assertEquals(TrimerViewVideo.class.getName(), open.getComponent().getClassName());
		assertEquals(clip, open.getStringExtra("videofilename"));

		TrimerViewVideo t = trimmer(open);
		// The shadow player needs media info registered for this path: a duration of 10000 ms and
		// no preparation delay. The prepared player is then handed to onPrepared by hand so the
		// activity can size the bar.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(clip);
		mp.prepare();
		shadowOf(t.plusvideo_view).getOnPreparedListener().onPrepared(mp);
		TrimVideoPlayerSeekbarUitiles bar = (TrimVideoPlayerSeekbarUitiles) t.findViewById(R.id.plusVideo);
		// Once prepared, the bar spans the whole clip, from 0 to 10000 ms.
		assertEquals(0, bar.getLeftProgress());
		assertEquals(10000, bar.getRightProgress());
		assertEquals("00:10", t.plus_endvideo.getText().toString());
		// This selects 2000 to 7000 ms, which is 5 s and matches the duration check on the output
		// within 0.5 s.
		bar.setLeftProgress(2000);
		bar.setRightProgress(7000);
		// Playing writes the playback position (here 00:09) into the start label; the cut still
		// starts at the left thumb.
		t.findViewById(R.id.plusbuttonply).performClick();
		t.plusvideo_view.seekTo(9000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		trim(t);

		// Outputs are named trimvideoNoutput.mp4, and exactly one must have been made.
		File[] made = new File(sd, "VideoTrim").listFiles((d, n) -> n.matches("trimvideo\\d+output\\.mp4"));
		assertEquals(1, made.length);
		double secs = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
				made[0].getPath()));
		assertEquals(5, secs, 0.5);
		assertEquals("Successfully  Created " + made[0].getPath(), ShadowToast.getTextOfLatestToast());
		// After a successful cut the activity opens the AllTrimVideo list.
		assertEquals(AllTrimVideo.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGoneOrUnreadableSourceIsReported() throws Exception {
		String gone = new File(sd, "gone.mp4").getPath();
		// gone.mp4 is never created, so trimming only reports that it is missing.
		trim(trimmer(new Intent().putExtra("videofilename", gone)));
		assertEquals(gone + " not found", ShadowToast.getTextOfLatestToast());

		File bad = new File(sd, "bad.mp4");
		FileWriter w = new FileWriter(bad);
		w.write("not a video");
		w.close();
		// A text file with a .mp4 name makes the cut fail. The toast then points to a non-empty
		// vk.log in the app's files directory, and the activity stays open.
		TrimerViewVideo t = trimmer(new Intent().putExtra("videofilename", bad.getPath()));
		trim(t);
		File log = new File(t.getFilesDir(), "vk.log");
		assertEquals("Check: " + log.getPath() + " for more information.", ShadowToast.getTextOfLatestToast());
		assertTrue(GeneralUtils.checkIfFileExistAndNotEmpty(log.getPath()));
		assertFalse(t.isFinishing());
	}

	private static void drag(TrimVideoPlayerSeekbarUitiles bar, int from, int to) {
		// Turns a progress value into an x position: the track is inset by r = 10 dp on each side,
		// and the width left over maps to 0..10000. At density 1 and width 1000, r = 10 and scale
		// = 980/10000 = 0.098, so progress 1000 sits at x = 108.
		float r = 10 * bar.getResources().getDisplayMetrics().density, scale = (bar.getWidth() - 2 * r) / 10000f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r + from * scale, 0, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, r + to * scale, 0, 0));
	}

	@Test
	public void dragsMoveTheNearerThumbWithinRangeAndApart() {
		TrimVideoPlayerSeekbarUitiles bar = new TrimVideoPlayerSeekbarUitiles(RuntimeEnvironment.getApplication());
		final int[] seen = new int[2];
		bar.setSeekBarChangeListener((l, r) -> { seen[0] = l; seen[1] = r; });
		bar.setMaxValue(10000);
		bar.setProgressMinDiff(1000);
		bar.setLeftProgress(0);
		bar.setRightProgress(10000);
		bar.layout(0, 0, 1000, 50);
		// The touch at 1000 grabs the left thumb, which is nearer than the right one at 10000. The
		// drag to 9500 stops at 9000, keeping the minimum gap of 1000 below the right thumb.
		drag(bar, 1000, 9500);
		assertEquals(9000, seen[0]);
		assertEquals(10000, seen[1]);
		// The left thumb dragged to -500 clamps at 0.
		drag(bar, 9000, -500);
		assertEquals(0, bar.getLeftProgress());
		// The touch at 9800 grabs the right thumb, and the drag to 500 stops at 1000, which is the
		// left thumb's 0 plus the gap.
		drag(bar, 9800, 500);
		assertEquals(1000, bar.getRightProgress());
		// With the right thumb now at 1000, a touch there grabs it, and the drag to 12000 clamps
		// at the maximum of 10000 while the left thumb stays at 0.
		drag(bar, 1000, 12000);
		assertEquals(10000, bar.getRightProgress());
		assertEquals(0, bar.getLeftProgress());
		bar.setSliceBlocked(true);
		// With slicing blocked, the drag leaves the right thumb where it was.
		drag(bar, 10000, 5000);
		assertEquals(10000, bar.getRightProgress());
	}

	@Test
	public void aLogWithoutAnEndLineIsAFailure() throws Exception {
		File log = new File(sd, "cut.log");
		// A log that does not exist, and a log holding only a progress line with no end line, both
		// read as a failed status.
		assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(log.getPath()));
		FileWriter w = new FileWriter(log);
		w.write("frame=  50 fps=0.0 q=-1.0 size=  0kB\n");
		w.close();
		assertEquals("Transcoding Status: Failed", GeneralUtils.getReturnCodeFromLog(log.getPath()));
	}
}
