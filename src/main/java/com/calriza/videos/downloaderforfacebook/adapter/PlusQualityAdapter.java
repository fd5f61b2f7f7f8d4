/*
 * Feeds a list widget with one text row per ItemResBean. getView reuses a recycled row when given
 * one, otherwise inflates plusv_layout_item_quality, then labels it with the item's name or,
 * failing that, its resolution. The list is held by reference, so changes its owner makes show
 * after the widget refreshes.
 */
package com.calriza.videos.downloaderforfacebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calriza.videos.downloaderforfacebook.R;

import java.util.ArrayList;

public class PlusQualityAdapter extends BaseAdapter {

	private Context plusContext;
	private ArrayList<ItemResBean> plusquality_list;

	public PlusQualityAdapter(Context c, ArrayList<ItemResBean> list) {
		this.plusContext = c;
		this.plusquality_list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked to draw from it.
		return plusquality_list != null ? plusquality_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return plusquality_list != null ? plusquality_list.get(position) : 0;
	}



	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * set text of button quality
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) plusContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.plusv_layout_item_quality, null);
		}
	
		TextView type = (TextView) convertView.findViewById(R.id.plusquality);
		
		// The name wins over the resolution: an item from the two-argument constructor shows its
		// name, one from the three-argument constructor shows its resolution, such as "720p".
		if(plusquality_list.get(position).getNameVideo()!=null){
			type.setText(plusquality_list.get(position).getNameVideo());
			
		}else if (plusquality_list.get(position).getResolution()!=null) {
			type.setText(plusquality_list.get(position).getResolution());
			
		}
		
		return convertView;
	}

}
