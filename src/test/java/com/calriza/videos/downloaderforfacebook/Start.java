/*
 * Resolves a MAIN/LAUNCHER intent limited to this package through the PackageManager instead of
 * naming a class, so a change of launcher in the manifest changes what is captured. The activity
 * goes through its full lifecycle, and the main looper is drained before drawing. Native graphics
 * mode and the fixed qualifiers make the capture real pixels at a fixed size.
 */
package com.calriza.videos.downloaderforfacebook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.AppRunner;
import standin.MediaStandIn;
import standin.VimeoServer;

/**
 * The start, not a test: starts the media and Vimeo stand-ins, launches the manifest's launcher
 * activity in Robolectric, lets it settle and saves the home screen to target/screens/home.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		MediaStandIn.install();
		VimeoServer.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws when the manifest declares no launcher activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		// The launcher intent is handed on, so the activity sees the same action and category as a
		// real launch.
		Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(info.activityInfo.name), launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = home.getWindow().getDecorView();
		// The qualifiers set a 360x640dp screen at xhdpi, a factor of 2, so the bitmap is up to
		// 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screens/home.png");
		// mkdirs lets the first run create target/screens.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Home screen: " + png.getAbsolutePath());
	}
}
