/*
 * Robolectric tests for the grid navigation activity, each built from the sample app JSON with
 * navigation_mode forced to gridmenu. The first test taps grid cells: a module cell puts its
 * fragment into the grid container, hides the grid and shows the module name in the top bar. Back
 * then restores the grid and the app title, and a further back finishes the activity. The second
 * test starts with no modules, checks for the EMPTY fragment, then serves the full app file and
 * completes a load so that the grid fills.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.google.gson.*;
import com.jalvora.id_686005614127613024.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridMenuTest {
	/**
	 * The type argument only sets the static type of the result; the navigation_mode property is
	 * what makes the built activity a grid one.
	 */
	private static MainViewAppGridMenu open(JsonObject app) throws Exception {
		app.addProperty("navigation_mode", "gridmenu");
		return Apps.<MainViewAppGridMenu>open(app).get();
	}

	@Test
	public void cellsOpenTheirModulesAndBackReturnsToTheGrid() throws Exception {
		JsonObject app = Apps.sample();
		// A fourth module of type video goes after the three sample modules. Cells 0 to 3 are then
		// modules and cell 4 is Imprint.
		app.getAsJsonArray("modules").add(JsonParser.parseString("{id:m4,name:Video,mod_type:video}"));
		MainViewAppGridMenu activity = open(app);
		GridView grid = activity.findViewById(R.id.grid);
		assertEquals("Demo App", activity.getTopBarTitle());
		assertEquals("Imprint", grid.getItemAtPosition(4).toString());
		// Cell 3 is the video module, and clicking it must push nothing onto the fragment back
		// stack.
		grid.performItemClick(null, 3, 3);
		// Idling the main looper runs the posted fragment transaction before the assertions read
		// its result.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
		grid.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("m2", activity.getFragmentManager().findFragmentById(R.id.grid_container).getTag());
		assertEquals("News", activity.getTopBarTitle());
		assertEquals(View.GONE, grid.getVisibility());
		// The first back pops the module and brings the grid back; with nothing left to pop, the
		// second back finishes the activity.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals("Demo App", activity.getTopBarTitle());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyAppShowsEmptyUntilAFirstDownloadFillsTheGrid() throws Exception {
		JsonObject app = Apps.sample();
		// The removed modules array is kept so the later served app file can carry it again.
		JsonElement modules = app.remove("modules");
		MainViewAppGridMenu activity = open(app);
		assertNotNull(activity.getFragmentManager().findFragmentByTag("EMPTY"));
		String dlUrl = activity.getIntent().getStringExtra("dl_url");
		app.add("modules", modules);
		// The served JSON now has modules again and sits at the app file behind the activity's own
		// dl_url.
		Apps.serve(app, Apps.appFile(dlUrl).toURI().toString());
		((ApplicationSpottr) activity.getApplication()).loadApp(dlUrl);
		// The download callback is called directly, so the grid rebuilds from the reloaded app.
		// Its count of 4 is the three sample modules plus the Imprint cell.
		activity.onPostExecute(null, 343633);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((GridView) activity.findViewById(R.id.grid)).getCount());
		assertNull(activity.getFragmentManager().findFragmentByTag("EMPTY"));
	}
}
