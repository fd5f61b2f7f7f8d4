/*
 * Plays one video from the list of paths in GlobalConstant.array and lets the user pause, skip
 * five seconds, drag the seek bar, step to the next or previous entry, share the file or delete it
 * after confirming. The starting index and path come from GlobalConstant, and cur_postion, mFileN
 * and mVideoPlayerState then track the current entry. A self-reposting runnable refreshes the seek
 * bar and elapsed time every second. It also rewinds and restarts playback whenever the video is
 * not playing and GlobalConstant.stop_two is not 1, which the pause paths set. A banner is
 * requested only when a network is connected, and an interstitial is shown, if loaded, before
 * leaving the screen.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.R;

import java.io.File;

public class TrimVideoPlayer extends Activity {
	Button plusback, plusShare, plusDelete;
	SeekBar plusseekbar_video;
	VideoView mVideoView;
	ImageButton plus_fw, plus_bw, plus_prev, plus_next, plus_pp;
	TextView plustvLeft, plustvRight, mBackheader;
	Context context;
	String mFileN;
	private AdView mAdView;
	File f_name;
	int mNext_Prev, mVideoCount;
	Typeface type_face;

	/**
	 * Index of the current video in GlobalConstant.array; next and previous move it by one and
	 * keep it within 0..size-1.
	 */
	int cur_postion;
	private InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trimvideoplayer_activity);
		// Runs before any listener is attached, so every later mInterstitialAd.isLoaded() call
		// finds the ad object already built.
		InterstitialAdmob();
		context = this;
		mBackheader = (TextView) findViewById(R.id.plustvVideolistname);
		mBackheader.setText("Share Video");
		// Must be looked up before the network check below, which makes it visible.
		layout = (LinearLayout) findViewById(R.id.lv_ad_view);
		plusback = (Button) findViewById(R.id.plusbtnBack);
		plusback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				Intent i = new Intent(context, AllTrimVideo.class);
				finish();
				startActivity(i);
			}

		});
		// Start index and path are read from GlobalConstant, so the calling screen must fill them
		// before opening this one.
		cur_postion = GlobalConstant.file_v_int;

		mFileN = GlobalConstant.file_o_name;
		// The player reads the path back from this holder each time it loads a video.
		mVideoPlayerState.set_filename(mFileN);

		plusseekbar_video = (SeekBar) findViewById(R.id.plusVideo);
		plustvLeft = (TextView) findViewById(R.id.plusleft_pointer);
		plustvRight = (TextView) findViewById(R.id.plusright_pointer);
		mVideoView = (VideoView) findViewById(R.id.plusvideoView1);
		mVideoView.setVideoPath(mVideoPlayerState.get_filename());
		// Clears any listener for now; the seeking listener is attached at the end of onCreate.
		plusseekbar_video.setOnSeekBarChangeListener(null);
		f_name = new File(mFileN);
		
		plusShare = (Button) findViewById(R.id.plusbtnShare);
		plusDelete = (Button) findViewById(R.id.plusbtn_delete);

		// With no connection no banner is requested and the container keeps the visibility set in
		// the layout.
		if (isNetworkAvailable()) {
			layout.setVisibility(View.VISIBLE);
			mAdView = (AdView) findViewById(R.id.ad_view);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);

		}

		plusShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				// Pausing with stop_two set to 1 keeps the tick runnable from rewinding and
				// restarting the video behind the share chooser.
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					plus_pp.setBackgroundResource(R.drawable.play);
					GlobalConstant.stop_two = 1;
				}
				Intent share_intent = new Intent(Intent.ACTION_SEND);
				share_intent.putExtra(Intent.EXTRA_SUBJECT, "Vedio Trim");
				share_intent.setType("video/*");
				share_intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(mFileN)));
				share_intent.putExtra(Intent.EXTRA_TEXT, "Audio");
				finish();
				startActivity(Intent.createChooser(share_intent, "Where to Share?"));
			}
		});

		plusDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					plus_pp.setBackgroundResource(R.drawable.play);
					GlobalConstant.stop_two = 1;

				}
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						context);
				// set title
				alertDialogBuilder.setTitle("Delete Video");

				// set dialog message
				alertDialogBuilder
						.setMessage("Are you sure , you want to delete?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// On a successful delete this also closes the screen and
										// returns to the list.
										deleteTmpFile(mFileN);
										dialog.cancel();

									}
								})

						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

			}
		});
		// Listener for the first video; the seek bar max is the duration in milliseconds, so
		// progress values map directly to playback positions.
		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (mVideoView.isPlaying()) {
							mVideoView.pause();

						}
						plusseekbar_video.setProgress(mVideoView
								.getCurrentPosition());
						plusseekbar_video.setMax(mVideoView.getDuration());
						plustvRight.setText(getTimeForTrackFormat(
								mVideoView.getDuration(), true));
						// Starts the one-second tick chain.
						plusseekbar_video.postDelayed(onEverySecond, 1000);

					}
				});

		plus_pp = (ImageButton) findViewById(R.id.pluspuaseplay);
		plus_pp.setBackgroundResource(R.drawable.pause);
		plus_pp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles playback and sets stop_two to match, which decides whether the tick
				// runnable keeps playing the video.
				if (mVideoView.isPlaying()) {

					if (mVideoView != null) {
						GlobalConstant.stop_two = 1;
						mVideoView.pause();
						// This tick sees the video paused with stop_two at 1, so it refreshes the
						// time once and does not repost itself.
						plusseekbar_video.postDelayed(onEverySecond, 1000);
						plus_pp.setBackgroundResource(R.drawable.play);
					}
				} else if (mVideoView != null) {
					GlobalConstant.stop_two = 0;
					mVideoView.start();
					plusseekbar_video.postDelayed(onEverySecond, 1000);
					plus_pp.setBackgroundResource(R.drawable.pause);
				}

			}
		});

		plus_bw = (ImageButton) findViewById(R.id.plusbtnbackword);
		plus_bw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = mVideoView.getCurrentPosition();
				// Example: at 3200 ms, 3200 - 5000 is negative, so a toast is shown and no seek
				// happens.
				if (i - plusseekbwTime >= 0) {
					mVideoView.seekTo(i - plusseekbwTime);
				} else {
					Toast.makeText(context, "Sorry! You cant backward",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		plus_fw = (ImageButton) findViewById(R.id.plusbtnforword);
		plus_fw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = mVideoView.getCurrentPosition();
				// Example: at 57000 ms in a 60000 ms video, 62000 exceeds the duration, so a toast
				// is shown instead.
				if (i + plusseekfwTime <= mVideoView.getDuration()) {
					mVideoView.seekTo(i + plusseekfwTime);
				} else {
					Toast.makeText(context, "Sorry! You cant forward",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		plus_next = (ImageButton) findViewById(R.id.plusbtnnext);
		plus_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				plus_pp.setBackgroundResource(R.drawable.pause);
				// Example: with 4 paths and cur_postion 3, the check fails and "No More Found" is
				// shown.
				if (cur_postion < GlobalConstant.array.size() - 1) {

					mNext_Prev = cur_postion + 1;
					mFileN = GlobalConstant.array.get(mNext_Prev);

					mVideoPlayerState.set_filename(mFileN);
					f_name = new File(mFileN);

					// Replaces the prepared listener before the new path is set, so it handles the
					// new clip, starts it if idle and resets max and total time.
					mVideoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									if (mVideoView.isPlaying()) {
										mVideoView.pause();
									} else {
										mVideoView.start();
									}
									plusseekbar_video.setMax(mVideoView
											.getDuration());
									plustvRight
											.setText(getTimeForTrackFormat(
													mVideoView.getDuration(),
													true));
									plusseekbar_video
											.postDelayed(onEverySecond, 1000);

								}
							});

					// Setting the path begins preparation, which calls the listener above.
					mVideoView.setVideoPath(mVideoPlayerState.get_filename());
					cur_postion = cur_postion + 1;
				} else {

					Toast.makeText(TrimVideoPlayer.this, "No More Found",
							Toast.LENGTH_SHORT).show();

				}

			}
		});

		plus_prev = (ImageButton) findViewById(R.id.plusbtnpreviose);
		plus_prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				plus_pp.setBackgroundResource(R.drawable.mirror_pause);
				// Lower bound matching the upper bound used for next.
				if (cur_postion > 0) {
					mNext_Prev = cur_postion - 1;
					mFileN = GlobalConstant.array.get(mNext_Prev);

					mVideoPlayerState.set_filename(mFileN);
					f_name = new File(mFileN);

					mVideoView
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									if (mVideoView.isPlaying()) {
										mVideoView.pause();
									} else {
										mVideoView.start();
									}
									plusseekbar_video.setMax(mVideoView
											.getDuration());
									plustvRight
											.setText(getTimeForTrackFormat(
													mVideoView.getDuration(),
													true));
									plusseekbar_video
											.postDelayed(onEverySecond, 1000);

								}
							});

					mVideoView.setVideoPath(mVideoPlayerState.get_filename());
					cur_postion = cur_postion - 1;
				} else {
					Toast.makeText(TrimVideoPlayer.this, "No More Found",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		plusseekbar_video
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The tick's own setProgress calls also reach this callback with fromUser
						// false; seeking only on user drags keeps those updates from looping into
						// seekTo.
						if (fromUser) {
							mVideoView.seekTo(progress);

						}

					}
				});

	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Posted on the UI thread every second; updates the seek bar and time,
	 * and restarts playback from the start unless it was paused.
	 */
	private  Runnable onEverySecond = new Runnable() {
		public void run() {
			if (plusseekbar_video != null) {
				plusseekbar_video.setProgress(mVideoView.getCurrentPosition());
				plustvLeft.setText(getTimeForTrackFormat(
						mVideoView.getCurrentPosition(), true));
			}

			// When not playing and stop_two is not 1, the video rewinds to 0 and plays again; when
			// stop_two is 1 the chain stops until play posts a new tick.
			if (mVideoView.isPlaying()) {
				plusseekbar_video.postDelayed(onEverySecond, 1000);
			} else if (GlobalConstant.stop_two != 1) {
				mVideoView.seekTo(0);
				mVideoView.start();
				plusseekbar_video.postDelayed(onEverySecond, 1000);
			}
		}
	};




	/**
	 * Delete file from sd card.
	 * 
	 * @param fileName
	 */
	public void deleteTmpFile(String fileName) {
		File file = new File(fileName);
		// If the file is absent or can't be deleted, nothing happens and the screen stays open.
		// Otherwise the MediaStore row whose DATA equals the path is also removed, so other apps
		// stop listing it.
		if (file.exists() && file.delete()) {
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			// The path is passed as a selection argument to match against the DATA column.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
					new String[] { fileName });
			Toast.makeText(context, "Video Deleted Successfully.",
					Toast.LENGTH_LONG).show();

			Intent i = new Intent(context, AllTrimVideo.class);
			finish();
			startActivity(i);

		}

	}

	/**
	 * Milliseconds, the same unit as getCurrentPosition and seekTo.
	 */
	private int plusseekbwTime = 5000; // 5 second
	private int plusseekfwTime = 5000; // 5 second

	private TrimVideoPlayerUtiles mVideoPlayerState = new TrimVideoPlayerUtiles();

	/**
	 * Example: 125000 ms gives minutes 2 and seconds 5, so "02:05", or "2:05" without the flag;
	 * minutes are not capped, so 3725000 ms gives "62:05".
	 */
	public static String getTimeForTrackFormat(int timeInMills,
			boolean display2DigitsInMinsSection) {
		String finalTimerString = "";

		int minutes = timeInMills / (1000 * 60);
		// Seconds come from what is left after whole minutes, and integer division drops any
		// milliseconds.
		int seconds = (timeInMills - (minutes * 1000 * 60)) / 1000;

		if (display2DigitsInMinsSection && minutes < 10) {
			finalTimerString += "0";
		}

		finalTimerString += minutes + ":";

		if (seconds < 10) {
			finalTimerString += "0" + seconds;
		} else {
			finalTimerString += seconds;
		}

		return finalTimerString;
	}

	/**
	 * Container for the banner, shown only when a network is available.
	 */
	LinearLayout layout;

	/**
	 * Creates the interstitial and requests a new one after each close, so a later click can show
	 * another.
	 */
	public void InterstitialAdmob() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}

		});
		requestNewInterstitial();
	}

	protected void requestNewInterstitial() {

		// Unlike the banner request, this one adds no test device.
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	@Override
	protected void onDestroy() {
		// Ends the chain of ticks, which would otherwise go on holding this screen.
		plusseekbar_video.removeCallbacks(onEverySecond);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this screen; the list screen is then started explicitly.
		super.onBackPressed();
		Intent i = new Intent(context, AllTrimVideo.class);
		finish();
		startActivity(i);
		// The interstitial, if loaded, is shown after the list screen is started.
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

}
