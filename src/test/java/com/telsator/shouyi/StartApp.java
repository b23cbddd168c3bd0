/*
 * Runs the app under Robolectric against StubServer the way a launcher start would. It builds each
 * activity that the previous one asked to start, until none is pending. Then it prints the visible
 * texts of the last screen and renders that screen's decor view to a PNG. The loop reads the
 * application's started-activity queue, which the app's own startActivity calls fill, so each
 * screen decides the next hop. The server runs for the whole walk and is stopped in finally, even
 * when a step throws.
 */
package com.telsator.shouyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The README's start command (not part of the test run): starts the backend stand-in, launches the
 * app from its launcher intent as Android does, follows the screens it opens, prints the texts of the
 * screen it reaches and draws it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// Only the loop assigns this, so the code after the loop needs the package to have a
			// launch intent.
			Activity screen = null;
			while (intent != null) {
				screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				// 100 rounds of idling the main looper, each followed by a 10 ms sleep, give
				// background replies roughly one second to post back to the UI thread before the
				// next started activity is read.
				for (int i = 0; i < 100; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(10);
				}
				// Returns null once the screen just built started nothing, and that ends the walk
				// on the screen it reached.
				intent = shadowOf(app).getNextStartedActivity();
			}
			System.out.println("screen: " + screen.getClass().getName());
			View root = screen.getWindow().getDecorView();
			printTexts(root);
			// Sized from the decor view after setup has laid it out, so the picture covers the
			// whole window of the configured screen.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("picture: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/**
	 * Depth-first in child order. A view that isn't VISIBLE is skipped together with its whole
	 * subtree.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			TextView t = (TextView) view;
			// Empty text falls back to the hint in parentheses. A view with neither text nor hint
			// prints nothing.
			String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (text.length() > 0)
				System.out.println("  " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
