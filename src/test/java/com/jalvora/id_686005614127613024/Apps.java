/*
 * Test helpers that serve an app definition from a temporary file URL, run LauncherActivity until
 * its worker starts an activity or shows a toast, and then build that activity. idleUntil advances
 * the main looper by hand, so results posted from the download thread get to run.
 */
package com.jalvora.id_686005614127613024;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.*;

import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.*;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app as Android would, for the start command and the tests. */
public class Apps {
	public static JsonObject sample() throws Exception {
		// The path is relative to the working directory the tests run in.
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/app.json")), "UTF-8")).getAsJsonObject();
	}

	public static String serve(JsonObject app) throws Exception {
		// A file: URL works as "dl_url" because URL.openStream reads files, so no server is
		// needed.
		return serve(app, File.createTempFile("app", ".json").toURI().toString());
	}

	public static String serve(JsonObject app, String dlUrl) throws Exception {
		// Needs a file URI; the JSON is written to the path that the URL names.
		Files.write(Paths.get(URI.create(dlUrl)), app.toString().getBytes("UTF-8"));
		return dlUrl;
	}

	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds: each sleeps 10 ms of real time for the download thread, then moves
		// the looper 16 ms to run what was posted.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Starts the launcher and lets its download finish: the intent it started, or null. */
	public static Intent launch(String dlUrl) throws InterruptedException {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a phone starts
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (dlUrl != null) {
			intent.putExtra("dl_url", dlUrl);
		}
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
		Intent[] started = new Intent[1];
		// A toast means the download failed, so the loop stops and null is returned.
		idleUntil(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null || ShadowToast.shownToastCount() > 0);
		return started[0];
	}

	public static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
		// The caller picks T; the cast isn't checked against the intent's class.
		Class<T> activity = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
		// Runs tasks posted during setup, such as the modules' view.post calls.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	public static <T extends Activity> ActivityController<T> open(JsonObject app) throws Exception {
		// Chains serve, launch and open, so a test goes from a JSON object to its mode activity in
		// one call.
		return open(launch(serve(app)));
	}

	public static File appFile(String dlUrl) {
		return ((ApplicationSpottr) RuntimeEnvironment.getApplication()).getAppFile(dlUrl);
	}
}
