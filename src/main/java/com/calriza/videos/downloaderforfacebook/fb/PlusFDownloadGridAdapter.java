package com.calriza.videos.downloaderforfacebook.fb;

import android.app.Activity;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calriza.videos.downloaderforfacebook.R;

/**
 * One grid cell a file: its video thumbnail and its name. The arrays share their index and are
 * null before a scan has found the folder; then the grid is empty.
 */
public class PlusFDownloadGridAdapter extends BaseAdapter {

	private Activity plusActivity;
	private String[] plusfilepath;
	private String[] plusfilename;

	public PlusFDownloadGridAdapter(Activity a, String[] fpath, String[] fname) {
		plusActivity = a;
		plusfilepath = fpath;
		plusfilename = fname;
	}

	@Override
	public int getCount() {
		return plusfilepath == null ? 0 : plusfilepath.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = plusActivity.getLayoutInflater().inflate(R.layout.plusf_grid_item, parent, false);

		ImageView image = (ImageView) convertView.findViewById(R.id.plusgrid_image);
		image.setImageBitmap(ThumbnailUtils.createVideoThumbnail(plusfilepath[position],
				MediaStore.Video.Thumbnails.MICRO_KIND));
		TextView text = (TextView) convertView.findViewById(R.id.plusgrid_text);
		text.setText(plusfilename[position]);
		return convertView;
	}
}
