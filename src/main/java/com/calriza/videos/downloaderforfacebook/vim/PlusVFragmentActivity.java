package com.calriza.videos.downloaderforfacebook.vim;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.fb.PlusFUtilities;

/**
 * Base of PlusVStartActivity: the quit dialog and the interstitial ads.
 */
public class PlusVFragmentActivity extends FragmentActivity {

	/**
	 * The same exit dialog PlusFMainActivity shows: OK finishes, Cancel dismisses.
	 */
	public void showQuitDialog() {
		PlusFUtilities.showDialog(this, getString(R.string.app_name), getString(R.string.dialog_message_exit),
				"OK", "Cancel", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// showDialog keeps the Dialog in the button's tag.
						((Dialog) v.getTag()).dismiss();
					}
				}, false);
	}

	public void showIntertestialAds() {
		PlusFUtilities.showInterstial(this);
	}

	public void showIntertestialAdsVideos() {
		PlusFUtilities.showInterstial(this);
	}
}
