/*
 * Main screen that hosts two swipeable pages, a search page at index 0 and a downloads page at
 * index 1, and rebuilds the action bar menu to match whichever page is showing. A search query
 * goes to the search fragment. A result list handed to setUpButtonDownload lets the download
 * button open a quality picker, then a confirmation, then a DownloadManager request. A broadcast
 * receiver for completed downloads is registered in onCreate and re-registered or unregistered
 * across onResume and onStop, with isRegister preventing double calls. Menu actions on the
 * downloads page are forwarded to the cached download fragment.
 */
package com.calriza.videos.downloaderforfacebook.vim;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.dailymotion.websdk.DMWebVideoView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.adapter.ItemResBean;
import com.calriza.videos.downloaderforfacebook.adapter.PlusItemVideoDir;
import com.calriza.videos.downloaderforfacebook.adapter.PlusQualityAdapter;
import com.calriza.videos.downloaderforfacebook.adapter.PlusSliderTripAdapter;
import com.calriza.videos.downloaderforfacebook.constant.PlusICloudMPlayerConstants;
import com.calriza.videos.downloaderforfacebook.fragment.PlusDownloadFragment;
import com.calriza.videos.downloaderforfacebook.fragment.PlusVSearchFragment;
import com.calriza.videos.downloaderforfacebook.setting.PlusVManager;
import com.calriza.videos.downloaderforfacebook.task.PlusVDownloadBroadReciever;
import com.calriza.videos.downloaderforfacebook.view.PagerAdapterSlidingTab;
import com.ypyproductions.abtractclass.fragment.IDBFragmentConstants;
import com.ypyproductions.dialog.utils.AlertDialogUtils;
import com.ypyproductions.utils.ApplicationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PlusVStartActivity extends PlusVFragmentActivity implements IDBFragmentConstants, PlusICloudMPlayerConstants {

	// ----------------------------------------------------------------------
	// DEFINE VARIABLE
	// ----------------------------------------------------------------------
	public static final String TAG = PlusVStartActivity.class.getSimpleName();
	/**
	 * Static, so other classes can reach the web view without a reference to this activity; the
	 * back key handler dereferences it.
	 */
	public static DMWebVideoView plusweb_video;
	private AdView ad_view;
	
	private Menu main_menu;
	private MenuInflater menuInflater;
	private MenuItem download_btn;
	private MenuItem m_item;
	private SearchView plussearch_view;
	
	/**
	 * Parallel lists: the fragment at each index is shown under the title at the same index in
	 * pluslist_title.
	 */
	private ArrayList<Fragment> pluslist_fragment = new ArrayList<Fragment>();
	private ArrayList<String> pluslist_title = new ArrayList<String>();
	private PlusSliderTripAdapter tab_adapter;

	private PagerAdapterSlidingTab pagertabstrip;
	private ViewPager view_pager;
	private ProgressDialog progress_dialog;
	
	/**
	 * Destination of the last download request; a URL with no known extension is saved as .mp4.
	 */
	private String file_path;

	private PlusVDownloadBroadReciever downloader_broadcast_reciever;
	/**
	 * Tracks whether the receiver is currently registered, so register and unregister calls are
	 * never doubled.
	 */
	private boolean isRegister = false;
	IntentFilter intent_filter;
	PlusDownloadFragment download_fragment_activity;
	/**
	 * Screen width in pixels, set in onCreate and used to pick the size of the quality dialog.
	 */
	private int width;

	// ----------------------------------------------------------------------
	// ABOUT ACTIVITY LIFE CYCLE
	// ----------------------------------------------------------------------
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plusv_start_activity);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(false);
		// Persists first-run and online flags through PlusVManager before any page is built.
		PlusVManager.setFirstTime(this, true);
		PlusVManager.setOnline(this, true);
		view_pager=(ViewPager)findViewById(R.id.pager);
		pagertabstrip = (PagerAdapterSlidingTab) findViewById(R.id.pagertabviewstrip);
		// set color for strip option
		pagertabstrip.setVisibility(View.GONE);
		pagertabstrip.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
		pagertabstrip.setBackgroundColor(getResources().getColor(R.color.white));
		pagertabstrip.setTextColor(getResources().getColor(R.color.main_color));
		// Must run before the receiver setup below, which reads the download fragment out of
		// pluslist_fragment.
		createTab();
		// get the width for dialog
		getWidthDevice();
		//setup the broadcast reciever
		setUpDownloadreceiver();
		//showAdMob
		showAdMob();
		// Cached for the menu handlers and the delete dialog, which call into it without a null
		// check.
		download_fragment_activity=getFragmentDownload();
		
	}

	/**
	 * Reads the display size into a Point and keeps only its x component, in pixels.
	 */
	@SuppressLint("NewApi")
	public int getWidthDevice(){
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		return width;
	}
	/**
	 * Registers the receiver that is notified when a download completes
	 */
	private void setUpDownloadreceiver(){
		intent_filter=new IntentFilter();
		intent_filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver gets the video list from the download fragment as it stands at setup time.
		PlusDownloadFragment mFragmentDown=getFragmentDownload();
		ArrayList<PlusItemVideoDir> arrayList=mFragmentDown.getAllVideo(this);
		downloader_broadcast_reciever=new PlusVDownloadBroadReciever(this,arrayList);
		registerReceiver(downloader_broadcast_reciever, intent_filter);
		// Marks the receiver as registered, so the first onResume after onCreate skips a second
		// registration.
		isRegister=true;
	}
	
	/**
	 * Returns null when no fragments exist or index 0 is not a search fragment; processSearchData
	 * checks for that null.
	 */
	private PlusVSearchFragment getFragmentMainSearch() {
		if (pluslist_fragment != null && pluslist_fragment.size() > 0) {
			Fragment mFragment = pluslist_fragment.get(0);
			if (mFragment instanceof PlusVSearchFragment) {
				return (PlusVSearchFragment) mFragment;
			}
		}
		return null;
	}
	/**
	 * Reads index 1, where createTab puts the download fragment; returns null if that slot holds
	 * another type.
	 */
	public PlusDownloadFragment getFragmentDownload() {
		if (pluslist_fragment != null && pluslist_fragment.size() > 0) {
			Fragment mFragment = pluslist_fragment.get(1);
			if (mFragment instanceof PlusDownloadFragment) {
				return (PlusDownloadFragment) mFragment;
			}
		}
		return null;
	}

	/**
	 * Adds the search fragment first and the download fragment second; the index-based getters
	 * above depend on this order.
	 */
	private void createTab() {
		pagertabstrip.setVisibility(View.VISIBLE);
		// fragment search video
		Fragment mFragmentSearch = Fragment.instantiate(this, PlusVSearchFragment.class.getName(), null);
		pluslist_fragment.add(mFragmentSearch);
		pluslist_title.add(getString(R.string.title_home).toUpperCase(Locale.US));
		//fragment download
		Fragment mFragmentDownload = Fragment.instantiate(this, PlusDownloadFragment.class.getName(), null);
		pluslist_fragment.add(mFragmentDownload);
		pluslist_title.add(getString(R.string.title_hot_music).toUpperCase(Locale.US));
		
		// The adapter is given the same lists, so the pages and tab titles come from these two
		// collections.
		tab_adapter = new PlusSliderTripAdapter(getSupportFragmentManager(), pluslist_fragment, pluslist_title);
		view_pager.setAdapter(tab_adapter);
		pagertabstrip.setShouldExpand(true);
		pagertabstrip.setViewPager(view_pager);
		// Rebuilds the menu on each page change, using main_menu and menuInflater stored in
		// onCreateOptionsMenu.
		pagertabstrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position){
				// Any page other than 0 gets the manager menu. Page 0 gets the main menu back, and
				// its search view and download button are wired again with no result list.
				if(position!=0){
					main_menu.clear();
					menuInflater.inflate(R.menu.menu_manager, main_menu);
				}else{
					// show the button search download
					main_menu.clear();
					menuInflater.inflate(R.menu.menu_main, main_menu);
					setUpButtonDownload(null);
					setUpSearch();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		view_pager.setCurrentItem(0, true);
		// A limit of 2 covers both pages, so neither page is torn down when the user switches
		// tabs.
		view_pager.setOffscreenPageLimit(2);

	}

	// ----------------------------------------------------------------------
	// IMPLEMENTED ABTRACT METHODS
	// ----------------------------------------------------------------------
	

	@Override
	protected void onResume() {
		// register broadcast reciver
		if(!isRegister){
			// Re-registers after onStop has unregistered, for example when the user returns to the
			// screen.
			registerReceiver(downloader_broadcast_reciever, intent_filter);
			isRegister=true;
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if(isRegister){
			// Runs only while registered, because unregistering a receiver that is not registered
			// throws IllegalArgumentException.
			unregisterReceiver(downloader_broadcast_reciever);
			isRegister=false;
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first steps through the web view's history. The quit dialog appears only once
			// there is nothing left to go back to. The event is consumed: passed to super, its
			// key-up would finish the screen anyway.
			if (plusweb_video.canGoBack()) {
				plusweb_video.goBack();
			} else {
				showQuitDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the inflater and the menu so the page listener can clear the menu and inflate
		// another one later.
		menuInflater = getMenuInflater();
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// get menu main use for show dialog
		main_menu = menu;
		// setUpSearch and setUpButtonDownload both read main_menu, so they must run after it is
		// assigned above.
		setUpSearch();
		setUpButtonDownload(null);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// These ids act on the download fragment; delete opens a confirmation only if the fragment
		// reports a checked video. Every item then falls through to the superclass result.
		switch (item.getItemId()) {
		case R.id.action_refresh:
			download_fragment_activity.openVideoFolder();
			break;
		case R.id.delete:
			if(download_fragment_activity.isVideoCheck()){
				deleteVideoDialog();
			}else{
				Toast.makeText(getApplicationContext(), "No item selected", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.markall:
			download_fragment_activity.markAll();
			break;
		case R.id.unmarkall:
			download_fragment_activity.unMarkAll();			
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does nothing if no search fragment is found. Otherwise it jumps to page 0, searches, and
	 * resets the download button to a null list, so results from the previous search are no longer
	 * offered.
	 */
	public void processSearchData(String query) {
		PlusVSearchFragment mFragmentSearch = getFragmentMainSearch();
		if (mFragmentSearch != null) {
			view_pager.setCurrentItem(0, true);
			mFragmentSearch.searchViaVimeo(query);
			setUpButtonDownload(null);
		}
	}

	/**
	 * This method is called to Hidden Virtual Keyboard
	 */
	public void hiddenVirtualKeyBoard() {
		if (plussearch_view != null) {
			plussearch_view.clearFocus();
			ApplicationUtils.hiddenVirtualKeyboard(this, plussearch_view);
		}
	}

	/**
	 * This function is called for intalize the button download video
	 */
	public void setUpButtonDownload(final ArrayList<ItemResBean> arrayList) {
		// Each call replaces the listener, and the listener captures the list passed in. A null
		// list shows a toast instead of the quality dialog. Returning false leaves the click
		// unconsumed, so the normal menu handling still runs.
		download_btn = main_menu.findItem(R.id.action_down);
		download_btn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (arrayList == null) {
					Toast.makeText(getApplicationContext(), "Please choose Video first.", Toast.LENGTH_SHORT).show();
					return false;
				}
				setUpDialogResolution(arrayList);
				return false;
			}
		});
	}
	/**
	 * This Method is called for setUp search video
	 */
	public void setUpSearch() {
		// Depends on main_menu holding the main menu, whose search item's action view is a
		// SearchView.
		m_item = main_menu.findItem(R.id.action_search);
		plussearch_view = (SearchView) m_item.getActionView();
		// set submit button
		plussearch_view.setSubmitButtonEnabled(true);
		// set title hint for search view
		plussearch_view.setQueryHint(Html.fromHtml("<font color = #ffffff>"+ getResources().getString(R.string.title_search) + "</font>"));
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		plussearch_view.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

		plussearch_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false lets the SearchView go on with its default submit handling after
				// the search has started.
				processSearchData(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

		plussearch_view.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View view, boolean queryTextFocused) {
				// When focus is lost, the search item collapses and the query is cleared, so the
				// next expansion starts empty.
				if (!queryTextFocused) {
					MenuItem mMenuSearchItem = main_menu.findItem(R.id.action_search);
					if (mMenuSearchItem != null) {
						mMenuSearchItem.collapseActionView();
					}
					plussearch_view.setQuery("", false);
				}
			}
		});
	}
	public void setUpDialogResolution(final ArrayList<ItemResBean> arrResolution){
		// The builder only supplies the themed dialog; the content view is inflated separately and
		// attached with setView.
		android.support.v7.app.AlertDialog.Builder alert=new android.support.v7.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialog));
		View view=getLayoutInflater().inflate(R.layout.plusv_layout_video_quality, null);
		ListView listView=(ListView) view.findViewById(R.id.plusqualities_list);
		final android.support.v7.app.AlertDialog alertDialog=alert.create();
		TextView cancel=(TextView) view.findViewById(R.id.pluscancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		PlusQualityAdapter adapter=new PlusQualityAdapter(this, arrResolution);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Passes the chosen row index, which showDownloadDialog uses to read that entry's
				// link and id from the same list.
				showDownloadDialog(arrResolution,position);
				
				alertDialog.dismiss();
			}
		});
		adapter.notifyDataSetChanged();
		alertDialog.setView(view);
		alertDialog.setCanceledOnTouchOutside(false);
		// set for 3 type of devices
		if(width>=1080){
			// Dialog size comes from the width bucket. A width of 1440 gives 1080x1200, 800 gives
			// 720x800, and 600 gives 480x533. The three conditions cover every int value.
			alertDialog.getWindow().setLayout(1080, 1200);
		}else if(width<1080&&width>=720){
			alertDialog.getWindow().setLayout(720, 800);
		}else if(width<720){
			alertDialog.getWindow().setLayout(480, 533);
		}
		alertDialog.show();
	}
	/**
	 * This function dialog downloading
	 */
	public void showDownloadDialog(final ArrayList<ItemResBean>arrayList,final int position) {
		// On confirmation the video at the position is queued. The toast appears only when
		// downloadFB returns true, but the interstitial is shown either way.
		Dialog mDialog = AlertDialogUtils.createFullDialog(this, R.drawable.ic_launcher, R.string.title_down, R.string.yes_down,
				R.string.no_down, R.string.descript_down, new AlertDialogUtils.IOnDialogListener() {

					@Override
					public void onClickButtonPositive() {
						if (downloadFB(arrayList.get(position).getLink(), arrayList.get(position).getIdVideo())) {
							Toast.makeText(getApplicationContext(), "Downloading video! Please wait for a moment!", Toast.LENGTH_LONG).show();
						}
						showIntertestialAdsVideos();
					}

					@Override
					public void onClickButtonNegative() {}
				});

		mDialog.setCanceledOnTouchOutside(true);
		// The key listener returns false for every key, so keys get default dialog handling; with
		// setCancelable(true), back dismisses the dialog.
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * This function is called for delete video 
	 */
	private void deleteVideoDialog(){
		// After confirmation, deletion is left to the download fragment, which works on whichever
		// videos it has checked.
		Dialog mDialog = AlertDialogUtils.createFullDialog(this, R.drawable.ic_launcher, R.string.title_del, R.string.yes_del,
				R.string.no_del, R.string.descript_del, new AlertDialogUtils.IOnDialogListener() {

					@Override
					public void onClickButtonPositive() {
						download_fragment_activity.deleteVideo();
						showIntertestialAds();
					}

					@Override
					public void onClickButtonNegative() {}
				});

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		mDialog.setCancelable(true);
		mDialog.show();
	}
	/**
	 * Downloads a video through the DownloadManager
	 * @param vid_url
	 * @param vid_id
	 * @return false when the request could not be queued
	 */
	public boolean downloadFB(String vid_url, String vid_id) {
		// Every step is inside the try, so any exception on the way is caught and reported as
		// false.
		try {
			// Get filename
			String mBaseFolderPath=Environment.getExternalStorageDirectory() + File.separator + "TotalVideos" + File.separator;
			
			// mkdir creates only the last directory level and its result is not checked; a failure
			// here shows up later, when the request is made or enqueued.
			if(!new File(mBaseFolderPath).exists()) {
				new File(mBaseFolderPath).mkdir();
			}

			// The extension is chosen by substring and checked in order. A URL ending in v.3gp?s=1
			// gives vid_id.3gp, and a URL containing both .mp4 and .avi gives .mp4.
			if (vid_url.contains(".mp4")) {
				file_path = "file://" + mBaseFolderPath + "/" + vid_id + ".mp4";
			} else if (vid_url.contains(".3gp")) {
				file_path = "file://" + mBaseFolderPath + "/" + vid_id + ".3gp";
			} else if (vid_url.contains(".avi")) {
				file_path = "file://" + mBaseFolderPath + "/" + vid_id + ".avi";
			} else {
				file_path = "file://" + mBaseFolderPath + "/" + vid_id + ".mp4";
			}

			  // create instance for vi download
			Uri downloadUri = Uri.parse(vid_url);
			// DownloadManager.Request throws IllegalArgumentException for a non-HTTP(S) URI; the
			// catch below turns that into false.
			DownloadManager.Request req = new DownloadManager.Request(downloadUri);
			req.setDestinationUri(Uri.parse(file_path));
			// The notification stays visible while the download runs and after it completes.
			req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
			// The returned download id is not kept; completion reaches the receiver registered for
			// ACTION_DOWNLOAD_COMPLETE.
			dm.enqueue(req);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * This method is called for Loading dialog
	 */
	public void setUpLoadingDialog(){
		// Creates a new dialog on every call and overwrites the previous reference, so only the
		// latest dialog can be dismissed through setUpDismissLoading.
		progress_dialog=new ProgressDialog(this);
		progress_dialog.setTitle("");
		progress_dialog.setMessage("Loading data. Please wait...");
		progress_dialog.show();
		progress_dialog.setCanceledOnTouchOutside(false);
		progress_dialog.setCancelable(true);
	}
	/**
	 * This method is called for dismiss progress
	 */
	public void setUpDismissLoading(){
		// Must follow setUpLoadingDialog, because progress_dialog is null until that method has
		// run once.
		progress_dialog.dismiss();
	}
	
	/**
	 * This methos is for show ad mob ...
	 */
	private void showAdMob(){
		RelativeLayout adView_layout=(RelativeLayout)findViewById(R.id.adview_layout);
		// The banner is built and loaded only when online; otherwise its container is hidden so it
		// takes no space.
		if(ApplicationUtils.isOnline(this)){
			ad_view = new AdView(this);
			ad_view.setAdUnitId(getString(R.string.banner_ad_unit_id));
			ad_view.setAdSize(AdSize.SMART_BANNER);
			adView_layout.addView(ad_view);
			AdRequest mAdRequest=new AdRequest.Builder().build();
			ad_view.loadAd(mAdRequest);
		}else{
			adView_layout.setVisibility(View.GONE);
		}
	}
}
