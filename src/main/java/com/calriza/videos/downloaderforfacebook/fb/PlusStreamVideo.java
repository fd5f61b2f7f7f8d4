/*
 * Builds a VideoView in code as the whole content view, attaches a MediaController to it for the
 * play, pause and seek controls, and starts playback at once without waiting for the user.
 */
package com.calriza.videos.downloaderforfacebook.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the file whose path is in the "video_url" extra.
 */
public class PlusStreamVideo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView plusvideoView = new VideoView(this);
		setContentView(plusvideoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring places the controller's bar over the video view.
		mediaController.setAnchorView(plusvideoView);
		plusvideoView.setMediaController(mediaController);
		plusvideoView.setVideoPath(getIntent().getStringExtra("video_url"));
		plusvideoView.start();
	}
}
