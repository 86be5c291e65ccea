/*
 * Robolectric tests for the swipe-tabs navigation activity, which shows each module as a ViewPager
 * page inside a carousel fragment held in carouselSwipeTabsFragment. The tests check that the page
 * count matches the modules and that the current page and getCurrentFragment return the same
 * fragment. They also check that changeDisplayedFragment moves the pager, and that back first pops
 * the shown module's child stack and then finishes. The last test checks that recreation keeps a
 * single BASE fragment and that a completed download swaps in a new one.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.jalvora.id_686005614127613024.*;
import com.jalvora.id_686005614127613024.modules.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SwipeTabsTest {
	private static ActivityController<MainViewAppSwipeTabs> open() throws Exception {
		JsonObject app = Apps.sample();
		// This exact navigation_mode string is what selects the swipe-tabs activity, so it must
		// stay as written.
		app.addProperty("navigation_mode", "NOT_IMPLEMENTED_swipetabs");
		return Apps.open(app);
	}

	@Test
	public void modulesAreSwipeablePages() throws Exception {
		MainViewAppSwipeTabs activity = open().get();
		ViewPager pager = activity.findViewById(R.id.swipe_pager);
		// The three sample modules give three pages.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals("m2", activity.carouselSwipeTabsFragment.getCurrentFragment().getTag());
		// getCurrentFragment("m2") returns the same instance as the pager's current page, not a
		// new fragment.
		assertSame(activity.carouselSwipeTabsFragment.getCurrentFragment(), activity.getCurrentFragment("m2"));
		// Asking to show m3 turns the pager to m3's page, index 2, rather than adding a fragment.
		activity.changeDisplayedFragment(new MainFragment(), "m3", false);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void backGoesToTheShownModuleFirst() throws Exception {
		MainViewAppSwipeTabs activity = open().get();
		// A child back stack entry on the current page lets the test check that back reaches the
		// module before the activity.
		activity.carouselSwipeTabsFragment.getCurrentFragment().getChildFragmentManager().beginTransaction()
				.add(new Fragment(), "inner").addToBackStack(null).commit();
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recreationKeepsOneBaseAndAFirstDownloadReplacesIt() throws Exception {
		// After recreation and an idle, exactly one fragment is tagged BASE, and it is the one
		// held in carouselSwipeTabsFragment.
		MainViewAppSwipeTabs activity = open().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment base = activity.getFragmentManager().findFragmentByTag("BASE");
		assertEquals(1, activity.getFragmentManager().getFragments().stream().filter(f -> "BASE".equals(f.getTag())).count());
		assertSame(base, activity.carouselSwipeTabsFragment);
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.swipe_pager)).getAdapter().getCount());
		// The download callback is called directly with null and a fixed number, and afterwards a
		// different BASE fragment is in place.
		activity.onPostExecute(null, 343633);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(base, activity.getFragmentManager().findFragmentByTag("BASE"));
	}
}
