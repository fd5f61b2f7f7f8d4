package com.calriza.videos.downloaderforfacebook.videostrim.loader;

import android.content.Context;

import com.calriza.videos.downloaderforfacebook.videostrim.videokit.Videokit;

import java.io.File;

public class LoadJNI {

	/**
	 * Runs the ffmpeg command in args; its output goes to workFolder + "vk.log", which is cleared
	 * first so that only this run's result is read from it.
	 */
	public void run(String[] args, String workFolder, Context ctx) {
		File log = new File(workFolder + "vk.log");
		if (log.exists())
			log.delete();
		new Videokit().run(args, workFolder + "vk.log", true);
	}
}
