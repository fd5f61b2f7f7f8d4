/*
 * Hosts a two-page ViewPager tied to action bar tabs, one page being the downloads list. onCreate
 * runs initilization only when PlusFUtilities reports a network; otherwise the connectivity dialog
 * finishes the activity and the pager is never set up. Selecting the second tab looks up the
 * downloads fragment by its pager tag and asks it to rescan. Back is offered first to
 * PlusFVideoFragment.Back(), and only when that returns false does an exit confirmation appear.
 */
package com.calriza.videos.downloaderforfacebook.fb;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.R;

import java.io.File;

@SuppressLint("NewApi")
public class PlusFMainActivity extends FragmentActivity implements ActionBar.TabListener {

	private ViewPager plusviewPager;
	private PlusFVideoTabsAdapter plusmAdapter;
	private ActionBar plusActionBar;
	// Tab titles
	private String[] tabs = { "Your Account", "Downloads" };
	private boolean networkCheck = false;
	boolean firstResume=true;
	Handler plushandler=new Handler();
	private InterstitialAd interstitial;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plusf_activity_main);

		networkCheck = PlusFUtilities.isNetworkAvailable(PlusFMainActivity.this);
		if (!networkCheck) {
			PlusFUtilities.showConnectivityErrorDialog(PlusFMainActivity.this);
		}
		else {


			// Initilization
			initilization();
		}
	}

	/**
	 * Wires the pager and tabs both ways: a tab selection moves the pager and a page swipe selects
	 * the tab. It also ensures the download folder exists.
	 */
	@SuppressLint("NewApi")
	public void initilization()
	{
		plusviewPager = (ViewPager) findViewById(R.id.pluspager);
		plusActionBar = getActionBar();
		plusmAdapter = new PlusFVideoTabsAdapter(getSupportFragmentManager());

		plusviewPager.setAdapter(plusmAdapter);

		// Hide home and title in the Action Bar
		plusActionBar.setDisplayShowHomeEnabled(false);
		plusActionBar.setDisplayShowTitleEnabled(false);
		plusActionBar.setHomeButtonEnabled(false);

		plusActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs)
		{
			// Each tab's position matches the pager page of the same index, and this activity is
			// the listener for every tab.
			plusActionBar.addTab(plusActionBar.newTab().setText(tab_name).setTabListener(this));
		}
		// On page change, select the matching Action Bar tab

		plusviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// Selecting the tab calls onTabSelected, which sets the page already shown and,
				// for page 1, triggers a rescan.
				plusActionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

		// This is the path PlusDownloadsFragment scans. mkdir creates only the last level, so the
		// storage root must already exist.
		String mBaseFolderPath =  Environment.getExternalStorageDirectory()+File.separator+"TotalVideos"+File.separator;
		if (!new File(mBaseFolderPath).exists())
		{
			new File(mBaseFolderPath).mkdir();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(firstResume){
			firstResume=false;
		}
	}

	                                              
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
		// on tab selected
		// show respective fragment view
		plusviewPager.setCurrentItem(tab.getPosition());
		
		// The tag uses the pager id plus position form that the support FragmentPagerAdapter gives
		// its pages. Page 1 must already be added as a PlusDownloadsFragment with its view
		// created, because updateDownloads uses rootView.
		if(tab.getPosition()==1){
			Log.e("UPDATED", "DOWNLOADS SELECTED");
			final PlusDownloadsFragment fragment= (PlusDownloadsFragment)getSupportFragmentManager()
					.findFragmentByTag("android:switcher:" + R.id.pluspager+ ":1");
			fragment.updateDownloads();
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {}
	
	
	@Override
	public void onBackPressed() {

			boolean value = PlusFVideoFragment.Back();

			if (!value) {



				PlusFUtilities.showDialog(PlusFMainActivity.this,
						getString(R.string.app_name),
						getString(R.string.dialog_message_exit),
						"OK", "Cancel",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finish();

							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// PlusFUtilities.showDialog stores the dialog as each button's
								// tag, which is how this listener reaches it to dismiss it.
								Dialog d = (Dialog) v.getTag();
								d.dismiss();

							}
						}, false);

			}

	}



}
