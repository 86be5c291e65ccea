/*
 * Background download of the app definition: onCreate reads "dl_url" from the host activity, notes
 * whether an app file already exists and fetches the URL on a new thread. The body is saved to the
 * app file and the result is posted to the main thread. There the application reloads the file,
 * and then either the current mode activity is told, or, from the launcher, the mode named in the
 * definition is started. It also writes window screenshots as PNG files.
 */
package com.jalvora.id_686005614127613024.application.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.jalvora.id_686005614127613024.ApplicationSpottr;
import com.jalvora.id_686005614127613024.R;
import com.jalvora.id_686005614127613024.application.navigationmodes.MainActivityApplication;
import com.jalvora.id_686005614127613024.application.navigationmodes.NavigationModeHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads its activity's "dl_url" into the app file, then opens the app's navigation mode
 * (launcher) or calls onPostExecute: 343633 when there was no app file before, else 434849.
 */
public class WorkerFragmentApplication extends Fragment {
	private ApplicationSpottr applicationContext;
	private String dlUrl;

	/**
	 * A new fragment for each call; nothing is shared between instances.
	 */
	public static WorkerFragmentApplication getInstance() {
		return new WorkerFragmentApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applicationContext = (ApplicationSpottr) getActivity().getApplication();
		// LauncherActivity puts "dl_url" into its intent before adding this fragment, so it is set
		// here.
		dlUrl = getActivity().getIntent().getStringExtra("dl_url");
		File appFile = applicationContext.getAppFile(dlUrl);
		// Checked on the main thread before the download starts, so it reflects the state before
		// this download.
		int kindOfDownload = appFile.exists() ? 434849 : 343633;
		// Created in onCreate on the main thread, so onDownloaded runs there.
		Handler handler = new Handler();
		new Thread(() -> {
			Response response = null;
			try (InputStream in = new URL(dlUrl).openStream()) {
				// The whole body is buffered before the file is opened, so a failed read leaves
				// any earlier app file untouched.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					bytes.write(buffer, 0, n);
				}
				try (OutputStream out = new FileOutputStream(appFile)) {
					bytes.writeTo(out);
				}
				response = new Response(dlUrl, bytes.toString("UTF-8"));
			} catch (IOException e) {
				Log.e("WorkerFragmentApplication", "Download of " + dlUrl + " failed: " + e);
			}
			// A final copy for the lambda, as response is assigned in two places.
			Response result = response;
			handler.post(() -> onDownloaded(result, kindOfDownload));
		}).start();
	}

	private void onDownloaded(Response response, int kindOfDownload) {
		Activity activity = getActivity();
		// The activity has gone away, so the result is dropped.
		if (activity == null) {
			return;
		}
		// On failure nothing is loaded or started; only the toast shows.
		if (response == null) {
			Toast.makeText(activity, R.string.download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		applicationContext.loadApp(dlUrl);
		// Already inside a mode activity, it is told; otherwise the launcher starts the mode and
		// finishes, so Back doesn't return to it.
		if (activity instanceof MainActivityApplication) {
			((MainActivityApplication) activity).onPostExecute(new Response[] { response }, kindOfDownload);
		} else {
			startActivity(new Intent(activity, NavigationModeHandler.getClassForNavMode(
					applicationContext.getHelper().getNavigation_mode())).putExtra("dl_url", dlUrl));
			activity.finish();
		}
	}

	/** Writes a PNG of the activity's window beside the app file. */
	public void setLocalResponseScreenshotReady() {
		// The PNG path is the app file's path with ".png" appended, as in "app_<hex>.json.png".
		writeScreenshot(getActivity(), new File(applicationContext.getAppFile(dlUrl) + ".png"));
	}

	public static void writeScreenshot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("WorkerFragmentApplication", "Screenshot failed: " + e);
		}
	}
}
