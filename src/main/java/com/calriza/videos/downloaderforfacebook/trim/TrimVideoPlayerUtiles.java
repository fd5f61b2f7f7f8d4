/*
 * Holds a file path and a message text behind plain getters and setters; the player stores and
 * reads back the current video path here.
 */
package com.calriza.videos.downloaderforfacebook.trim;

public class TrimVideoPlayerUtiles {
	private String plusf_name;
	private String plusmessage_text;

	public String get_filename() {
		return plusf_name;
	}

	public String get_messageText() {
		return plusmessage_text;
	}

	public void set_filename(String fileName) {
		this.plusf_name = fileName;
	}

	public void set_messageText(String messageText) {
		this.plusmessage_text = messageText;
	}
}
