/*
 * Shows the app's modules as swipeable tabs inside a single carousel fragment tagged "BASE", which
 * fills the swipe_carousel_container view. On a fresh start, onCreate loads the JSON and design
 * helpers before building the carousel; after a recreation it finds the existing carousel by its
 * tag. The title, back-press and fragment-change calls are passed to that carousel. Download
 * results can rebuild the carousel or refresh the cached module list.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.jalvora.id_686005614127613024.ApplicationSpottr;
import com.jalvora.id_686005614127613024.R;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.CarouselSwipeTabsFragment;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.MenuItems;
import com.jalvora.id_686005614127613024.application.util.JsonHelper;
import com.jalvora.id_686005614127613024.application.util.Response;
import com.jalvora.id_686005614127613024.font.CustomTextView;
import com.jalvora.id_686005614127613024.modules.MainFragment;

import java.util.ArrayList;

public class MainViewAppSwipeTabs extends MainActivityApplication
{

    CarouselSwipeTabsFragment carouselSwipeTabsFragment;
    private int mCurPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        applicationContext = (ApplicationSpottr) getApplication();

	    // Keep track of the json Helper Object
	    helper = applicationContext.getHelper();
	    designHelper = applicationContext.getDesignHelper();
	    String dlUrl = getIntent().getStringExtra("dl_url");
	    // Only a fresh start builds the carousel; after a recreation the fragment manager restores
	    // the "BASE" fragment itself, so building another would stack a second copy in the
	    // container.
	    if (savedInstanceState == null) {
		    doInitialSetup();
	    } else {
		    carouselSwipeTabsFragment = (CarouselSwipeTabsFragment) getFragmentManager()
				    .findFragmentByTag("BASE");
	    }

        // if this Activity is opened via clicking on an ActionBar-Notification
        String fromNotificationId = getIntent().getStringExtra("from_notification");
        String fromNotificationType = getIntent().getStringExtra("from_notification_type");

    }

	/**
	 * Uses replace rather than add, so when a download result calls this again, the new carousel
	 * takes the place of the old one instead of sitting on top of it.
	 */
	private void doInitialSetup() {
		carouselSwipeTabsFragment = new CarouselSwipeTabsFragment();
		// Receives the inherited moduleHelper list as it stands when this runs.
		carouselSwipeTabsFragment.setModuleHelper(moduleHelper);
		FragmentManager fragmentManager = getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.swipe_carousel_container, carouselSwipeTabsFragment, "BASE")
				.commit();
	}

	private CarouselSwipeTabsFragment getBaseFragment()
	{
		return (CarouselSwipeTabsFragment) getFragmentManager().findFragmentByTag("BASE");
	}

	public Fragment getCurrentFragment(String modID)
	{
		CarouselSwipeTabsFragment f = (CarouselSwipeTabsFragment) getFragmentManager()
				.findFragmentByTag("BASE");
		return f.getCurrentFragment(modID);
	}

	/**
	 * The fragment and addBackStack arguments are not used; the carousel's own current fragment
	 * and the module id are handed to the base fragment found by its tag.
	 */
	@Override
	void changeDisplayedFragment(Fragment fragment, String modId, boolean addBackStack) {
		//Change the current Fragment inside the base fragment for the given module id
        MainFragment f = carouselSwipeTabsFragment.getCurrentFragment();
        getBaseFragment().changeFragmentInside(f, modId);
	}


	/**
	 * No drawer menu exists in this mode, so both menu lists are ignored.
	 */
	@Override
	protected void updateMenu(ArrayList<MenuItems> menuItems,
			ArrayList<MenuItems> settingItems)
	{
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.main_swipe_layout;
	}

	public JsonHelper getHelper()
	{
		return helper;
	}

	public CustomTextView getActionBarTextView()
	{
		// Return our custom ActionBar TextView.
		return (CustomTextView) findViewById(R.id.actionbar_title);
	}
	
	
	@Override
	void setTopBarTitle(String title)
	{
		// TODO: Implement swipe tab indicator
	}

	@Override
	String getTopBarTitle()
	{
		return getActionBarTextView().getText().toString();
	}

	@Override
    public void setScreenShotReady() {
        // no screenshot is used in this mode
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when the carousel returns true.
        if (carouselSwipeTabsFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

	@Override
	public void onPostExecute(Response[] response, int kindOfDownload) {
		super.onPostExecute(response, kindOfDownload);

		// Kind 343633 rebuilds the whole carousel; kind 434849 only copies the application's
		// module list into moduleHelper and leaves the carousel as it is.
		switch (kindOfDownload) {
			case 343633:
				doInitialSetup();
				break;
			case 434849:
				moduleHelper = new ArrayList<>(applicationContext.getModuleHelper());
				break;
		}

	}

}
