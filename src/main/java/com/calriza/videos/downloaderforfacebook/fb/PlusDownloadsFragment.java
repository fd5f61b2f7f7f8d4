/*
 * Shows the videos saved in the TotalVideos folder on external storage as a grid, under a banner
 * ad. onCreateView inflates the layout, loads the ad and keeps the grid. updateDownloads later
 * rescans the folder into parallel path and name arrays, hands them to PlusFDownloadGridAdapter,
 * and wires item clicks to open PlusStreamVideo with the chosen file's path. The arrays are fields
 * shared between the scan and the click listener.
 */
package com.calriza.videos.downloaderforfacebook.fb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calriza.videos.downloaderforfacebook.R;

import java.io.File;

public class PlusDownloadsFragment extends Fragment{
	View rootView;
	File file;
	private File[] pluslistFile;
	private String[] plusFilePathStrings;
	private String[] plusFileNameStrings;
	PlusFDownloadGridAdapter adapter;
	ImageView plusivAds1,plusivAds2,plusivAds3,plusivAds4;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that built the fragment.
	 */
	Handler handler=new Handler();
	private static final String TAG_VIDURL = "video_url";
	GridView plusgridview;

	public PlusDownloadsFragment() {}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.plusf_down_fragment, container,false);

		
		// A new banner request is made each time the view is created.
		AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);
		
		plusgridview = (GridView) rootView.findViewById(R.id.plusgridview);

		return rootView;
	}

		/**
		 * Must run after onCreateView, since it uses rootView and plusgridview. Shows the spinner,
		 * then rescans the folder one second later on handler's thread.
		 */
		public void updateDownloads()
		{

			final ProgressBar loading = (ProgressBar) rootView.findViewById(R.id.plusdownloads_loading);
			loading.setVisibility(View.VISIBLE);
			plusgridview.setVisibility(View.GONE);
			// Every call posts its own runnable, so two calls within the same second each rescan
			// and rebuild the adapter.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Log.e("UPDATED", "DOWNLOADS UPDATED");
					// This is the folder PlusFMainActivity.initilization creates: the external
					// storage root, then TotalVideos.
					file =  new File(Environment.getExternalStorageDirectory()+File.separator+"TotalVideos"+File.separator);
					Log.e("FILES", file.toString());
					// get all the files from a directory
					if (file.isDirectory())
					{
						pluslistFile = file.listFiles();
						// listFiles() returns null when the directory can't be read
						if (pluslistFile == null)
						{
							pluslistFile = new File[0];
						}
						Log.e("FILES", pluslistFile.toString());
						plusFilePathStrings = new String[pluslistFile.length];
						plusFileNameStrings = new String[pluslistFile.length];

						for (int i = 0; i < pluslistFile.length; i++)
						{
							plusFilePathStrings[i] = pluslistFile[i].getAbsolutePath();
							plusFileNameStrings[i] = pluslistFile[i].getName();
							Log.e("FILESEACH", plusFileNameStrings[i]);
						}
					}

					// If the folder is not a directory, the arrays keep the previous scan's values
					// (null before any scan) and still go to the adapter.
					adapter = new PlusFDownloadGridAdapter(getActivity(),plusFilePathStrings,plusFileNameStrings);

					plusgridview.setAdapter(adapter);

					plusgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// position indexes the same path array the adapter got, so item 2
							// opens plusFilePathStrings[2]. The field is read at click time, so it
							// follows the latest scan.
							Intent i = new Intent(getActivity(),PlusStreamVideo.class);

							// sending the file path to the player activity
							i.putExtra(TAG_VIDURL, plusFilePathStrings[position]);
							startActivity(i);
						}
					});
					loading.setVisibility(View.GONE);
					plusgridview.setVisibility(View.VISIBLE);
				}
			}, 1000);

		}

}
