/*
 * Command-line starter under Robolectric: launches the app from a URL, opens the activity the
 * launcher started and closes an open drawer. It then lets the pane settle, prints the title and
 * each visible module, and saves a screenshot to target/screenshot.png.
 */
package com.jalvora.id_686005614127613024;

import android.app.*;
import android.widget.TextView;

import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.CustomSlidingPane;
import com.jalvora.id_686005614127613024.application.util.WorkerFragmentApplication;
import com.jalvora.id_686005614127613024.modules.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the app under Robolectric; not a test: mvn test -Dtest=AppStart [-Ddl_url=URL] */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Without -Ddl_url the property is null and the launcher falls back to R.string.dl_url.
		Activity activity = Apps.open(Apps.launch(System.getProperty("dl_url"))).get();
		System.out.println("Opened " + activity.getClass().getSimpleName());
		TextView title = activity.findViewById(R.id.actionbar_title);
		CustomSlidingPane pane = activity.findViewById(R.id.sliding_pane_layout);
		// pane is null in modes whose layout has no sliding pane.
		if (pane != null && pane.isOpen()) { // closed as a user would
			System.out.println("Drawer open, title: " + title.getText());
			pane.closePane();
		}
		// The condition is always false, so all 1000 rounds run, about 10 s of sleep;
		// computeScroll moves the pane's closing along each round.
		Apps.idleUntil(() -> { if (pane != null) pane.computeScroll(); return false; });
		System.out.println("Title: " + title.getText());
		printModules(activity.getFragmentManager());
		File png = new File("target/screenshot.png");
		WorkerFragmentApplication.writeScreenshot(activity, png);
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Recurses into child managers, so modules inside pages or other fragments are printed too.
	 */
	private static void printModules(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof MainFragment && f.isVisible()) {
				System.out.println("Module shown: " + f.getTag() + ": " + ((TextView) f.getView()).getText());
			}
			printModules(f.getChildFragmentManager());
		}
	}
}
