// Stand-in for the Google Mobile Ads SDK ad size (not served here): a marker value only.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
