/*
 * Shows web pages in a DMWebVideoView and watches its URL for a Vimeo video page. When one
 * appears, it fetches that video's player config and hands the list of qualities to the host
 * activity's download button. setUpWebView loads the start page, and searchViaVimeo loads a Vimeo
 * search; both install the WebViewClient through getIdVideo. onLoadResource takes the numeric id
 * from the URL into idVideo. getLinkVideo's background task reads idVideo, parses the config with
 * JsonVimeoParserClass and builds plusarrResolution. The client shows the loading dialog when a
 * page starts and dismisses it when the page finishes.
 */
package com.calriza.videos.downloaderforfacebook.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dailymotion.websdk.DMWebVideoView;
import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.adapter.ItemResBean;
import com.calriza.videos.downloaderforfacebook.constant.PlusICloudMPlayerConstants;
import com.calriza.videos.downloaderforfacebook.task.JsonVimeoParserClass;
import com.calriza.videos.downloaderforfacebook.task.PlusVTaskLoaderClass;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;
import com.ypyproductions.abtractclass.fragment.DBFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlusVSearchFragment extends DBFragment implements
		PlusICloudMPlayerConstants {

	View rootView;
	private DMWebVideoView plusweb_video_view;
	private WebSettings plusweb_set;
	private JSONObject jsonObject;
	private JsonVimeoParserClass plusjsonVimeoParser;
	/**
	 * Static, so every instance of this fragment shares the last parsed list.
	 */
	private static ArrayList<HashMap<String, String>> plusarrayList;

	private PlusVStartActivity plusContext;
	private String urlConfig;
	private String urlCur;
	private String urlOld;
	private String configResponse;
	ArrayList<ItemResBean> plusarrResolution;

	private String idVideo;
	/**
	 * Is 1 until the first video id is taken and 2 afterwards, so the first branch in
	 * onLoadResource runs only once per fragment.
	 */
	private int count = 1;
	private Activity plusAct;

	@Override
	public View onInflateLayout(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.plusv_webview_fragment_activity, container,
				false);
		plusAct = getActivity();

		return rootView;
	}

	@Override
	public void findView() {
		plusContext = (PlusVStartActivity) getActivity();
		setUpWebView();
		// Publishes the view through a static field of the activity.
		PlusVStartActivity.plusweb_video = plusweb_video_view;
	}

	@SuppressWarnings("deprecation")
	public void setUpWebView() {
		plusweb_video_view = (DMWebVideoView) rootView
				.findViewById(R.id.webvideoview);

		plusweb_set = plusweb_video_view.getSettings();

		plusweb_video_view.setWebChromeClient(new WebChromeClient());
		plusweb_set.setJavaScriptEnabled(true);
		plusweb_video_view.loadUrl(default_url);
		getIdVideo();

	}

	public void searchViaVimeo(final String nameV) {
		// Uri.encode percent-escapes the query, for example a space becomes %20.
		plusweb_video_view.loadUrl(url_vimeo_search + Uri.encode(nameV));

		// Installs a new client, but count and urlOld are fields and keep their values from
		// earlier pages.
		getIdVideo();
plusContext.hiddenVirtualKeyBoard();
	}

	public void getIdVideo() {
		plusweb_video_view.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				// The view loads the link itself and returns false, so navigation stays inside
				// this WebView.
				view.loadUrl(url);
				return false;
			}

			public void onPageStarted(final WebView view, final String url,
					final Bitmap favicon) {
				plusContext.setUpLoadingDialog();
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onLoadResource(final WebView view, final String url) {
				if (view.getUrl() != null
						&& view.getUrl().matches(
								"https://vimeo.com/([0-9]+)")) {
					urlCur = view.getUrl();
					// The first match takes the id, for example "12345" from after the last slash.
					// Later matches fetch again only when the URL changed, so repeated resource
					// loads on the same page do not trigger new requests.
					if (urlOld == null && count == 1) {
						urlOld = urlCur;
						
						final int pos = urlOld.lastIndexOf("/");
						
						if (pos != -1) {
							idVideo = urlOld.substring(pos + 1);
							getLinkVideo(); 
							count++;
						}
					} else if (!urlOld.equals(urlCur) && count == 2) {
						urlOld = urlCur;
						final int pos = urlOld.lastIndexOf("/");
						if (pos != -1) {
							idVideo = urlOld.substring(pos + 1);
							getLinkVideo();
						}
					}
				}
				super.onLoadResource(view, url);
			}

			public void onPageFinished(final WebView view, final String url) {
				plusContext.setUpDismissLoading();
				super.onPageFinished(view, url);
			};

		});

	}

	public void getLinkVideo() { 
		new AsyncTask<Void, Void, ArrayList<ItemResBean>>() {

			@Override
			protected ArrayList<ItemResBean> doInBackground(final Void... params) {
				// Reads idVideo when the task runs, so a newer id set before then is the one
				// fetched.
				urlConfig = "https://player.vimeo.com/video/" + idVideo
						+ "/config";
				// A failed fetch leaves no list, not the one of an earlier video.
				plusarrResolution = null;
				final PlusVTaskLoaderClass taskLoadData = new PlusVTaskLoaderClass();

				configResponse = taskLoadData.makeServiceCall(urlConfig, 1);
				if (configResponse != null) {
					try {
						jsonObject = new JSONObject(configResponse);
						JsonVimeoParserClass.prepare(jsonObject);
						plusjsonVimeoParser = JsonVimeoParserClass.getInstance();
						plusarrayList = plusjsonVimeoParser.getAllVideo();
						if (plusarrayList == null) {
							return null;
						}

						plusarrResolution = new ArrayList<ItemResBean>();

						for (int i = 0; i < plusarrayList.size(); i++) {
							final String width = plusarrayList.get(i).get(
									"width");
							final String height = plusarrayList.get(i).get(
									"height");

							// The label puts height first: height "720" and width "1280" give
							// "720x1280".
							final String resolution = height + "x" + width;
							final String url = plusarrayList.get(i).get("url");

							plusarrResolution.add(new ItemResBean(resolution,
									url, idVideo));
						}
					} catch (final JSONException | IllegalAccessError e) {

						e.printStackTrace();
					}

				}
				// On a null response, a JSON error or a config without qualities this returns null.
				return plusarrResolution;
			}

			@Override
			protected void onPostExecute(final ArrayList<ItemResBean> result) {
				// Passes the field, not result, so a failed fetch hands null to the activity; the
				// toast appears only on success.
				plusContext.setUpButtonDownload(plusarrResolution);
				if (result != null) {
					Toast.makeText(
							plusContext.getApplicationContext(),
							"Link captured please press download button to download file.",
							Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}

		}.execute(new Void[] { null, null, null });

	}

}
