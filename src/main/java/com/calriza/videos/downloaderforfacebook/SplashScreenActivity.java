/*
 * Shows the launcher menu screen: onCreate loads a banner ad, prepares an interstitial ad, then
 * wires six image buttons to one click handler. Four buttons open feature screens and, if an
 * interstitial has finished loading, show it; the other two open a share chooser or a store page.
 * The interstitial field is shared by onClick and the ad helpers, and its listener requests a
 * fresh ad each time one is closed, so another can be ready for the next button tap.
 */
package com.calriza.videos.downloaderforfacebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.fb.PlusFMainActivity;
import com.calriza.videos.downloaderforfacebook.trim.AllTrimVideo;
import com.calriza.videos.downloaderforfacebook.trim.TrimVideoSelectActivity;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;

public class SplashScreenActivity extends Activity implements View.OnClickListener {

	private ImageView plusfb_btn, plusvimeo_btn, plustrim_btn, plusvideos_btn;
	private ImageView btnMore, btnShare;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; calling it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.plusfv_startactivity);
		BannerAdmob();
		// Must run before any click can reach onClick, because each feature case dereferences
		// mInterstitialAd.
		InterstitialAdmob();
		initialized();

	}

	private void initialized() {

		plusfb_btn = (ImageView) findViewById(R.id.plusfb_btn);
		plusvimeo_btn = (ImageView) findViewById(R.id.plusvimeo_btn);
		plustrim_btn = (ImageView) findViewById(R.id.plustrim_btn);
		plusvideos_btn = (ImageView) findViewById(R.id.plusvideos_btn);
		btnMore = (ImageView) findViewById(R.id.btnMore);
		btnShare = (ImageView) findViewById(R.id.btnShare);
		
		plusfb_btn.setOnClickListener(this);
		plusvimeo_btn.setOnClickListener(this);
		plustrim_btn.setOnClickListener(this);
		plusvideos_btn.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; an id not registered in initialized matches no case
		// and does nothing.
		switch (v.getId()) {

		case R.id.plusfb_btn:
			startActivity(new Intent(this, PlusFMainActivity.class));
			// isLoaded is false while a request is still in flight or after one failed, and then
			// the screen opens with no ad.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;

		case R.id.btnShare:
			// The store link is built from getPackageName, so it follows the installed package id.
			String shareBody = "Download this beautiful  App  "
	                + getResources().getString(R.string.app_name) + " From Play Store Now\n https://play.google.com/store/apps/details?id=" + getPackageName();
			Intent sharingIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			// Wrapping the intent in a chooser makes the system always ask which app shares the
			// text instead of using a default.
			startActivity(Intent.createChooser(sharingIntent,
					"Share via"));
			break;
			
		case R.id.btnMore:
				String url ="https://play.google.com/store/apps/developer?id=Example+Publisher";
				Intent moreApps=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				startActivity(moreApps);
			break;

		case R.id.plusvimeo_btn:
			startActivity(new Intent(this, PlusVStartActivity.class));
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;

		case R.id.plustrim_btn:
			startActivity(new Intent(this, TrimVideoSelectActivity.class));
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;

		case R.id.plusvideos_btn:
			startActivity(new Intent(this, AllTrimVideo.class));
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;

		}
	}
	
	public void BannerAdmob() {

		// Assumes the layout holds a view with id ad_view; without it findViewById returns null
		// and loadAd throws.
		AdView mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {
		AdRequest mAdRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(mAdRequest);

	}

}
