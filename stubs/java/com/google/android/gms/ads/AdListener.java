// Stand-in for the Google Mobile Ads SDK ad listener (not served here): no ad ever loads, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
