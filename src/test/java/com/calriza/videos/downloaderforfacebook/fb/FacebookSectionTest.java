/*
 * Exercises PlusFMainActivity's Facebook section: the account tab's web view and how it intercepts
 * links, the downloads grid over TotalVideos, back navigation with the exit dialog, and the
 * offline dialog. online() builds the activity and reaches the web view through the pager's
 * fragment tag, so tests that need the web view call it first. The offline test instead builds its
 * own activity after removing the network.
 */
package com.calriza.videos.downloaderforfacebook.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calriza.videos.downloaderforfacebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import standin.AppRunner;

@RunWith(AppRunner.class)
public class FacebookSectionTest {

	PlusFMainActivity fb;
	WebView web;
	File dir;

	@Before
	public void installed() {
		// Granted before any activity is built, since PlusFMainActivity checks the network state
		// on start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		// The folder the web view client downloads into.
		dir = new File(Environment.getExternalStorageDirectory(), "TotalVideos");
	}

	void online() {
		fb = Robolectric.buildActivity(PlusFMainActivity.class).setup().get();
		// Lets the pager attach its fragments before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 0 holds PlusFVideoFragment, whose view is the WebView itself.
		web = (WebView) fb.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pluspager + ":0").getView();
	}

	@Test
	public void accountTabDownloadsVideoLinksAndLoadsOthers() {
		online();
		assertEquals(2, fb.getActionBar().getTabCount());
		assertEquals("Your Account", fb.getActionBar().getTabAt(0).getText());
		assertEquals("Downloads", fb.getActionBar().getTabAt(1).getText());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("https://m.facebook.com/", shadowOf(web).getLastLoadedUrl());
		// The folder exists after start without the test creating it.
		assertTrue(dir.isDirectory());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// The query string after .mp4 still matches, as the client tests contains, not endsWith.
		String video = "https://video.xx.fbcdn.net/v/t42/clip.mp4?efg=1";
		assertTrue(client.shouldOverrideUrlLoading(web, video));
		DownloadManager dm = (DownloadManager) fb.getSystemService(Context.DOWNLOAD_SERVICE);
		// True from shouldOverrideUrlLoading means the link was consumed, and exactly one request
		// was enqueued.
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request req = shadowOf(dm).getRequest(0);
		assertEquals(Uri.parse(video), shadowOf(req).getUri());
		// The file name is the current time in milliseconds plus .mp4, so only the folder and the
		// suffix can be checked.
		File dest = new File(shadowOf(req).getDestination().getPath());
		assertEquals(dir, dest.getParentFile());
		assertTrue(dest.getName().endsWith(".mp4"));
		assertEquals("Download started", ShadowToast.getTextOfLatestToast());

		// A page link returns false and is left to load; the request count stays at 1.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://m.facebook.com/story.php?id=7"));
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test
	public void downloadsTabListsTheFolderAndPlaysATappedFile() throws Exception {
		online();
		GridView grid = (GridView) fb.findViewById(R.id.plusgridview);
		// With the folder gone the grid must show nothing rather than fail.
		assertTrue(dir.delete());
		fb.getActionBar().getTabAt(1).select();
		// Advances the main looper's clock by a second, so delayed work from the tab switch runs
		// as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, grid.getChildCount());

		dir.mkdir();
		new File(dir, "a.mp4").createNewFile();
		new File(dir, "b.mp4").createNewFile();
		// Switching away and back makes the tab scan the folder again, now with two files.
		fb.getActionBar().getTabAt(0).select();
		fb.getActionBar().getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, grid.getChildCount());
		String[] names = new String[2];
		for (int i = 0; i < 2; i++)
			names[i] = ((TextView) grid.getChildAt(i).findViewById(R.id.plusgrid_text)).getText().toString();
		// Sorted, so the check does not depend on the grid's order.
		Arrays.sort(names);
		assertEquals("a.mp4,b.mp4", names[0] + "," + names[1]);

		// The name in cell 1 is read before the tap, so the expected path matches whichever file
		// landed there.
		String tapped = ((TextView) grid.getChildAt(1).findViewById(R.id.plusgrid_text)).getText().toString();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent play = shadowOf(fb).getNextStartedActivity();
		assertEquals(PlusStreamVideo.class.getName(), play.getComponent().getClassName());
		// The extra is the tapped file's absolute path in the folder.
		assertEquals(new File(dir, tapped).getAbsolutePath(), play.getStringExtra("video_url"));

		PlusStreamVideo player = Robolectric.buildActivity(PlusStreamVideo.class, play).setup().get();
		// The player's only view is its VideoView, the first child of the content frame.
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(play.getStringExtra("video_url"), shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
	}

	@Test
	public void backGoesBackInTheWebThenAsksBeforeExit() {
		online();
		// Two history entries let the web view go back, so the first press goes back in the web
		// view instead of asking.
		shadowOf(web).pushEntryToHistory("https://m.facebook.com/");
		shadowOf(web).pushEntryToHistory("https://m.facebook.com/profile.php");
		fb.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(fb.isFinishing());
		// No dialog yet: the web view used the press.
		assertNull(ShadowDialog.getLatestDialog());

		// With one entry left, Back() returns false and the exit dialog shows.
		fb.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.plusdialog_negative).performClick();
		assertFalse(exit.isShowing());
		assertFalse(fb.isFinishing());

		fb.onBackPressed();
		Dialog again = ShadowDialog.getLatestDialog();
		// Cancel dismissed the first dialog, so another press must build a new one.
		assertNotSame(exit, again);
		again.findViewById(R.id.plusdialog_positive).performClick();
		// OK finishes the activity.
		assertTrue(fb.isFinishing());
	}

	@Test
	public void offlineShowsConnectivityDialogWhoseCancelFinishes() {
		// No active network makes the activity show its connectivity dialog at start.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PlusFMainActivity off = Robolectric.buildActivity(PlusFMainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(off.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Posted work is run before the check, so a finish the Cancel button leads to has
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(off.isFinishing());
	}
}
