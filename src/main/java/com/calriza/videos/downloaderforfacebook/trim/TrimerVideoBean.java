/*
 * Holds one MediaStore video's display name, content URI and file path, plus an optional duration
 * and raw size string. The three-argument constructor leaves duration and plus_size null.
 */
package com.calriza.videos.downloaderforfacebook.trim;

import android.net.Uri;

public class TrimerVideoBean {
	public String plus_name;
	public Uri plus_url;
	public String duration;
	public String plus_path,plus_size;
    public long plus_id;

	public TrimerVideoBean(String filename, Uri fileuri, String path){
		this.plus_name = filename;
		this.plus_url = fileuri;
		this.plus_path = path;
	}

	public TrimerVideoBean(String filename, Uri fileuri, String path, String videoduration, String videosize) {
		this.plus_name = filename;
		this.plus_url = fileuri;
		this.plus_path = path;
		duration = videoduration;
		plus_size = videosize;
	}
}
