/*
 * Names the JSON keys used to read a Vimeo video description, with each nested class standing for
 * one level of the object path: request, then files, then either the progressive array or the h264
 * object with its hd, mobile and sd entries. The parser looks up each level with these constants,
 * so a changed key string changes what it finds.
 */
package com.calriza.videos.downloaderforfacebook.task;

public class JsonVimeoKeyClass
{
	// main multimedia object
	public static final String REQUESTKEY =  "request";

	public class Request
	{
		public static final String FILEKEY = "files";


		public class Files
		{
			public static final String PROGRESSIVE = "progressive";
			/**
			 * Describes each element of the progressive array, where every entry carries its own
			 * width, height and url.
			 */
			public class Progressive
			{
				public static final String WIDTH = "width";

				public static final String HEIGHT = "height";

				public static final String URL = "url";
			}

			public static final String H264KEY = "h264";

			/**
			 * The hd, mobile and sd entries are single objects under h264, not arrays, and each
			 * holds one url with its size.
			 */
			public class H264
			{
				public static final String HDKEY = "hd";

				public class Hd
				{
					public static final String WIDTHKEY = "width";

					public static final String HEIGHTKEY = "height";

					public static final String URLKEY = "url";
				}

				public static final String MOBILEKEY = "mobile";

				public class Mobile{

					public static final String WIDTHKEY = "width";

					public static final String HEIGHTKEY = "height";

					public static final String URLKEY = "url";
				}


				public static final String SDKEY ="sd" ;

				public class Sd
				{
					public static final String WIDTHKEY = "width";

					public static final String HEIGHTKEY = "height";

					public static final String URLKEY = "url";
				}

			}


		}
	}
}
