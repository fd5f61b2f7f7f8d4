// Stand-in for the Dailymotion web SDK video view (not served here): a plain WebView.
package com.dailymotion.websdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DMWebVideoView extends WebView {

	public DMWebVideoView(Context context) {
		super(context);
	}

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
