/*
 * Covers the Downloads tab of PlusVStartActivity, which lists indexed videos from TotalVideos
 * only. Setup writes two files there and one in Movies, indexes all three with MediaStandIn.scan
 * and runs AsyncTasks inline, so the list is filled once the looper idles. The tests then play an
 * item, mark, unmark, delete and refresh through the menu, check the empty state, and send
 * download-complete broadcasts that PlusVDownloadBroadReciever handles.
 */
package com.calriza.videos.downloaderforfacebook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.adapter.PlusItemVideoDir;
import com.calriza.videos.downloaderforfacebook.fb.PlusStreamVideo;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;
import standin.MediaStandIn;

@RunWith(AppRunner.class)
public class VimeoDownloadsTest {
	private final File dir = new File(Environment.getExternalStorageDirectory(), "TotalVideos");
	private PlusVStartActivity activity;
	private ListView list;

	@Before
	public void start() throws Exception {
		MediaStandIn.install();
		// AsyncTasks run on the calling thread, so loading is done by the end of setup and idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dir.mkdirs();
		// c.mp4 in Movies is indexed too, so the list must filter by folder rather than show every
		// video.
		File other = new File(Environment.getExternalStorageDirectory(), "Movies");
		other.mkdirs();
		for (File f : new File[] { file(dir, "a.mp4"), file(dir, "b.mp4"), file(other, "c.mp4") })
			MediaStandIn.scan(RuntimeEnvironment.getApplication(), f);
		activity = Robolectric.buildActivity(PlusVStartActivity.class).setup().get();
		idle();
		list = (ListView) activity.findViewById(R.id.plusdirectory_video_list);
	}

	private static File file(File dir, String name) throws Exception {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		out.close();
		return f;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private HashSet<String> names() {
		HashSet<String> names = new HashSet<String>();
		// Names go into a set, so the list's order does not matter.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((PlusItemVideoDir) list.getAdapter().getItem(i)).getName());
		return names;
	}

	private CheckedTextView box(int i) {
		// A fresh row view for item i, so its check state comes from the item, not from a recycled
		// view.
		return (CheckedTextView) list.getAdapter().getView(i, null, list).findViewById(R.id.plusdirectorytypecheckbox);
	}

	private void menu(int id) {
		// Calls the activity's menu handler directly with an item that carries only the id.
		activity.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	@Test
	public void tabListsDownloadsAndTapPlaysOne() {
		assertEquals(new HashSet<String>(Arrays.asList("a.mp4", "b.mp4")), names());
		PlusItemVideoDir first = (PlusItemVideoDir) list.getAdapter().getItem(0);
		// The tap goes to the row's own layout view, which starts playback.
		list.getAdapter().getView(0, null, list).findViewById(R.id.plusvideo_layout_item).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlusStreamVideo.class.getName(), play.getComponent().getClassName());
		// The extra is the folder path joined with the item's name.
		assertEquals(new File(dir, first.getName()).getPath(), play.getStringExtra("video_url"));
	}

	@Test
	public void menuDeletesMarksAndRefreshes() throws Exception {
		// Delete with nothing marked shows only a toast.
		menu(R.id.delete);
		assertEquals("No item selected", ShadowToast.getTextOfLatestToast());
		menu(R.id.markall);
		assertTrue(box(0).isChecked() && box(1).isChecked());
		menu(R.id.unmarkall);
		assertFalse(box(0).isChecked() || box(1).isChecked());
		// Item 0's file path is kept before it is deleted.
		File gone = new File(((PlusItemVideoDir) list.getAdapter().getItem(0)).getData());
		box(0).performClick();
		menu(R.id.delete);
		// Confirming removes the file and its media-store row, and the list reloads to a single
		// entry.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(gone.exists());
		// _data is the media store's file-path column; no row may remain for the deleted file.
		assertEquals(0, activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
				new String[] { gone.getPath() }, null).getCount());
		assertEquals(1, names().size());
		assertFalse(names().contains(gone.getName()));

		// A file indexed after start shows only once action_refresh reloads the list.
		MediaStandIn.scan(activity, file(dir, "d.mp4"));
		menu(R.id.action_refresh);
		assertEquals(2, names().size());
		assertTrue(names().contains("d.mp4"));
	}

	@Test
	public void markingAnEmptyFolderShowsNoVideo() {
		// Empties the media store and rebuilds the activity, so the list starts with no items.
		activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
		activity = Robolectric.buildActivity(PlusVStartActivity.class).setup().get();
		idle();
		menu(R.id.markall);
		menu(R.id.unmarkall);
		// Marking and unmarking with no items must leave the no-video view showing.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.plusdirectory_no_video).getVisibility());
	}

	@Test
	public void finishedDownloadShowsInTheList() throws Exception {
		// downloadFB enqueues one DownloadManager request; its id is read back from the only row
		// of an unfiltered query.
		activity.downloadFB("https://vod.vimeo.com/42/video.mp4", "42");
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor c = dm.query(new DownloadManager.Query());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		// The file is written here because the download manager does not write it in this test.
		file(dir, "42.mp4");
		// Id 99 finds no row, so the receiver reloads at once without a scan; the toast still
		// shows, and 42.mp4 is not yet indexed, so the count stays at 2.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
		idle();
		assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
		assertEquals(2, names().size());
		// The real id finds the row, so the receiver asks for a scan of its local URI and reloads
		// after that, and 42.mp4 joins the list.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		idle();
		assertEquals(new HashSet<String>(Arrays.asList("a.mp4", "b.mp4", "42.mp4")), names());
	}
}
