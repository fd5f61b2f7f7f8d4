/*
 * Binds PlusItemVideoDir items into rows of thumbnail, name and check box, caching each row's
 * child views in a ViewHolder stored as the row's tag so recycled rows skip findViewById. The
 * check flag lives in the item, not the view, so each bind resets the box from it, and taps on the
 * box write back into the same list the owner passed in.
 */
package com.calriza.videos.downloaderforfacebook.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calriza.videos.downloaderforfacebook.R;
import com.calriza.videos.downloaderforfacebook.vim.PlusVStartActivity;
import com.calriza.videos.downloaderforfacebook.fb.PlusStreamVideo;

import java.util.ArrayList;

/**
 * Lists video files with a thumbnail, a name and a check box. Tapping a row opens PlusStreamVideo
 * with the item's data path; toggling the box writes the item's check flag.
 */
public class PlusVideoDirAdapter extends BaseAdapter {
	private ArrayList<PlusItemVideoDir> plusdir_list;
	private Context plusContext;

	/**
	 * With Menu.FIRST being 1, these ids are 2 and 3.
	 */
	public static final int SHARE_ID = Menu.FIRST + 1;

	public static final int DELETE_ID = Menu.FIRST + 2;

	private PlusVStartActivity plusmainActivity;

	/**
	 * The activity is used to start the player screen; the context only inflates rows.
	 */
	public PlusVideoDirAdapter(PlusVStartActivity mainActivity, Context c, ArrayList<PlusItemVideoDir> list) {
		this.plusContext = c;
		this.plusdir_list = list;
		this.plusmainActivity = mainActivity;
	}

	@Override
	public int getCount() {

		return plusdir_list != null ? plusdir_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return plusdir_list != null ? plusdir_list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) plusContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = vi.inflate(R.layout.plusv_list_video_directory_item,
					null);
			holder = new ViewHolder();
			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.plusvideo_layout_item);
			holder.img = (ImageView) convertView
					.findViewById(R.id.plusdirectorytypeimage);
			holder.name = (TextView) convertView
					.findViewById(R.id.plusdirectorytypename);
			holder.checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.plusdirectorytypecheckbox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
	
		
		// Set on every call, since a recycled row still shows the previous item's bitmap and name.
		holder.img.setImageBitmap(plusdir_list.get(position).getBitmap());
		holder.name.setText(plusdir_list.get(position).getName());
		// A new listener replaces the old one on each bind; the final position it captures ties
		// the tap to this row's current item.
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(plusmainActivity, PlusStreamVideo.class);
				i.putExtra("video_url", plusdir_list.get(position).getData());
				plusmainActivity.startActivity(i);

			}
		});

		// Must be set on every bind, or a recycled row would keep the previous item's check state.
		if (plusdir_list.get(position).getCheck() == 1)
			holder.checkedTextView.setChecked(true);
		else
			holder.checkedTextView.setChecked(false);

		holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the view's state rather than the item's flag; both agree because the box
				// was synced from the flag when the row was bound.
				if (!holder.checkedTextView.isChecked()) {
					Log.e(PlusVStartActivity.TAG, "CheckTextView");
				holder.checkedTextView.setChecked(true);
				// Writing to the item keeps the choice when the row scrolls off and its view is
				// reused for another item.
				plusdir_list.get(position).setCheck(1);
				} else {
					Log.e(PlusVStartActivity.TAG, "CheckTextViewNot");
					holder.checkedTextView.setChecked(false);
					plusdir_list.get(position).setCheck(0);
				}
			}
		});

		return convertView;

	}

	/**
	 * Static so it holds no reference to the adapter; one instance is created per inflated row and
	 * reused with it.
	 */
	static class ViewHolder {
		RelativeLayout rowLayout;
		ImageView img;
		TextView name;
		CheckedTextView checkedTextView;
	}
}
