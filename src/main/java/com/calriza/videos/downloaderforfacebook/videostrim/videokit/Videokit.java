/*
 * Loads the native videokit library on first use and exposes two native entry points.
 */
package com.calriza.videos.downloaderforfacebook.videostrim.videokit;

public final class Videokit {
	static 
	{
		System.loadLibrary("videokit");
	}

	public native void fexit();

	public native void run(String[] args, final String out_file, final boolean draw_frame);
}
