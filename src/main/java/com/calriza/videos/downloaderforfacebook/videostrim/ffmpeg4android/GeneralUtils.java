package com.calriza.videos.downloaderforfacebook.videostrim.ffmpeg4android;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralUtils {

	private static final String LICENSE_FILE = "ffmpeglicense.lic";
	private static final String EXIT_CODE_PREFIX = "ffmpeg exit code: ";

	/**
	 * Copies the licence file from the app's assets into workFolder when the assets hold one and
	 * the folder lacks it; without the asset nothing happens.
	 */
	public static void copyLicenseFromAssetsToSDIfNeeded(Activity act, String workFolder) {
		File target = new File(workFolder, LICENSE_FILE);
		if (target.exists())
			return;
		try {
			copy(act.getAssets().open(LICENSE_FILE), target);
		} catch (IOException e) {
			// no licence in the assets
		}
	}

	public static boolean checkIfFileExistAndNotEmpty(String fullFileName) {
		File f = new File(fullFileName);
		return f.exists() && f.length() > 0;
	}

	/**
	 * Copies the file into the folder under its own name.
	 */
	public static void copyFileToFolder(String filePath, String folderPath) {
		File source = new File(filePath);
		try {
			copy(new FileInputStream(source), new File(folderPath, source.getName()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the last "ffmpeg exit code: <n>" line of the log: code 0 is a success; no log, no such
	 * line or another code is a failure.
	 */
	public static String getReturnCodeFromLog(String logPath) {
		String code = null;
		try {
			BufferedReader reader = new BufferedReader(new FileReader(logPath));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(EXIT_CODE_PREFIX))
					code = line.substring(EXIT_CODE_PREFIX.length()).trim();
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if ("0".equals(code))
			return "Transcoding Status: Finished OK";
		return "Transcoding Status: Failed";
	}

	private static void copy(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) > 0)
			out.write(buf, 0, len);
		out.close();
		in.close();
	}
}
