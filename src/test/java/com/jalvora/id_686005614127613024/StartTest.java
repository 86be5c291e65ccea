/*
 * Robolectric tests of the start path: a served sample is downloaded and opens the sliding menu
 * with the same URL, a failed download shows a toast and leaves no file, and navigation mode names
 * map to their activities.
 */
package com.jalvora.id_686005614127613024;

import static org.junit.Assert.*;

import android.content.Intent;

import com.jalvora.id_686005614127613024.application.navigationmodes.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherDownloadsTheAppAndOpensItsNavigationMode() throws Exception {
		String dlUrl = Apps.serve(Apps.sample());
		Intent started = Apps.launch(dlUrl);
		assertEquals(MainViewAppSlidingMenu.class.getName(), started.getComponent().getClassName());
		assertEquals(dlUrl, started.getStringExtra("dl_url"));
		// A file longer than a few bytes shows the body was written, not just an empty file
		// created.
		assertTrue(Apps.appFile(dlUrl).length() > 3);
	}

	@Test
	public void failedDownloadWritesNothingAndStartsNothing() throws Exception {
		// A relative file URL that names no file, so openStream fails before any byte is read.
		String dlUrl = "file:does/not/exist.json";
		assertNull(Apps.launch(dlUrl));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		// The worker opens the app file only after a complete read, so nothing exists at the path.
		assertFalse(Apps.appFile(dlUrl).exists());
	}

	@Test
	public void eachModeOpensItsActivityAndOthersTheSlidingMenu() {
		assertEquals(MainViewAppSlidingMenu.class, NavigationModeHandler.getClassForNavMode("slideright"));
		assertEquals(MainViewAppGridMenu.class, NavigationModeHandler.getClassForNavMode("gridmenu"));
		// Only the prefixed name is expected to open the swipe-tabs activity; plain "swipetabs"
		// and unknown names are expected to open the sliding menu.
		assertEquals(MainViewAppSwipeTabs.class, NavigationModeHandler.getClassForNavMode("NOT_IMPLEMENTED_swipetabs"));
		assertEquals(MainViewAppSlidingMenu.class, NavigationModeHandler.getClassForNavMode("swipetabs"));
		assertEquals(MainViewAppSlidingMenu.class, NavigationModeHandler.getClassForNavMode("unknown"));
	}
}
