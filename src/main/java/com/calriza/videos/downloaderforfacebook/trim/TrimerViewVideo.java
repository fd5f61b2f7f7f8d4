/*
 * Plays the video whose path arrives in the intent extra "videofilename", lets the user pick a
 * range with a two-thumb seek bar, and cuts that range into a new MP4 with ffmpeg, copying streams
 * without re-encoding. onCreate binds views, sets up ads and starts LoadVideoFile, whose
 * onPostExecute sets the video path, creates the output folder, fills the path fields and installs
 * the listeners. Play starts from the left thumb, while StateObserver polls the position every 50
 * ms and stops at the right thumb. The trim button runs TranscdingBackground, which builds the
 * command from the left thumb and GlobalConstant.diff, runs it under a wake lock, then reads the
 * outcome from the log file.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.videostrim.ffmpeg4android.GeneralUtils;
import com.calriza.videos.downloaderforfacebook.videostrim.loader.LoadJNI;

import java.io.File;
import java.util.ArrayList;

public class TrimerViewVideo extends Activity {

	Context context;

	RelativeLayout plusvideo_player_lay;//Relative Layoutcontaining videoview and playbutton

	TrimVideoPlayerSeekbarUitiles plusseek_video;//customseek bar to show start and end points

	VideoView plusvideo_view;//simple videoview 

	Button plus_play;//button to start playing or pausing the video

	Button plus_comp;//button for trnacding the video

	Button plus_back;

	TextView plus_startvideo;

	TextView plus_endvideo;

	AlertDialog alertDialog;

	/**
	 * When true, TranscdingBackground reports a validation failure instead of reading the ffmpeg
	 * log.
	 */
	private boolean validation_flag = false;

	ProgressDialog plusprogressD;

	private TrimVideoPlayerUtiles video_player_state = new TrimVideoPlayerUtiles();

	ProfileupdatelistAdpter adapter_profile;

	LinearLayout adView_lay;

	private AdView adView;

	/**
	 * Static, so it is shared by every instance of this activity and keeps its value after one
	 * finishes; null until LoadVideoFile's background step runs.
	 */
	static String pluspath = null;//source video path 

	String plusvideo_folder = null;//conversion video destination path

	String plusvideo_log_path = null;//log file path

	String pluswork_folder = null;//ffmpeg working folder

	String plusoutput_name;

	/**
	 * Created in InterstitialAdmob and reloaded after each close, so an ad can be ready for the
	 * next back press.
	 */
	private InterstitialAd mInterstitialAd;//admob interstitial
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.trimercut_view);
		// Must run before the back listener can fire, because that listener dereferences
		// mInterstitialAd.
		InterstitialAdmob();

		context = this;// intializing context

		adView_lay = (LinearLayout) findViewById(R.id.lv_ad_view);
		plusvideo_player_lay = (RelativeLayout) findViewById(R.id.plusrl_videoplayer);//video parent layout object intialising

		plusvideo_view = (VideoView) findViewById(R.id.plusvideoView1);//videoview object intialising
		plus_play = (Button) findViewById(R.id.plusbuttonply);//video play button object intialising

		plus_startvideo = (TextView) findViewById(R.id.plusleft_pointer);//seekbar start point value object intialising
		plus_endvideo = (TextView) findViewById(R.id.plusright_pointer);//seek bar end point value object intialising
		plusseek_video = (TrimVideoPlayerSeekbarUitiles) findViewById(R.id.plusVideo);//seek view  object intialising
		plus_comp = (Button) findViewById(R.id.plus_compress);//video encoding button object intialising
		plus_back = (Button) findViewById(R.id.plusbtnBack);
		plus_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ad is shown only if already loaded; the activity finishes either way without
				// waiting for the ad to close.
				if(mInterstitialAd.isLoaded()){
					mInterstitialAd.show();
				}
				finish();
			}

		});	


		// The banner is requested only while a network is connected; otherwise the ad layout keeps
		// whatever visibility the layout file gives it.
		if(isNetworkAvailable()){

			adView_lay.setVisibility(View.VISIBLE);

			adView = (AdView) findViewById(R.id.ad_view);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       
			.build();
			adView.loadAd(adRequest);

		}

		// The play and trim buttons get their listeners only after this task's onPostExecute, so
		// they do nothing until then.
		new LoadVideoFile().execute();
	}

	/**
	 * Returns false when there is no active network, and also when one exists but is not
	 * connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	/**
	 * Reads the source path off the UI thread behind a non-cancelable dialog; doInBackground
	 * returns null and onPostExecute ignores its argument.
	 */
	class LoadVideoFile extends AsyncTask<String , String, Boolean> {

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			plusprogressD = new ProgressDialog(TrimerViewVideo.this.context);

			plusprogressD.setMessage("Please wait..."); 

			plusprogressD.setIndeterminate(false); 

			plusprogressD.setCancelable(false);

			plusprogressD.show(); // show progress bar
		}

		@Override
		protected Boolean doInBackground(String... args) {

			// The activity must be started with the "videofilename" extra.
			pluspath = getIntent().getExtras().getString("videofilename");

			return null;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			if(plusprogressD.isShowing())
				plusprogressD.dismiss(); // dismiss progress bar

			video_player_state.set_filename(pluspath);

			plusvideo_view.setVideoPath(video_player_state.get_filename());

			plusvideo_view.seekTo(100);

			// mkdir creates only the last folder level; the output file and the copied log both go
			// here.
			File localFile = new File(Environment.getExternalStorageDirectory()+"/"+"VideoTrim");
			if(!localFile.exists())
				localFile.mkdir();

			plusvideo_folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoTrim/";
			pluswork_folder = getApplicationContext().getFilesDir() + "/";
			plusvideo_log_path = pluswork_folder + "vk.log";
			GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(TrimerViewVideo.this, pluswork_folder);

			plusvideo_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				// error handling

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Returning true tells the player the error was handled.
					Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_LONG).show();  

					return true;
				}
			});


			plusvideo_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {

					// The seek bar is configured here because the duration is known only once the
					// player is prepared.
					plusseek_video.setSeekBarChangeListener(new TrimVideoPlayerSeekbarUitiles.SeekBarChangeListener() {


						@Override
						public void SeekBarValueChanged(int leftThumb, int rightThumb)
						{

							// Thumb values are milliseconds, as they are compared with
							// getCurrentPosition; the gap becomes the ffmpeg "-t" value.
							GlobalConstant.diff=rightThumb-leftThumb;

							plus_startvideo.setText(getTimeForTrackFormat(leftThumb, true));

							plus_endvideo.setText(getTimeForTrackFormat(rightThumb, true));

						}
					});

					plusseek_video.setMaxValue(mp.getDuration());

					plusseek_video.setLeftProgress(0);

					plusseek_video.setRightProgress(mp.getDuration());

					// For example, a 60,000 ms video cannot be cut shorter than 6,000 ms.
					plusseek_video.setProgressMinDiff(mp.getDuration()/10);//fixing the least duration of cut generating vedio , here is 1/10

					// Set here so playback cannot be requested before the player is prepared.
					plus_play.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							performVideoViewClick();

						}
					});		

				}

			});

			plusvideo_view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{

					// Returning false leaves the touch unconsumed, so the VideoView's own touch
					// handling still runs.
					return false;
				}
			});

			plus_comp.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {

					// A missing or empty source file shows a toast instead of starting the trim.
					if (GeneralUtils.checkIfFileExistAndNotEmpty(pluspath))
					{				
						new TranscdingBackground(TrimerViewVideo.this).execute();
					}
					else 
					{
						Toast.makeText(getApplicationContext(), pluspath + " not found", Toast.LENGTH_LONG).show();

					}
				}
			});

		}

	}

	/**
	 * Toggles playback. Pausing unblocks the thumbs and hides the playback marker; playing always
	 * restarts at the left thumb rather than resuming, blocks thumb dragging and starts
	 * StateObserver, which pauses at the right thumb.
	 */
	private void performVideoViewClick() {

		if (plusvideo_view.isPlaying()) {

			plusseek_video.postDelayed(onEverySecond, 1000);

			plusvideo_view.pause();

			plusseek_video.setSliceBlocked(false);

			plusseek_video.removeVideoStatusThumb();

			plus_play.setBackgroundResource(R.drawable.mirror_play);

		} 

		else
		{

			plus_play.setBackgroundResource(R.drawable.mirror_pause);

			plusseek_video.postDelayed(onEverySecond, 1000);

			plusvideo_view.seekTo(plusseek_video.getLeftProgress());

			plusvideo_view.start();

			plusseek_video.setSliceBlocked(true);

			plusseek_video.videoPlayingProgress(plusseek_video.getLeftProgress());

			videoStateObserver.startVideoProgressObserving();		

		}

	}
	/**
	 * Writes the playback position into the start label and reposts itself every second, stopping
	 * once the video is no longer playing.
	 */
	private Runnable onEverySecond = new Runnable() {

		@Override
		public void run() {

			if (plusseek_video != null) {

				plus_startvideo.setText(getTimeForTrackFormat(plusvideo_view.getCurrentPosition(),true));

			} 

			if (plusvideo_view.isPlaying()) {

				plusseek_video.postDelayed(onEverySecond, 1000);

			}

		}
	};

	private StateObserver videoStateObserver = new StateObserver();

	/**
	 * A polling loop: each message moves the playback marker and, while playing, reposts
	 * observerWork 50 ms later, which sends the next message.
	 */
	private class StateObserver extends Handler {

		/**
		 * Stops a second message being queued before the first has been handled.
		 */
		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() 
		{
			@Override
			public void run()
			{
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {

			if (!alreadyStarted) 
			{
				alreadyStarted = true;
				sendEmptyMessage(0);
			}

		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so observerWork's next call can queue a new message.
			alreadyStarted = false; 

			plusseek_video.videoPlayingProgress(plusvideo_view.getCurrentPosition());

			// For example, with the right thumb at 30,000 ms and the position at 30,020 ms, the
			// else branch pauses playback and unblocks the thumbs.
			if (plusvideo_view.isPlaying() && plusvideo_view.getCurrentPosition() < plusseek_video.getRightProgress()) 
			{
				postDelayed(observerWork, 50);

			} 
			else 
			{
				// playback stopped or reached the right thumb
				if(plusvideo_view.isPlaying())
					plusvideo_view.pause();

				plusseek_video.setSliceBlocked(false);

				plusseek_video.removeVideoStatusThumb();
			}

		}

	}
	/**
	 * Formats a time in milliseconds as minutes and seconds.
	 *
	 * @param timeInMills time in milliseconds
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		// Integer division truncates: 125,000 ms gives minutes 2 and seconds 5, returned as
		// "02:05". There is no hours field, so 3,725,000 ms becomes "62:05".
		int minutes = timeInMills / (1000 * 60);
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

		String result = "";

		// Without the flag, 65,000 ms gives "1:05".
		if (display2DigitsInMinsSection && minutes < 10) result += "0";
		result += minutes + ":";

		if (seconds < 10) {
			result += "0" + seconds;
		} else {
			result += seconds;
		}
		return result;
	}

	/**
	 * Runs the ffmpeg cut on a background thread and reports the result from the log file once it
	 * ends.
	 */
	public class TranscdingBackground extends AsyncTask<String, Integer, Integer> 
	{

		private ProgressDialog progressDialog;

		private Activity _act;

		public TranscdingBackground(Activity act) 
		{
			_act = act;
		}

		@Override
		protected void onPreExecute() 
		{
			progressDialog = new ProgressDialog(_act);

			progressDialog.setMessage("Trim Video Please Wait a Moment...");

			try 
			{
				progressDialog.show();
			} 
			catch (Exception e) {
				// ignore if the dialog cannot be shown
			}
		}

		protected Integer doInBackground(String... paths) 
		{
			Log.i("ffmpeg4android", "doInBackground started...");

			PowerManager powerManager = (PowerManager) _act.getSystemService(Context.POWER_SERVICE);

			// A partial wake lock keeps the CPU running during the cut with the screen off; the
			// finally block releases it even if ffmpeg throws.
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
			Log.d("ffmpeg4android", "Acquire wake lock");
			wakeLock.acquire();

			// The start time is the left thumb, not the start label: onEverySecond also writes the
			// playback position into that label.
			String startTime = getTimeForTrackFormat(plusseek_video.getLeftProgress(), true);
			System.out.println("hrllo"+GlobalConstant.diff);
			// Partial seconds are dropped: a 12,750 ms gap becomes "00:12".
			String cutLength = getTimeForTrackFormat(GlobalConstant.diff, true);
			// The millisecond timestamp keeps output names distinct between runs.
			plusoutput_name="trimvideo"+System.currentTimeMillis()+"output.mp4";
			// The cut uses output seeking: "-ss" is the left thumb's time and "-t" is the thumb
			// gap, both whole "mm:ss" strings. With "-vcodec copy" and "-acodec copy" nothing is
			// re-encoded. The output goes under /VideoTrim/, the folder created in onPostExecute
			// of LoadVideoFile.
			String[] complexCommand = {"ffmpeg", "-i", pluspath,"-vcodec","copy","-acodec", "copy","-ss",startTime,"-t",cutLength,Environment.getExternalStorageDirectory().getPath()+"/VideoTrim/"+plusoutput_name};

			// Any Throwable from the run is only logged, and the task still returns 0, so success
			// or failure is decided from the log in onPostExecute.
			LoadJNI vk = new LoadJNI();
			try {
				//start ffmpeg
				vk.run(complexCommand, pluswork_folder , getApplicationContext());
				// The log is copied to the output folder only when the run did not throw.
				GeneralUtils.copyFileToFolder(plusvideo_log_path, plusvideo_folder);
			} 
			catch (Throwable e) 
			{
				Log.e("ffmpeg4android", "vk run exeption.", e);
			} 
			finally 
			{
				if (wakeLock.isHeld())
					wakeLock.release();
				else
				{
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}
			Log.i("ffmpeg4android", "doInBackground finished");
			return 0;
		}

		protected void onProgressUpdate(Integer... progress)
		{
		}

		@Override
		protected void onCancelled() {
			Log.i("ffmpeg4android", "onCancelled");
			progressDialog.dismiss();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			Log.i("ffmpeg4android", "onPostExecute");
			progressDialog.dismiss();
			super.onPostExecute(result);

			final String status;

			if (validation_flag) 
			{
				status = "Command Vaidation Failed";
			} 
			else
			{
				status = GeneralUtils.getReturnCodeFromLog(plusvideo_log_path);
			}

			TrimerViewVideo.this.runOnUiThread(new Runnable()
			{
				public void run() 
				{
					// Only these two exact status strings are acted on; any other status shows
					// nothing.
					if (status.equals("Transcoding Status: Failed")) 
					{

						Toast.makeText(context, "Check: " + plusvideo_log_path + " for more information." , Toast.LENGTH_LONG).show();

					} 
					else if (status.equals("Transcoding Status: Finished OK"))
					{
						Toast.makeText(context, "Successfully  Created "+Environment.getExternalStorageDirectory().getPath() + "/VideoTrim/" + plusoutput_name, Toast.LENGTH_LONG).show();

						Intent i = new Intent(context, AllTrimVideo.class);
						progressDialog.dismiss();
						// On success, the trimmed videos screen opens and this activity finishes,
						// so back does not return to the trimmer.
						startActivity(i);
						finish();
					}


				}
			});

		}
	}

	/**
	 * Shows each string of update_list as one row using the trimmerprofile_update layout.
	 */
	public class ProfileupdatelistAdpter extends BaseAdapter {

		ArrayList<String> update_list = new ArrayList<String>();

		Activity context;

		public ProfileupdatelistAdpter(Context context,ArrayList<String> update_list) {

			// The context must be an Activity, since getView needs its layout inflater; any other
			// Context throws ClassCastException here.
			this.context = (Activity) context;

			this.update_list= update_list;

		}

		public int getCount() {

			return update_list.size();

		}

		/**
		 * No item objects or ids are exposed. Rows are bound straight from update_list by position.
		 */
		public Object getItem(int position) {

			return null;

		}

		public long getItemId(int position) {

			return 0;

		}

		@Override

		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = context.getLayoutInflater();

			ViewHolder holder;

			// Rows are inflated only when no recycled view is given; the holder stored in the tag
			// saves a findViewById on reuse.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.trimmerprofile_update, null);

				holder = new ViewHolder();

				holder.txtViewTitle = (TextView) convertView.findViewById(R.id.plusupdateList);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			holder.txtViewTitle.setText(update_list.get(position));

			return convertView;

		}

		private class ViewHolder {

			TextView txtViewTitle;

		}

	}

	/**
	 * Creates the interstitial, requests the first ad and requests a new one each time an ad is
	 * closed.
	 */
	public void InterstitialAdmob() {

		// Prepare the Interstitial Ad

		mInterstitialAd = new InterstitialAd(this);

		// Insert the Ad Unit ID

		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");



		mInterstitialAd.setAdListener(new AdListener() {

			public void onAdClosed() {



				requestNewInterstitial();

			}
		});
		// Initiate a request to load the ad.

		requestNewInterstitial();

	}



	// Loads a new interstitial ad.

	protected void requestNewInterstitial() {

		// A plain request, unlike the banner's, which adds the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

	}
}
