/*
 * Collects app-wide settings: an ads flag, an interstitial ad unit id, Play Store and Vimeo URLs,
 * and two start indices. Every field of an interface is implicitly public, static and final.
 */
package com.calriza.videos.downloaderforfacebook.constant;

public interface PlusICloudMPlayerConstants {

	public static boolean SHOW_ADs = true;
	public static final String ADMOB_INTERTESTIAL= "ca-app-pub-0000000000000000/0000000000";
	public static final String default_url = "https://vimeo.com/";
	public static final String rate_url = "market://details?id=com.calriza.videos.downloaderforfacebook";
	public static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Example+Apps";
	public static final String url_vimeo_search = "https://vimeo.com/search/page:1/sort:relevance?q=";

	static int START_INDEX = 0;
	static int START_HIT_INDEX = 1;
}
