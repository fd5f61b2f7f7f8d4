package com.calriza.videos.downloaderforfacebook.task;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared parser built from a single Vimeo config object. Call prepare before
 * getInstance, and call it again to switch to another object.
 */
public class JsonVimeoParserClass
{
	/* the JSON JsonPaser class*/
	private static JsonVimeoParserClass CLASS_INSTANCE = null;


	private JSONObject json_object;
	private JSONObject request;



	/**
	 * This method sets up the Vimeo Json Parser
	 */
	private JsonVimeoParserClass(JSONObject jsonObject) throws JSONException
	{
		json_object = jsonObject;

		//request Object
		request = json_object.getJSONObject(JsonVimeoKeyClass.REQUESTKEY);


	}
	/**
	 * This is how you prepare the Vimeo Json Parser
	 * @param jsonObject
	 */
	public static void prepare(JSONObject jsonObject)
	{
		// If the object has no "request" key, the exception is only printed, no instance is left and
		// getInstance throws.
		try {
			CLASS_INSTANCE = new JsonVimeoParserClass(jsonObject);
		} catch (JSONException e) {
			CLASS_INSTANCE = null;
			e.printStackTrace();
		}
	}


	/**
	 * Each subsequent call for the class instance
	 * @return the Vimeo Json Parser instance
	 * @throws IllegalAccessError if prepare has not been called
	 */
	public static JsonVimeoParserClass getInstance() {
		if(CLASS_INSTANCE == null) {
			throw new IllegalAccessError(
					"JsonPaser has null data. Must call prepare() first");
		}
		return CLASS_INSTANCE;
	}



	/**
	 * Collects the progressive videos.
	 * @return url, width and height of each progressive video, or null on a parse error.
	 */
	public ArrayList<HashMap<String, String>> getAllVideo() {

		try {
			ArrayList<HashMap<String, String>> arr =
					new ArrayList<HashMap<String, String>>();
			// A missing "files" or "progressive" key, or any entry lacking url, width or height,
			// drops the whole list and returns null. An empty progressive array gives an empty
			// list.
			JSONObject mFiles = request.getJSONObject(JsonVimeoKeyClass.Request.FILEKEY);

			//--when getting progressive media object
			JSONArray mProgress = mFiles.getJSONArray(JsonVimeoKeyClass.Request.Files.PROGRESSIVE);

			for(int i = 0 ;i < mProgress.length() ; i++)
			{
				HashMap<String, String> map = new HashMap<String, String>();

				JSONObject object = mProgress.getJSONObject(i);

				//-- set progressive url, width & height to map
				String url = object.getString(JsonVimeoKeyClass.Request.Files.Progressive.URL);
				String width = object.getString(JsonVimeoKeyClass.Request.Files.Progressive.WIDTH);
				String height = object.getString(JsonVimeoKeyClass.Request.Files.Progressive.HEIGHT);
				map.put("url", url);
				map.put("width", width);
				map.put("height", height);

				//-- set each map to array
				arr.add(map);

			}

			return arr;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}




	/**
	 * video with the mobile
	 * @return map
	 */
	public HashMap<String, String> getVideoMobile() {

		try {
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject mFiles = request.getJSONObject(JsonVimeoKeyClass.Request.FILEKEY);

			//-- when getting h264 object

			JSONObject mH264 = mFiles.getJSONObject(JsonVimeoKeyClass.Request.Files.H264KEY);
			// Null is returned when h264 has no "mobile" entry. A missing "files" or "h264" key
			// also ends in null through the catch.
			if(mH264.has(JsonVimeoKeyClass.Request.Files.H264.MOBILEKEY))
			{

				JSONObject mMobile = mH264.getJSONObject(JsonVimeoKeyClass.Request.Files.H264.MOBILEKEY);
				// Each pass reads the same three keys from the one mobile object, so the map ends
				// with a single url, height and width. An empty mobile object yields an empty map.
				for(int i = 0 ;i < mMobile.length() ; i++)
				{
					//-- set mobile h264 url, width & height to map
					String url = mMobile.getString(JsonVimeoKeyClass.Request.Files.H264.Mobile.URLKEY);
					String height = mMobile.getString(JsonVimeoKeyClass.Request.Files.H264.Mobile.HEIGHTKEY);
					String width = mMobile.getString(JsonVimeoKeyClass.Request.Files.H264.Mobile.WIDTHKEY);
					map.put("url", url);
					map.put("height", height);
					map.put("width", width);
				}
				return map;
			}


		} catch (JSONException e) {

			e.printStackTrace();
		}

		return null;

	}



	/**
	 * This method is using to get standard definition video
	 * @return map.
	 */
	public HashMap<String, String> getVideoSd() {

		try {
			HashMap<String, String> map = new HashMap<String, String>();
			JSONObject mFiles = request.getJSONObject(JsonVimeoKeyClass.Request.FILEKEY);

			//-- when getting h264 object

			JSONObject mH264 = mFiles.getJSONObject(JsonVimeoKeyClass.Request.Files.H264KEY);
			// Same rules as the mobile lookup: null without "sd" or on a parse error, and an empty
			// map for an empty sd object.
			if(mH264.has(JsonVimeoKeyClass.Request.Files.H264.SDKEY))
			{

				JSONObject mSd = mH264.getJSONObject(JsonVimeoKeyClass.Request.Files.H264.SDKEY);
				for(int i = 0 ;i < mSd.length() ; i++)
				{
					//-- set sd h264 url, width & height to map
					String url = mSd.getString(JsonVimeoKeyClass.Request.Files.H264.Sd.URLKEY);
					String height = mSd.getString(JsonVimeoKeyClass.Request.Files.H264.Sd.HEIGHTKEY);
					String width = mSd.getString(JsonVimeoKeyClass.Request.Files.H264.Sd.WIDTHKEY);
					map.put("url", url);
					map.put("height", height);
					map.put("width", width);
				}
				return map;
			}


		} catch (JSONException e) {

			e.printStackTrace();
		}

		return null;

	}



}
