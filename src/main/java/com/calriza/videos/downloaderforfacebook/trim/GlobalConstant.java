package com.calriza.videos.downloaderforfacebook.trim;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state kept in static fields, shared between activities for the life of the process.
 */
public class GlobalConstant extends Application
{
	public static int diff, clicks;

	public static int stop_one = 0;

	/**
	 * AllTrimVideo sets this to 0 before opening the player.
	 */
	public static int stop_two = 0;

	// Full paths of the trimmed videos found on the SD card
	public static List<String> array = new ArrayList<String>();

	public static String name = "";

	// Video path, stores the path of the video file selected
	public static String video_path = "";

	// Full path of the selected trimmed video
	public static String file_o_name = "";


	// Position of the selected trimmed video in the list
	public static int file_v_int = 0;


}
