package com.calriza.videos.downloaderforfacebook.task;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlusVTaskLoaderClass {

	/**
	 * Method 1 (the only one used) is an HTTP GET. Returns the response body, or null when the
	 * request fails or the status is not 200.
	 */
	public String makeServiceCall(String url, int method) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder response = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null)
					response.append(line).append('\n');
				reader.close();
				return response.toString();
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
