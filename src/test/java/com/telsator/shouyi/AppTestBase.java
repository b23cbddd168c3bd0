/*
 * Base of the Robolectric UI tests: a StubServer is started before each test and stopped after it.
 * launch builds an activity from an intent, and next polls for the intent the app started and
 * launches it. type and click act on views as a user would. Every wait goes through waitFor, which
 * idles the main looper between checks so queued HTTP callbacks run. api and registerUser call the
 * server over HTTP directly to set up data.
 */
package com.telsator.shouyi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import com.telsator.shouyi.activity.MainActivity_;
import com.telsator.shouyi.activity.login.LoginActivity_;

import stubserver.StubServer;

/**
 * Runs the app's screens against the backend stand-in started in this JVM. android-async-http answers
 * on the main looper, so waits idle it until the screen shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, for at most 30 s. */
	protected void waitFor(String what, Callable<Boolean> condition) {
		// The deadline is checked only after a failed check, so the condition is always evaluated
		// at least once.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				// Running the queued main-thread tasks first lets responses that arrived during
				// the sleep reach the screen before the check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				// A timeout fails here with an AssertionError, which is not an Exception and so
				// passes the catch below unchanged; exceptions from the condition or the sleep are
				// wrapped instead.
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity the way Android does for the given intent (create, start, resume, views). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The intent must carry an explicit component whose class Class.forName can load, or this
		// throws.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the app to start its next activity and starts it. */
	protected <T extends Activity> T next(final Class<T> expected) throws ClassNotFoundException {
		final Intent[] started = new Intent[1];
		waitFor(expected.getSimpleName() + " to be started", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes each intent it returns, so an intent for another
				// activity seen while polling is dropped, not kept for later.
				started[0] = shadowOf(app).getNextStartedActivity();
				return started[0] != null && started[0].getComponent().getClassName().equals(expected.getName());
			}
		});
		return launch(started[0]);
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Failing on a view that is not shown keeps a test from clicking a control that a user
		// could not reach.
		assertTrue("view not shown: " + a.getResources().getResourceEntryName(id), v.isShown());
		v.performClick();
	}

	/** Photos of these widths put into the device's media store (DCIM/Camera), as a camera app does, newest first. */
	protected void album(int... widths) throws Exception {
		ContentResolver store = app.getContentResolver();
		for (int i = 0; i < widths.length; i++) {
			ContentValues photo = new ContentValues();
			photo.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
			photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			// Index 0 gets 1700000000 and index 1 gets 1699999999, so each later photo sorts as
			// older.
			photo.put(MediaStore.Images.Media.DATE_MODIFIED, 1700000000L - i); // the first is the newest
			// The new row's DATA column gives the file path the store assigned; its folders are
			// made and a black JPEG widths[i] wide and 60 high is written there.
			Cursor file = store.query(store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			file.moveToFirst();
			new File(file.getString(0)).getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(widths[i], 60, BufferedImage.TYPE_INT_RGB), "jpg", new File(file.getString(0)));
			file.close();
		}
	}

	/** Calls the stand-in's HTTP API directly (data set up the way any client would). */
	protected String api(String method, String path, String... params) throws Exception {
		StringBuilder q = new StringBuilder();
		// params alternate name and value, and only values are URL-encoded, so api("GET",
		// "/a.json", "q", "x y") asks for /v1/a.json?q=x+y; other methods send the same string as
		// the body.
		for (int i = 0; i < params.length; i += 2)
			q.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		boolean get = method.equals("GET");
		HttpURLConnection c = (HttpURLConnection) new URL("http://shop.example/v1" + path + (get ? "?" + q : "")).openConnection();
		c.setRequestMethod(method);
		if (!get) {
			c.setDoOutput(true);
			c.getOutputStream().write(q.toString().getBytes("UTF-8"));
		}
		// HttpURLConnection throws from getInputStream on an error status, so a rejected call
		// fails the test; the \A delimiter makes next() return the whole body.
		InputStream in = c.getInputStream();
		return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/** A registered account, made through the stand-in's register API. */
	protected void registerUser(String phone, String password) throws Exception {
		api("GET", "/user/phone/verification_code.json", "phone", phone, "usage", "register");
		// The code must be requested first; server.smsCode then gives back what the server issued
		// for that phone.
		api("POST", "/join.json", "phone", phone, "password", password, "verification_code", server.smsCode(phone));
	}

	/** Logs in through the login screen, as a user does, and returns the main screen it opens. */
	protected MainActivity_ logIn(String phone, String password) throws Exception {
		LoginActivity_ login = launch(new Intent(app, LoginActivity_.class));
		type(login, R.id.phone_et, phone);
		type(login, R.id.passwd_et, password);
		click(login, R.id.login_butt);
		return next(MainActivity_.class);
	}

	protected void waitForToast(final String text) {
		try {
			waitFor("toast " + text, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return text.equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} catch (AssertionError e) {
			// The rethrow names the latest toast, so a wrong message shows in the failure.
			throw new AssertionError(e.getMessage() + ", the latest toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
