/*
 * Builds the splash through its setup, then builds the activity whose intent the splash starts. It
 * then draws that window's decor view into a bitmap, saves it as a PNG and prints the class it
 * landed on.
 */
package com.mibebex.fr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mibebex.fr.activities.SplashScreenActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app in Robolectric with the replacement server,
 * lets the splash route, and reports the screen it lands on, with a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("Replacement server: " + server.url());
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Activity screen = open(awaitNextActivity(splash));
		await(() -> true);
		View root = screen.getWindow().getDecorView();
		// Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap throws on a zero
		// width or height, which a view that was never laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Without a mibebex.screen property the PNG goes to target/start-screen.png;
		// FileOutputStream throws if that folder does not exist.
		String png = System.getProperty("mibebex.screen", "target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Landed on " + screen.getClass().getName() + ", drawn to " + png);
	}
}
