/*
 * Lists the device's external-storage videos so one can be picked for trimming. onCreate wires the
 * back button, loads a banner ad only when a network is connected, prepares an interstitial, and
 * then starts LoadVedio. LoadVedio shows a blocking progress dialog on the UI thread and queries
 * MediaStore in the background, newest ID first. For each row it adds one entry to plusvideo_list
 * and one to plusbitmap, in the same order. When the task finishes it dismisses the dialog and
 * hands both lists to TrimerVideoAdapter, which pairs them by position.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.SplashScreenActivity;

import java.util.ArrayList;

public class TrimVideoSelectActivity extends Activity {

    Cursor plusvideo_cursor;
    ListView plusgrid_video;
    Button plus_back;
    private AdView adView;
    ProgressDialog plusprogress_dialog;

    ImageLoader plusimage_loader;
    ArrayList<Bitmap> plusbitmap;
    Context context;
    private InterstitialAd mInterstitialAd;
    LinearLayout adView_lay;
    LinearLayout lv_main;

    ArrayList<TrimerVideoBean> plusvideo_list = new ArrayList<TrimerVideoBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trimvideoselect_activity);
        // The interstitial is built before the back button listener is set, so mInterstitialAd is
        // never null when that listener calls isLoaded on it.
        InterstitialAdmob();
        // context must be assigned before LoadVedio starts, because onPreExecute and the thumbnail
        // lookups both read it.
        context=this;
        adView_lay = (LinearLayout) findViewById(R.id.lv_ad_view);
        plusgrid_video = (ListView) findViewById(R.id.plusgridView);
        plus_back = (Button) findViewById(R.id.plusback);
        lv_main = (LinearLayout) findViewById(R.id.plus_main_back);
        plus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown only if a load has finished, and finish runs either way, so
                // leaving the screen never waits on an ad.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                finish();
            }
        });

        // The banner container is made visible and loaded only when a connection exists; otherwise
        // its visibility stays as the layout defines it. The emulator is registered as a test
        // device on this request.
        if (isNetworkAvailable()) {
            adView_lay.setVisibility(View.VISIBLE);
            adView = (AdView) findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adView.loadAd(adRequest);

        }
        new LoadVedio().execute();
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come first to avoid calling isConnected on null.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (plusimage_loader != null) {
            plusimage_loader.clearDiscCache();
            plusimage_loader.clearMemoryCache();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the on-screen back button, the back key skips the interstitial and opens
        // SplashScreenActivity after finishing this activity.
        finish();
        Intent start_activity = new Intent(TrimVideoSelectActivity.this, SplashScreenActivity.class);
        startActivity(start_activity);

    }
    public void InterstitialAdmob()
    {
        //initializing the interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        //adding  ad unit id dynamically
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        //reload a new ad whenever the current one is closed
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting a fresh ad after each close keeps one loading for the next isLoaded
                // check.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }
    protected void requestNewInterstitial() {
        //load the intersitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    class LoadVedio extends AsyncTask<String, String, Boolean> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user stays on it until onPostExecute
            // dismisses it and shows the list.
            plusprogress_dialog = new ProgressDialog(context);
            plusprogress_dialog.setMessage("Please wait...");
            plusprogress_dialog.setIndeterminate(false);
            plusprogress_dialog.setCancelable(false);
            plusprogress_dialog.show();
        }

        protected Boolean doInBackground(String... args) {
            // A new list is made on each run, and every cursor row appends exactly one element to
            // it, either a thumbnail or null.
            plusbitmap = new ArrayList<Bitmap>();


            String[] proj = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION
            };
            // Sorting by _ID descending puts the most recently added media rows first.
            // managedQuery ties the cursor's lifecycle to this activity.
            plusvideo_cursor =
                    managedQuery(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            proj,
                            null,
                            null,
                            " " + MediaStore.Video.Media._ID+" DESC");

            if (plusvideo_cursor != null) {
                // The loop runs by row count instead of testing moveToNext, so an empty result
                // just skips it.
                plusvideo_cursor.moveToFirst();

                for (int i = 0;i<plusvideo_cursor.getCount();i++) {
                    Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, UtilitiesClass.getLong(plusvideo_cursor));

                    try
                    {
                        // MICRO_KIND requests MediaStore's smallest thumbnail size for the video
                        // with this row's _ID.
                        Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), UtilitiesClass.getInt(plusvideo_cursor, MediaStore.Video.Media._ID), MediaStore.Video.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
                        plusbitmap.add(curThumb);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // No thumbnail for this row; the list stays in step.
                        plusbitmap.add(null);
                    }
                    // getColumnIndexOrThrow throws if DISPLAY_NAME is absent. The path and size
                    // lookups use getColumnIndex, which returns -1 instead.
                    String filename = plusvideo_cursor.getString(plusvideo_cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                    String path = plusvideo_cursor.getString(plusvideo_cursor
                            .getColumnIndex(MediaStore.Video.Media.DATA));

                    String videoduration = UtilitiesClass.getTime(plusvideo_cursor, MediaStore.Video.Media.DURATION);

                    // The size is kept as the raw string from the cursor, and the adapter parses
                    // and formats it later.
                    String videosize = plusvideo_cursor.getString(plusvideo_cursor
                            .getColumnIndex(MediaStore.Video.Media.SIZE));

                    TrimerVideoBean videoData = new TrimerVideoBean(filename, uri, path,videoduration,videosize);
                    plusvideo_list.add(videoData);

                    // Advancing at the end of each pass keeps the cursor row in step with index i.
                    plusvideo_cursor.moveToNext();
                }

            }
            // onPostExecute ignores this result and reads the filled fields instead.
            return null;
        }

        protected void onPostExecute(Boolean result) {
            if(plusprogress_dialog.isShowing()){
                plusprogress_dialog.dismiss();
            }

            // Type 1 becomes the adapter's layout field. plusbitmap is passed as the same list, so
            // its positions must match plusvideo_list.
            TrimerVideoAdapter adapter=new TrimerVideoAdapter(context, plusvideo_list, 1, plusbitmap);

            plusgrid_video.setAdapter(adapter);
        }
    }


}
