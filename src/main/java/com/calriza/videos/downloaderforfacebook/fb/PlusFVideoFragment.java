package com.calriza.videos.downloaderforfacebook.fb;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

/**
 * The Facebook mobile site in a web view; a link to an .mp4 file is downloaded into TotalVideos
 * instead of being opened.
 */
public class PlusFVideoFragment extends Fragment {

	/**
	 * Static so that PlusFMainActivity can reach it through Back().
	 */
	private static WebView pluswebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		pluswebView = new WebView(getActivity());
		pluswebView.getSettings().setJavaScriptEnabled(true);
		pluswebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains(".mp4")) {
					DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
					// Same folder PlusFMainActivity creates and the downloads tab scans.
					req.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/TotalVideos/",
							System.currentTimeMillis() + ".mp4")));
					req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
					DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
					dm.enqueue(req);
					Toast.makeText(getActivity(), "Download started", Toast.LENGTH_SHORT).show();
					PlusFUtilities.showInterstial(getActivity());
					return true;
				}
				// Any other link is left to the web view.
				return false;
			}
		});
		pluswebView.loadUrl("https://m.facebook.com/");
		return pluswebView;
	}

	/**
	 * Goes back in the web view's history; false when there is none, so the caller can show its
	 * exit dialog.
	 */
	public static boolean Back() {
		if (pluswebView != null && pluswebView.canGoBack()) {
			pluswebView.goBack();
			return true;
		}
		return false;
	}
}
