/*
 * The test waits until the launcher shows its apps_count view, then draws the whole decor view
 * into a bitmap and saves it as a PNG. NATIVE graphics mode makes this drawing produce real
 * pixels.
 */
package com.beltatix.guitar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start: Robolectric is the app's host here. Starts the manifest's launcher activity, with the
 * stand-in server answering, and writes a picture of its screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Activity activity = Screens.startLauncher();
		View moreAppsCount = activity.findViewById(R.id.apps_count);
		// Shooting earlier would capture the screen before apps_count turns visible.
		Screens.waitUntil(() -> moreAppsCount.getVisibility() == View.VISIBLE);
		View screen = activity.getWindow().getDecorView();
		// The size comes from the laid-out decor view; a width or height of zero would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist; otherwise FileOutputStream throws
		// FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
