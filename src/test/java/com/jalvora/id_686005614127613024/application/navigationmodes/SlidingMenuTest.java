/*
 * Robolectric tests for the sliding-pane navigation activity, which keeps a ListView menu in one
 * pane and the shown module fragment in a content container. Small helpers read the tag of the
 * shown fragment, fetch the menu fragment, and step the pane's slide animation by hand. The tests
 * cover the first screen, the EMPTY placeholder before any download, menu row clicks, the pane
 * opening on first launch only, and back handling that asks the module before popping. Further
 * tests cover notification extras, ad placement and lifecycle, the tablet landscape toolbar,
 * refreshing modules over an existing app file, and the screenshot written after a text module
 * shows.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;

import com.google.android.gms.ads.AdView;
import com.google.gson.*;
import com.jalvora.id_686005614127613024.*;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.*;
import com.jalvora.id_686005614127613024.modules.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
	/**
	 * Opens the activity from app JSON, leaving the JSON's navigation mode as it is.
	 */
	private static MainViewAppSlidingMenu open(JsonObject app) throws Exception {
		return Apps.<MainViewAppSlidingMenu>open(app).get();
	}

	/**
	 * Opens the activity from a prepared Intent, for example one carrying notification extras or a
	 * reused launch intent.
	 */
	private static MainViewAppSlidingMenu open(Intent intent) throws Exception {
		return Apps.<MainViewAppSlidingMenu>open(intent).get();
	}

	/**
	 * Module fragments go into the content container under their module id, so the tag says which
	 * module is shown, such as "m2" or "EMPTY".
	 */
	private static String shown(MainViewAppSlidingMenu activity) {
		return activity.getFragmentManager().findFragmentById(R.id.container_slidingpane).getTag();
	}

	/**
	 * The navigation pane holds the menu fragment, whose view the tests use as a ListView of menu
	 * rows.
	 */
	private static SlidingPaneFragment menu(MainViewAppSlidingMenu activity) {
		return (SlidingPaneFragment) activity.getFragmentManager().findFragmentById(R.id.navigation_pane);
	}

	// SlidingPaneLayout slides in computeScroll(), which Robolectric never calls.
	private static CustomSlidingPane slide(MainViewAppSlidingMenu activity) {
		// The loop runs 100 frames of 16 ms, giving the pane scroller 1.6 s of simulated clock.
		// Each frame calls computeScroll so the open or close can finish.
		CustomSlidingPane pane = activity.findViewById(R.id.sliding_pane_layout);
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pane.computeScroll();
		}
		return pane;
	}

	@Test
	public void firstScreenShowsTheStartModule() throws Exception {
		MainViewAppSlidingMenu activity = open(Apps.sample());
		// The content container's background is checked against a fixed ARGB value that the sample
		// app's settings are expected to produce.
		assertEquals(0xFFFFF8E1, ((ColorDrawable) activity.findViewById(R.id.container_slidingpane).getBackground()).getColor());
		// Row 3 follows the three sample modules, so it is the Imprint row.
		assertEquals("Imprint", ((ListView) menu(activity).getView()).getItemAtPosition(3).toString());
		assertEquals("m2", shown(activity));
		assertEquals(1, menu(activity).getSelectedIndex());
		// The pane starts open here, so it is closed and then slid again. Once the pane is shut,
		// the top bar shows the module name instead of the app name.
		slide(activity).closePane();
		slide(activity);
		assertEquals("News", activity.getTopBarTitle());
		// The toolbar icon is a layered three-lines drawable, and the colour of its third line is
		// checked.
		LayerDrawable lines = (LayerDrawable) ((ImageView) activity.findViewById(R.id.actionbar_imageview_icon)).getDrawable();
		assertEquals(0xDD336699, ((GradientDrawable) lines.findDrawableByLayerId(R.id.drawable_three_lines3)).getColor().getDefaultColor());

		JsonObject app = Apps.sample();
		// With the start entry's type set to video, the first screen shows m1 instead of the m2
		// start module.
		app.getAsJsonObject("start").addProperty("type", "video");
		assertEquals("m1", shown(open(app)));
	}

	@Test
	public void emptyAppShowsEmptyUntilTheFirstDownloadBringsModules() throws Exception {
		// The sample app is served first, and the returned URL becomes both the dl_url extra and
		// the preferences name.
		String dlUrl = Apps.serve(Apps.sample());
		// not the first launch: the pane would name an app not loaded yet
		RuntimeEnvironment.getApplication().getSharedPreferences(Uri.encode(dlUrl), 0).edit().putBoolean("first_launch", false).commit();
		// Only create is run, so the content container can be checked before start and resume
		// trigger any loading.
		ActivityController<MainViewAppSlidingMenu> controller = Robolectric.buildActivity(
				MainViewAppSlidingMenu.class, new Intent().putExtra("dl_url", dlUrl)).create();
		MainViewAppSlidingMenu activity = controller.get();
		// Pending transactions are run so the EMPTY fragment added during create is attached and
		// findable.
		activity.getFragmentManager().executePendingTransactions();
		assertEquals("EMPTY", shown(activity));
		// The remaining lifecycle steps let the served app load, and the test then waits until the
		// start module m2 replaces EMPTY.
		controller.start().postCreate(null).resume().visible();
		Apps.idleUntil(() -> "m2".equals(shown(activity)));
		assertEquals("News", activity.getTopBarTitle());
	}

	@Test
	public void drawerRowsOpenTheirModules() throws Exception {
		JsonObject app = Apps.sample();
		app.getAsJsonArray("modules").add(JsonParser.parseString("{id:m4,name:Video,mod_type:video}"));
		MainViewAppSlidingMenu activity = open(app);
		ListView rows = (ListView) menu(activity).getView();
		// Tapping a module row closes the pane, shows that module, retitles the top bar and moves
		// the menu selection to the same index.
		rows.performItemClick(null, 2, 2);
		assertFalse(slide(activity).isOpen());
		assertEquals("m3", shown(activity));
		assertEquals("Contact", activity.getTopBarTitle());
		assertEquals(2, menu(activity).getSelectedIndex());
		// Row 4 is Imprint and row 3 is the added video module. After both clicks, the container
		// still holds s1 and the activity has logged a line naming 'video'.
		rows.performItemClick(null, 4, 4);
		rows.performItemClick(null, 3, 3);
		slide(activity);
		assertEquals("s1", shown(activity));
		assertTrue(ShadowLog.getLogsForTag("MainViewAppSlidingMenu").stream().anyMatch(l -> l.msg.contains("'video'")));
	}

	@Test
	public void paneOpensOnFirstLaunchAndShowsTheAppNameWhileOpen() throws Exception {
		// The controller is kept so the activity can later be paused.
		ActivityController<MainViewAppSlidingMenu> controller = Apps.open(Apps.sample());
		MainViewAppSlidingMenu activity = controller.get();
		// On a first launch the pane starts open, and the top bar shows the app name while the
		// pane is open.
		assertTrue(slide(activity).isOpen());
		assertEquals("Demo App", activity.getTopBarTitle());
		// The toolbar icon closes the pane, and the home menu item opens it again.
		activity.findViewById(R.id.actionbar_imageview_icon).performClick();
		assertFalse(slide(activity).isOpen());
		assertEquals("News", activity.getTopBarTitle());
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(slide(activity).isOpen());
		controller.pause();
		// After a pause, reopening with the same intent is no longer a first launch, so the pane
		// starts closed.
		assertFalse(slide(open(activity.getIntent())).isOpen());
	}

	@Test
	public void backAsksTheModuleThenPopsThenFinishes() throws Exception {
		MainViewAppSlidingMenu activity = open(Apps.sample());
		MainFragment start = (MainFragment) activity.getFragmentManager().findFragmentByTag("m2");
		// The start module gets its own child back stack entry, and an m1 fragment is pushed on
		// top of it in the activity's stack.
		start.getChildFragmentManager().beginTransaction().add(new Fragment(), "inner").addToBackStack(null).commit();
		activity.getFragmentManager().beginTransaction().replace(R.id.container_slidingpane, new MainFragment(), "m1").addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Back pops the activity stack first, bringing m2 back. The next back is handled by m2
		// popping its inner fragment, and only the third back finishes.
		activity.onBackPressed();
		assertEquals("m2", shown(activity));
		activity.onBackPressed();
		assertNull(start.getChildFragmentManager().findFragmentByTag("inner"));
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void notificationOpensItsModuleWithoutOpeningThePane() throws Exception {
		// The launch intent for the served URL is the base for the notification extras.
		Intent intent = Apps.launch(Apps.serve(Apps.sample()));
		// from_notification names the module to show, and the pane stays closed even on a first
		// launch.
		MainViewAppSlidingMenu activity = open(new Intent(intent).putExtra("from_notification", "m3"));
		assertEquals("m3", shown(activity));
		assertFalse(slide(activity).isOpen());
		// For m1, both a text and a video notification type end with m1 shown.
		for (String type : new String[] {"text", "video"})
			assertEquals("m1", shown(open(new Intent(intent).putExtra("from_notification", "m1").putExtra("from_notification_type", type))));
	}

	@Test
	public void adGoesWhereTheFeatureSaysAndFollowsTheActivity() throws Exception {
		ActivityController<MainViewAppSlidingMenu> controller = Apps.open(Apps.sample());
		MainViewAppSlidingMenu activity = controller.get();
		LinearLayout bottom = activity.findViewById(R.id.container_adViewSlidingBottom);
		// Ads are placed on a configuration change. Without an admob feature, the banner goes into
		// the bottom container with the default unit id.
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		assertEquals(1, bottom.getChildCount());
		AdView ad = (AdView) bottom.getChildAt(0);
		assertEquals("default-ad-unit", ad.getAdUnitId());
		// Pause, resume and destroy of the activity are passed on to the AdView, whose state
		// string records the last call.
		controller.pause();
		assertEquals("paused", ad.getState());
		controller.resume();
		assertEquals("resumed", ad.getState());
		controller.pause().stop().destroy();
		assertEquals("destroyed", ad.getState());

		JsonObject app = Apps.sample();
		// An admob feature with position top and its own unit id puts the banner in the top
		// container.
		app.add("extra_features", JsonParser.parseString("[{type:admob,data:{position:top,unit_id:customer}}]"));
		LinearLayout top = open(app).findViewById(R.id.container_adViewSlidingTop);
		assertEquals("customer", ((AdView) top.getChildAt(0)).getAdUnitId());
		// An empty extra_features array leaves both the top and bottom ad containers with no
		// children.
		app.add("extra_features", new JsonArray());
		top = open(app).findViewById(R.id.container_adViewSlidingTop);
		assertEquals(0, top.getChildCount() + ((LinearLayout) top.getRootView().findViewById(R.id.container_adViewSlidingBottom)).getChildCount());
	}

	@Test
	@Config(qualifiers = "sw600dp-w960dp-h600dp-land")
	public void landscapeTabletHasNoToolbarLines() throws Exception {
		// On a large landscape screen the toolbar icon has no three-lines drawable.
		assertNull(((ImageView) open(Apps.sample()).findViewById(R.id.actionbar_imageview_icon)).getDrawable());
	}

	@Test
	public void aDownloadOverAnAppFileRefreshesTheModules() throws Exception {
		// The sample app is served and a launch intent is built for it. The same URL is then
		// served again with a fourth module before the activity exists.
		String dlUrl = Apps.serve(Apps.sample());
		Intent intent = Apps.launch(dlUrl);
		JsonObject app = Apps.sample();
		app.getAsJsonArray("modules").add(JsonParser.parseString("{id:m4}"));
		Apps.serve(app, dlUrl);
		ActivityController<MainViewAppSlidingMenu> controller = Robolectric.buildActivity(MainViewAppSlidingMenu.class, intent).setup();
		// The wait ends once the module helper holds the four modules of the newer app file.
		Apps.idleUntil(() -> controller.get().moduleHelper.size() == 4);
		assertEquals(4, controller.get().moduleHelper.size());
		// After a pause and resume, exactly one worker_fragment must exist, so resuming does not
		// add a second one.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, controller.get().getFragmentManager().getFragments().stream().filter(f -> "worker_fragment".equals(f.getTag())).count());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shownTextModuleLeavesAScreenshotBesideTheAppFile() throws Exception {
		String dlUrl = Apps.serve(Apps.sample());
		MainViewAppSlidingMenu activity = open(Apps.launch(dlUrl));
		// The screenshot file is the app file's path with .png appended.
		File png = new File(Apps.appFile(dlUrl) + ".png");
		Apps.idleUntil(png::exists);
		// The decoded screenshot is as wide as the window's decor view.
		assertEquals(activity.getWindow().getDecorView().getWidth(), BitmapFactory.decodeStream(new FileInputStream(png)).getWidth());
	}
}
