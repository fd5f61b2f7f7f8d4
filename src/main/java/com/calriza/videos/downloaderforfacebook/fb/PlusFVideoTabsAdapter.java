package com.calriza.videos.downloaderforfacebook.fb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Page 0 is the account web view, page 1 the downloads grid. FragmentPagerAdapter tags its pages
 * "android:switcher:<pager id>:<position>", which PlusFMainActivity relies on.
 */
public class PlusFVideoTabsAdapter extends FragmentPagerAdapter {

	public PlusFVideoTabsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		if (index == 0)
			return new PlusFVideoFragment();
		return new PlusDownloadsFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
