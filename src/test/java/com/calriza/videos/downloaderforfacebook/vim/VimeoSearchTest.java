/*
 * Drives PlusVStartActivity, which browses Vimeo in a web view, against VimeoServer, to which
 * tests add videos by id. AsyncTasks queue on a PausedExecutorService and run only when runAll is
 * called, so a test can count the fetches a page triggers before draining the main looper.
 * Reporting the player script on a video page queues one fetch; the search page or another script
 * queues none. The download menu item then shows a quality dialog and queues a DownloadManager
 * request into TotalVideos. Further tests cover the search URL and the back key.
 */
package com.calriza.videos.downloaderforfacebook.vim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calriza.videos.downloaderforfacebook.R;
import com.dailymotion.websdk.DMWebVideoView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.AppRunner;
import standin.VimeoServer;

@RunWith(AppRunner.class)
public class VimeoSearchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Tasks wait here until runAll, which runs them and returns how many ran.
	 */
	private final PausedExecutorService background = new PausedExecutorService();
	private PlusVStartActivity activity;
	private Menu menu;
	private DMWebVideoView web;

	@Before
	public void setUp() throws Exception {
		VimeoServer.start();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// A phone in touch mode: out of it, the focused tab strip takes the first key.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		activity = Robolectric.buildActivity(PlusVStartActivity.class).setup().get();
		// Startup work is finished before the menu and the static web view are read.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		menu = actionBarMenu(activity.getWindow().getDecorView());
		web = PlusVStartActivity.plusweb_video;
	}

	/**
	 * Searches the view tree depth first for the first ActionMenuView. The loop stops at the first
	 * match, and the method returns null if there is none.
	 */
	private static Menu actionBarMenu(View view) {
		if (view instanceof ActionMenuView)
			return ((ActionMenuView) view).getMenu();
		Menu found = null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			found = actionBarMenu(((ViewGroup) view).getChildAt(i));
		return found;
	}

	/** The web engine's part: the page at url reports one of its resources; returns the fetches run. */
	private int open(String url) {
		// The shadow web view only records the URL. The resource event that follows is what the
		// activity's client reacts to.
		web.loadUrl(url);
		shadowOf(web).getWebViewClient().onLoadResource(web, "https://f.vimeocdn.com/p/player.js");
		int fetches = background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return fetches;
	}

	private File clip(String name, String size) throws Exception {
		File file = new File(tmp.getRoot(), name);
		assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=10",
				"-t", "1", "-f", "mp4", "-y", file.getPath()).inheritIO().start().waitFor());
		return file;
	}

	@Test
	public void searchLoadsVimeoSearchPage() {
		menu.findItem(R.id.action_search).expandActionView();
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("cats", true);
		// The query becomes the first page of a search sorted by relevance.
		assertEquals("https://vimeo.com/search/page:1/sort:relevance?q=cats", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void capturedVideoDownloadsChosenQuality() throws Exception {
		VimeoServer.addVideo("42", clip("small.mp4", "320x240"), clip("wide.mp4", "640x360"));
		// The search page queues no fetch, while the video page queues exactly one.
		assertEquals(0, open("https://vimeo.com/search/page:1/sort:relevance?q=cats"));
		assertEquals(1, open("https://vimeo.com/42"));
		shadowOf(web).getWebViewClient().onLoadResource(web, "https://f.vimeocdn.com/p/other.js");
		// A script other than the player queues nothing.
		assertFalse(background.hasQueuedTasks());
		menu.performIdentifierAction(R.id.action_down, 0);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.plusqualities_list);
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++)
			assertEquals(i == 0 ? "240x320" : "360x640",
					((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.plusquality)).getText().toString());
		// Row 1 picks wide.mp4, and the positive button queues its download.
		list.performItemClick(null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		assertEquals("https://player.vimeo.com/file/42/wide.mp4", shadowOf(request).getUri().toString());
		// The file is saved as TotalVideos/<id>.mp4, whatever the source file is called.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "TotalVideos/42.mp4"),
				new File(shadowOf(request).getDestination().getPath()));
	}

	@Test
	public void linkWithoutExtensionDownloadsAsMp4() throws Exception {
		// The source file has no extension, yet the saved name still ends in .mp4.
		VimeoServer.addVideo("7", clip("plain", "320x240"));
		assertEquals(1, open("https://vimeo.com/7"));
		menu.performIdentifierAction(R.id.action_down, 0);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.plusqualities_list)).performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "TotalVideos/7.mp4"),
				new File(shadowOf(request).getDestination().getPath()));
	}

	@Test
	public void downloadWithoutCaptureAsksForVideo() throws Exception {
		// With nothing captured, the download item only toasts.
		menu.performIdentifierAction(R.id.action_down, 0);
		assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
		VimeoServer.addVideo("42", clip("small.mp4", "320x240"));
		assertEquals(1, open("https://vimeo.com/42"));
		ShadowToast.reset();
		// A video the server has no config for captures nothing, and the one before is gone.
		assertEquals(1, open("https://vimeo.com/999"));
		// A failed capture shows no toast of its own.
		assertEquals(0, ShadowToast.shownToastCount());
		menu.performIdentifierAction(R.id.action_down, 0);
		assertEquals("Please choose Video first.", ShadowToast.getTextOfLatestToast());
		// No quality dialog is ever shown in this test.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backStepsThroughHistoryThenAsksBeforeQuitting() {
		shadowOf(web).pushEntryToHistory("https://vimeo.com/");
		shadowOf(web).pushEntryToHistory("https://vimeo.com/42");
		// The first back press moves back in web history without opening any dialog.
		back();
		assertEquals("https://vimeo.com/", web.getUrl());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
		// With no history left, back opens the quit dialog, and only its positive button finishes
		// the activity.
		back();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		assertFalse(activity.isFinishing());
		quit.findViewById(R.id.plusdialog_positive).performClick();
		assertTrue(activity.isFinishing());
	}

	private void back() {
		// Both key events are sent, as a full key press would send them.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
