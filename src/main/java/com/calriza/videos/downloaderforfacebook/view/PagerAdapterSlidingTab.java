package com.calriza.videos.downloaderforfacebook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.astuetz.PagerSlidingTabStrip;

/**
 * The tab strip over the Vimeo pager; PagerSlidingTabStrip does the work.
 */
public class PagerAdapterSlidingTab extends PagerSlidingTabStrip {

	public PagerAdapterSlidingTab(Context context) {
		super(context);
	}

	public PagerAdapterSlidingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerAdapterSlidingTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
