/*
 * Shows the trimmed videos saved under the VideoTrim folder on external storage as a grid of
 * thumbnails and names, opening a player for the one tapped. onCreate checks that the folder
 * exists before starting a background task that lists it. That task fills both the adapter's name
 * list and the shared path list in GlobalConstant in the same loop, so a grid position indexes
 * both. Leaving by the back button or a tap finishes this screen, starts the next one and then
 * shows the interstitial ad if one has loaded.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.SplashScreenActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllTrimVideo  extends Activity {

    Context context;
    GridView plusvGrid;

    /**
     * Assigned from the background listing but never read; the adapter is built from plusf_list
     * instead.
     */
    private List<String> plusfile_names;

    List<String> plusf_list;

    /**
     * Set in the background task just before the listing runs, so getFileListfromSDCard relies on
     * that order.
     */
    private File plusfile;
    Button plus_back;
    TextView header_back;
    ProgressDialog plusprogressDialog;
    private AdView adView;

    LinearLayout adView_layout;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allvideos_activity);
        // Runs first so that an interstitial request is already pending before any click handler
        // can check isLoaded.
        InterstitialAdmob();
        context = this;
        adView_layout = (LinearLayout)findViewById(R.id.ad_view);
        plusvGrid = (GridView) findViewById(R.id.plustrimmerVideogrid);

        header_back = (TextView)findViewById(R.id.plustitle);
        header_back.setText("My Videos");

        plus_back = (Button) findViewById(R.id.plusback);
        plus_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SplashScreenActivity.class);
                finish();
                startActivity(i);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        // Without this check the task would never run and the grid would stay empty, with only the
        // toast shown.
        File appfolder = new File(Environment.getExternalStorageDirectory()+"/VideoTrim");
        if (appfolder.exists() && appfolder.isDirectory())
        {
            new LoadVedio().execute();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"No Video Found",Toast.LENGTH_LONG).show();
        }
        // The banner is requested only when a connected network is reported, and its layout is
        // made visible only in that case.
        if (isNetworkAvailable()) {
            adView_layout.setVisibility(View.VISIBLE);
            adView = (AdView) findViewById(R.id.adview);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            adView.loadAd(adRequest);

        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Keeps only files whose names start with "trimvideo". Returns an empty list when storage is
     * not mounted, and GlobalConstant.array is then left as it was. For a folder holding
     * trimvideo1.mp4 and notes.txt, the list gets "trimvideo1.mp4" and the shared array gets the
     * same name prefixed with the VideoTrim path.
     */
    private List<String> getFileListfromSDCard() {
        File file;
        String state = Environment.getExternalStorageState();
        plusf_list = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(state)
                && plusfile.isDirectory()) {
            File list[] = plusfile.listFiles();
            // The shared array is cleared here so that indexes from an earlier listing do not mix
            // with this one.
            GlobalConstant.array.clear();

            for (int i = 0, l = list.length; i < l; i++) {
                file = list[i];
                if (file.getName().startsWith("trimvideo") ) {
                    plusf_list.add(file.getName());

                    GlobalConstant.array.add(Environment.getExternalStorageDirectory() + "/VideoTrim/" + file.getName());
                }
            }

        }
        return plusf_list;
    }

    /**
     * Does the folder scan off the main thread while a non-cancelable dialog blocks input.
     */
    class LoadVedio extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            plusprogressDialog = new ProgressDialog(context);
            plusprogressDialog.setMessage("Please wait...");
            plusprogressDialog.setIndeterminate(false);
            plusprogressDialog.setCancelable(false);
            plusprogressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            plusfile = new File(Environment.getExternalStorageDirectory()+ "/VideoTrim/");

            plusfile_names = getFileListfromSDCard();

            // The result is unused; onPostExecute reads the plusf_list field written by the scan
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (plusprogressDialog.isShowing()) {
                plusprogressDialog.dismiss();
            }
            // Setting the adapter here is done on the main thread after the scan finished, so the
            // list is complete when it is drawn.
            plusvGrid.setAdapter(new AlbumAdapter(AllTrimVideo.this, plusf_list));
        }
    }

    class AlbumAdapter extends BaseAdapter {

        Context mContext;
        List<String> name = new ArrayList<String>();
        private LayoutInflater infalter;

        public AlbumAdapter(Activity act, List<String> fileNameList) {
            mContext = act;
            this.name = fileNameList;
            infalter = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {
            return name.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, so convertView is not reused and the holder is
            // only attached, not read back.
            View vi = infalter.inflate(R.layout.allvideo_item_row, null);

            ViewHolder holder = new ViewHolder();

            holder.ivVideoThumb = (ImageView) vi.findViewById(R.id.plusthumbnail);
            holder.tvVideoName = (TextView) vi.findViewById(R.id.plusfilename);

            vi.setTag(holder);




                // The thumbnail is decoded from the video file each time the row is built, using
                // the small MICRO_KIND size.
                holder.ivVideoThumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(Environment.getExternalStorageDirectory() + "/VideoTrim/"+name.get(position), MediaStore.Video.Thumbnails.MICRO_KIND));

            holder.tvVideoName.setText(name.get(position));

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        Intent share_video_activity = new Intent(mContext, TrimVideoPlayer.class);

                        String file_path = Environment.getExternalStorageDirectory() + "/VideoTrim/" + name.get(position);

                            // The selection is passed through static fields of GlobalConstant
                            // instead of intent extras; the position is also an index into
                            // GlobalConstant.array, because both lists were filled in the same
                            // order.
                            GlobalConstant.stop_two = 0;



                            GlobalConstant.file_o_name=file_path;
                            GlobalConstant.file_v_int=position;

                            finish();
                            mContext.startActivity(share_video_activity);

                    // The ad is shown only if it has finished loading; otherwise the tap just
                    // moves to the player.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                }
            });
            return vi;
        }

        private class ViewHolder {
            ImageView ivVideoThumb;
            TextView tvVideoName;
        }
    }

    public void InterstitialAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Requesting a new ad when one is closed keeps an ad ready for the next navigation.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();
    }

    protected void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the splash activity is then started
        // explicitly so that back always leads to it.
        super.onBackPressed();

        Intent i = new Intent(context, SplashScreenActivity.class);
        finish();
        startActivity(i);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
