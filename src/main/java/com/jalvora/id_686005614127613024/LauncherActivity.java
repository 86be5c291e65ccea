/*
 * Entry activity: puts a download URL into its intent, then attaches the worker fragment that
 * fetches the app and opens its navigation mode.
 */
package com.jalvora.id_686005614127613024;

import android.app.Activity;
import android.os.Bundle;

import com.jalvora.id_686005614127613024.application.util.WorkerFragmentApplication;

/** Starts the app: the worker downloads "dl_url" (else R.string.dl_url) and opens its mode. */
public class LauncherActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("dl_url") == null) {
			getIntent().putExtra("dl_url", getString(R.string.dl_url));
		}
		// On recreation the framework restores the worker itself, so adding one here would leave
		// two workers, each starting a download.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(WorkerFragmentApplication.getInstance(), "worker_fragment").commit();
		}
	}
}
