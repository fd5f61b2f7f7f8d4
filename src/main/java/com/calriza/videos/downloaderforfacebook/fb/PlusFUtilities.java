/*
 * Static helpers shared by the activities: a network check, a blocking connectivity dialog, a
 * custom two-button dialog, and an interstitial ad that shows itself once loaded. The only shared
 * state is the static interstitial field, which is replaced on each showInterstial call.
 */
package com.calriza.videos.downloaderforfacebook.fb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.R;

public class PlusFUtilities {

	static InterstitialAd interstitial;
	 /**
	  * Without ACCESS_NETWORK_STATE it cannot query connectivity and returns true. With the
	  * permission, it returns true only for an active Wi-Fi or mobile network that is connected.
	  * No active network gives false, and so does a connected network of another type.
	  */
	 public static boolean isNetworkAvailable(final Context ctx) {

	        if (ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {

	            final ConnectivityManager mConnectivity = (ConnectivityManager) ctx
	                    .getSystemService(Context.CONNECTIVITY_SERVICE);

	            final NetworkInfo info = mConnectivity.getActiveNetworkInfo();

	            if (info != null) {

	                final int netType = info.getType();
	                return (netType == ConnectivityManager.TYPE_WIFI || netType == ConnectivityManager.TYPE_MOBILE)
                            && info.isConnected();
				 } else {
					 return false;
				 }
			} else {
				return true;
			}

		}
			/**
			 * The dialog is not cancelable, so back cannot dismiss it. Both buttons finish the
			 * activity, and Settings opens the system settings screen first.
			 */
			public static void showConnectivityErrorDialog(final Activity activity) {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);

			builder.setCancelable(false);
			builder.setIcon(null);
			builder.setTitle(null);

			builder.setMessage("YOU MUST ENABLE YOUR DATA CONNECTION (WIFI or 3G), TO ACCESS TV");
			builder.setInverseBackgroundForced(true);

			builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent settingPage = new Intent(Settings.ACTION_SETTINGS);
					activity.startActivityForResult(settingPage, 0);
					dialog.dismiss();
					activity.finish();
				}
			});

			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					activity.finish();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
		public static void showDialog(Context c, String title,
									  String message, String posBtn,
									  String negBtn,
									  View.OnClickListener posClickListener,
									  View.OnClickListener negClickListener, boolean isCancelable)
		{
			Dialog dialog=new Dialog(c);
			Window window = dialog.getWindow();


			// requestWindowFeature has to come before setContentView, or Android throws once
			// content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.plusf_alert_dialog);
			// A transparent window background means only the layout's own views and backgrounds
			// show.
			window.setBackgroundDrawableResource(android.R.color.transparent);

			TextView lblTitle = (TextView) window.findViewById(R.id.plusdialogtitle);

			lblTitle.setText(title);

			TextView messageTv = (TextView) window.findViewById(R.id.plusmessage);
			messageTv.setText(message);

			TextView btnYes = (TextView) window.findViewById(R.id.plusdialog_positive);
			// Each button carries the dialog as its tag, so the caller's listeners can dismiss it
			// through v.getTag().
			btnYes.setTag(dialog);
			btnYes.setText(posBtn);
			btnYes.setOnClickListener(posClickListener);

			TextView btnNo = (TextView) window.findViewById(R.id.plusdialog_negative);
			btnNo.setTag(dialog);
			btnNo.setText(negBtn);
			btnNo.setOnClickListener(negClickListener);
			// A null negative listener hides that button, leaving a one-button dialog.
			if (negClickListener == null)
				btnNo.setVisibility(View.GONE);
			dialog.setCancelable(isCancelable);
			dialog.show();

		}
	public static void showInterstial(Activity activity){

		// Each call replaces the static ad object with a new one.
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		
		
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Reads the static field when the load finishes, so it shows the ad from the
				// latest call.
				interstitial.show();
			}


		});

		AdRequest adRequest = new AdRequest.Builder()
		
				.build();
		interstitial.loadAd(adRequest);

	}
	
	}
