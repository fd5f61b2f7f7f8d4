/*
 * Describes one video file row for PlusVideoDirAdapter: name, data path, duration, thumbnail and a
 * check flag. The adapter reads the name and bitmap to draw the row, passes the data path to the
 * player screen, and flips the flag between 1 and 0 as the row's check box is tapped.
 */
package com.calriza.videos.downloaderforfacebook.adapter;

import android.graphics.Bitmap;

public class PlusItemVideoDir {

	String plus_name, plus_data, plus_duration,plus_artist;
	Bitmap plus_bitmap;
	/**
	 * Treated as checked only when it equals 1; any other value shows unchecked.
	 */
	int plus_check;
	String plus_tag;

	public PlusItemVideoDir(String d_name, String d_data, String d_duration,String d_artist,
			String d_tag, int d_check,
			Bitmap d_bitmap) {
		this.plus_name = d_name;
		this.plus_data = d_data;
		this.plus_duration = d_duration;
		this.plus_check = d_check;
		this.plus_bitmap = d_bitmap;
		// Artist and tag are set only here; no getter or setter reads or changes them.
		this.plus_artist = d_artist;
		this.plus_tag = d_tag;

	}

	public void setName(String name) {
		this.plus_name = name;
	}

	public void setData(String data) {
		this.plus_data = data;
	}

	public void setDuration(String duration) {
		this.plus_duration = duration;
	}

	public void setCheck(int check) {
		this.plus_check = check;
	}

	public void setBitmap(Bitmap bitmap) {
		this.plus_bitmap = bitmap;
	}

	public String getName() {
		return this.plus_name;
	}

	public String getData() {
		return this.plus_data;
	}

	public String getDuration() {
		return this.plus_duration;
	}

	public int getCheck() {
		return this.plus_check;
	}

	public Bitmap getBitmap() {
		return this.plus_bitmap;
	}

}
