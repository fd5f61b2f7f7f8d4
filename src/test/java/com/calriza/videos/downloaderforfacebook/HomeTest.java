/*
 * Checks the home screen's buttons. Each section button must start its own activity, and that
 * activity must come up and stay alive once posted work has run. Share must send a chooser
 * wrapping a text with the store link for this package, and More must open the publisher's store
 * page.
 */
package com.calriza.videos.downloaderforfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calriza.videos.downloaderforfacebook.fb.PlusFMainActivity;
import com.calriza.videos.downloaderforfacebook.trim.AllTrimVideo;
import com.calriza.videos.downloaderforfacebook.trim.TrimVideoSelectActivity;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.AppRunner;
import standin.MediaStandIn;

@RunWith(AppRunner.class)
public class HomeTest {

	@Test
	@SuppressWarnings("unchecked")
	public void eachSectionButtonStartsItsSection() throws Exception {
		MediaStandIn.install();
		SplashScreenActivity home = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The arrays pair by index: button i must start sections[i].
		int[] buttons = { R.id.plusfb_btn, R.id.plusvimeo_btn, R.id.plustrim_btn, R.id.plusvideos_btn };
		Class<?>[] sections = { PlusFMainActivity.class, PlusVStartActivity.class, TrimVideoSelectActivity.class, AllTrimVideo.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the recorded intent off the queue, so each pass of the
			// loop sees only its own click.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(sections[i].getName(), next.getComponent().getClassName());
			// The section is built from the very intent the button sent, so whatever it reads from
			// that intent comes from home.
			Activity section = Robolectric.buildActivity((Class<Activity>) sections[i], next).setup().get();
			// Running posted work first means a section that finishes itself in a later callback
			// fails the check below.
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(section.isFinishing());
		}
	}

	@Test
	public void shareSendsTheStoreLinkAndMoreOpensThePublisher() {
		MediaStandIn.install();
		SplashScreenActivity home = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		home.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real share intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=" + home.getPackageName()));
		home.findViewById(R.id.btnMore).performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
	}
}
