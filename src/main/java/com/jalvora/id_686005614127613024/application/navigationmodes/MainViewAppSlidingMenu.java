package com.jalvora.id_686005614127613024.application.navigationmodes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvora.id_686005614127613024.ApplicationSpottr;
import com.jalvora.id_686005614127613024.R;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.CustomSlidingPane;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.MenuItems;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.SlidingPaneFragment;
import com.jalvora.id_686005614127613024.application.util.JsonHelper;
import com.jalvora.id_686005614127613024.application.util.Log;
import com.jalvora.id_686005614127613024.application.util.ModuleHelper;
import com.jalvora.id_686005614127613024.application.util.Response;
import com.jalvora.id_686005614127613024.application.util.Units;
import com.jalvora.id_686005614127613024.application.util.WorkerFragmentApplication;
import com.jalvora.id_686005614127613024.font.CustomTextView;
import com.jalvora.id_686005614127613024.modules.MainFragment;
import com.jalvora.id_686005614127613024.modules.ModulesList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Sliding-pane navigation. The drawer lists the app's modules, and picking one replaces the
 * fragment in R.id.container_slidingpane, tagged with that module's id.
 */
public class MainViewAppSlidingMenu extends MainActivityApplication implements
		SlidingPaneFragment.SlidingPaneCallbacks
{

	ApplicationSpottr applicationContext;
	private final static ModulesList mList = ModulesList.getInstance();
	private SlidingPaneFragment mSlidingMenu;
	private WorkerFragmentApplication mWorkerFragment;
	// our custom slidingpanelayout
	private CustomSlidingPane mSlidingPane;
	private FragmentManager fm;
	private int currentPos = 0;
	private boolean didPushDrawerButton = false;// tracks if the user clicked an
												// item in the sliding drawer menu
	private String currentTitle = "";

	private String fromNotificationId;
	private boolean IS_VIEWER;
	AdView mAdView;


	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IS_VIEWER = getResources().getBoolean(R.bool.is_viewer);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		
		applicationContext = (ApplicationSpottr) getApplication();
		mSlidingMenu = (SlidingPaneFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_pane);
		mSlidingPane = (CustomSlidingPane) findViewById(R.id.sliding_pane_layout);
		mSlidingPane.setPanelSlideListener(slidingPaneListener);
		// Get the URL of the app
		String dlUrl = getIntent().getStringExtra("dl_url");
		// Preferences are stored per app, using the encoded download URL as the file name, so the
		// "first_launch" flag belongs to one app.
		prefs = getSharedPreferences(Uri.encode(dlUrl), 0);
		// if this Activity is opened via clicking on an ActionBar-Notification
		fromNotificationId = getIntent().getStringExtra("from_notification");
		String fromNotificationType = getIntent().getStringExtra(
				"from_notification_type");

		fm = getFragmentManager();

		File f = getAppFile(dlUrl);
		// Setup needs a downloaded app file of more than 3 bytes. Otherwise doInitialSetup runs
		// only later, from onPostExecute.
		if (f.length() > 3)
		{
			doInitialSetup();
		}

		// activity opened from ActionBar-Notification
		// Fragment that has to display first is stored in the id String
		if (!TextUtils.isEmpty(fromNotificationId) && savedInstanceState == null)
		{// If this activity was opened from clicking on actionbar- notification
			if (!TextUtils.isEmpty(fromNotificationType))
			{
				getStartFragment(fromNotificationId, fromNotificationType);
				
			} else
			{ // look up the mod_type of the module with the notification id
				
				// Without a type, the type is taken from the module whose id matches. If no module
				// matches, nothing is started here.
				for (int i = 0; i < moduleHelper.size(); i++)
				{
					if (moduleHelper.get(i).getId().equals(fromNotificationId))
					{
						getStartFragment(fromNotificationId,
								moduleHelper.get(i).getMod_type());
					}
				}
			}
		} else if (savedInstanceState == null && !moduleHelper.isEmpty() && mList.getModuleForKey(helper.getStart().getType()) != null)
		{ // show the start module defined in the helper
			getStartFragment(helper.getStart().getId(), helper.getStart().getType());
		} else if (savedInstanceState == null)
		{
			if (moduleHelper.isEmpty()){
				showEmptyAppFragment();
			} else {
				getStartFragment(moduleHelper.get(0).getId(),
						moduleHelper.get(0).getMod_type());
			}
		}

	}

	/**
	 * Removes any earlier AdView before adding a new one, so calling this again (as
	 * onConfigurationChanged does) never leaves two banners.
	 */
	private void setupAdMob()
	{

		String adUnitId = getString(R.string.ad_unit_id);
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.container_adViewSlidingTop);

		if (mAdView != null)
		{
			((LinearLayout) mAdView.getParent()).removeView(mAdView);
			mAdView.destroy();
		}

		// Get the adMob feature if the developer requested it.
		JsonHelper.ExtraFeature adMobFeature = helper.getExtraFeatureByType("admob");
		if (adMobFeature != null)
		{

			// Any position other than "bottom" keeps the top container.
			if (adMobFeature.getDataValue("position").equals("bottom"))
			{
				adViewContainer = (LinearLayout) findViewById(R.id.container_adViewSlidingBottom);
			}

			// Viewer builds always keep the default unit id from resources. Other builds use the
			// feature's "unit_id" when it is not empty.
			if (!IS_VIEWER)
			{
				String customerAdUnitId = adMobFeature.getDataValue("unit_id");
				if (!customerAdUnitId.isEmpty())
				{
					adUnitId = customerAdUnitId;
				}
			}
			// Create an ad.
			mAdView = new AdView(this);
			mAdView.setAdUnitId(adUnitId);
			mAdView.setAdSize(AdSize.SMART_BANNER);
			adViewContainer.addView(mAdView);

			// Create an ad request.
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

			// Start loading the ad.
			mAdView.loadAd(adRequestBuilder.build());
		}
	}

	/**
	 * Marks the drawer row whose id equals modID and remembers it in currentPos. If no row
	 * matches, the selection stays as it is, but the fragment is still shown.
	 */
	private void
			getStartFragment(String modID, String contentType)
	{
		if (!moduleHelper.isEmpty())
		{
			for (int i = 0; i < moduleHelper.size(); i++)
			{
				if (moduleHelper.get(i).getId().equals(modID))
				{
					mSlidingMenu.selectItem(i, true);
					currentPos = i;
					break;
				}
			}
		}
		ModulesList.Module module = mList.getModuleForKey(contentType);
		Class<?> clazz = module == null ? null : module.getClazz();
		if (clazz != null)
		{
			try
			{
				Fragment f = (Fragment) clazz.newInstance();
				// track opened
				didOpenModule(modID, contentType);
				changeDisplayedFragment(f, modID, false);
			} catch (InstantiationException e)
			{
				e.printStackTrace();

			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.application_activity_main_slidingpane;
	}

	// Panel and SlidingMenu handling
	SlidingPaneLayout.PanelSlideListener slidingPaneListener = new SlidingPaneLayout.PanelSlideListener()
	{

		@Override
		public void onPanelSlide(View panel, float slideOffset)
		{

		}

		@Override
		public void onPanelOpened(View panel)
		{

			// The title showing before the pane opened is saved here, so it can be restored when
			// the pane closes without a selection.
			if (helper.getName() != null)
			{
				currentTitle = getActionBarTextView().getText().toString();
				setTopBarTitle(helper.getName());
			}
		}

		@Override
		public void onPanelClosed(View panel)
		{
			navigationHappened();
		}
	};

	// Called when an item in the navigation drawer is selected.
	@Override
	public void onNavigationDrawerItemSelected(MenuItems m)
	{
		// close the pane if it is open and slideable; the navigation then
		// happens in onPanelClosed(), otherwise it happens directly
		selectedItem = m;
		// Tells navigationHappened to open selectedItem instead of only restoring the title.
		didPushDrawerButton = true;
		if (mSlidingPane.isOpen() && mSlidingPane.isSlideable())
		{
			mSlidingPane.closePane();
		} else
		{
			navigationHappened();
		}
	}

	// HERE IS WHAT SHOULD HAPPEN WHEN PANEL WAS CLOSED
	private MenuItems selectedItem;

	/**
	 * Runs after the pane closes or after a direct selection. didPushDrawerButton is reset on
	 * every path, so a later close with no new selection only restores the title.
	 */
	private void navigationHappened()
	{
		if (moduleHelper == null){
			// Creates a copy of the application's module list when no list is held yet.
			moduleHelper = new ArrayList<>(applicationContext.getModuleHelper());
		} 
		if (!moduleHelper.isEmpty() && selectedItem != null)
		{
            if (didPushDrawerButton)
            {// show the module of the selected drawer item
				didOpenModule(selectedItem.getModuleID(), selectedItem.getModuleType());

                Class<?> currentFrag = null;
                	try
                	{
                    currentFrag = mList.getModuleForKey(selectedItem.getModuleType()).getClazz();
                	}catch (NullPointerException e){
                		Log.e("MainViewAppSlidingMenu", "Could not find module: '" + selectedItem.getModuleType() + "' in <ModulesList>");
                		e.printStackTrace();
                	}
                if (currentFrag != null)
                {
                    try
                    {
                        Fragment f = (Fragment) currentFrag.newInstance();
                        changeDisplayedFragment(f, selectedItem.getModuleID(), false);
                    } catch (InstantiationException e)
                    {
                        e.printStackTrace();
                    } catch (IllegalAccessException e)
                    {
                        e.printStackTrace();
                    }
                }
            } else{
            	// pane was only closed: restore the previous title
            	setTopBarTitle(currentTitle);
            }
            didPushDrawerButton = false;


		} else
		{
			didPushDrawerButton = false;
		}
	}

	// Updates the selected item and the title of the sliding menu to match
	// the Fragment that is currently visible
	private void updateMenuSelection()
	{		
		// update mSlidingMenu title
		Fragment mainFragment = fm.findFragmentById(R.id.container_slidingpane);
		if (mainFragment != null)
		{
			// The tag is the module id given in changeDisplayedFragment, which is how the visible
			// fragment is mapped back to a drawer row.
			String modId = mainFragment.getTag();
			ArrayList<MenuItems> menuItems = getMenuItems();
			for (int i = 0; i < menuItems.size(); i++)
			{
				// Only the first matching row is used, and nothing changes when it is already
				// selected.
				if (menuItems.get(i).getModuleID().equals(modId) && mSlidingMenu.getSelectedIndex() != i)
				{
					mSlidingMenu.selectItem(i, false);
					setTopBarTitle(menuItems.get(i).getItemName());
					return;
				}
			}
		}

	}

	/**
	 * Without addBackStack, the whole back stack is popped first, so the new module becomes the
	 * root and Back then leaves the activity.
	 */
	@Override
	void changeDisplayedFragment(Fragment fragment, String modId, boolean addBackStack) {
		Log.d("MainViewAppSlidingMenu", "IN changedisplayedfragment");

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (addBackStack) {
			ft.addToBackStack(null);
		} else {
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

			}
		}

		ft.replace(R.id.container_slidingpane, fragment, modId).commit();
		// commit() is asynchronous. The posted runnable forces the transaction through, so that
		// findFragmentById sees the new fragment before the menu is synced.
		Handler h = new Handler(applicationContext.getMainLooper());
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// the fragment transaction only happens now, so the menu
				// selection is updated afterwards
				fm.executePendingTransactions();
				updateMenuSelection();
			}
		};
		h.post(r);
	}

	/**
	 * Weak references let detached fragments be collected. getActiveFragments skips cleared
	 * entries and fragments that are not visible.
	 */
	List<WeakReference<Fragment>> fragList = new ArrayList<WeakReference<Fragment>>();

	/**
	 * Called when a Fragment is attached as a child to this Activity.
	 * 
	 * <p>
	 * This is called after the attached Fragment's <code>onAttach</code> and
	 * before the attached Fragment's <code>onCreate</code> if the Fragment has
	 * not yet had a previous call to <code>onCreate</code>.
	 * 
	 * @param fragment
	 */
	@Override
	public void onAttachFragment(Fragment fragment)
	{
		super.onAttachFragment(fragment);

		fragList.add(new WeakReference<Fragment>(fragment));
	}

	public List<Fragment> getActiveFragments()
	{
		ArrayList<Fragment> ret = new ArrayList<Fragment>();
		for (WeakReference<Fragment> ref : fragList)
		{
			Fragment f = ref.get();
			if (f != null && f.isVisible())
			{
				ret.add(f);
			}
		}

		return ret;
	}

	/**
	 * Only the first visible MainFragment is asked. If it returns false, the back stack is popped,
	 * or the activity handles Back when the stack is empty. If no such fragment is visible, the
	 * press is ignored.
	 */
	@Override
	public void onBackPressed()
	{
		List<Fragment> fragments = getActiveFragments();
		for (int i = 0; i < fragments.size(); i++)
		{
			Fragment fragment = fragments.get(i);

			if (fragment instanceof MainFragment && fragment.isAdded())
			{
				if (!((MainFragment) fragment).onBackPressed())
				{
					if (fm.getBackStackEntryCount() > 0)
					{
						fm.popBackStack();
						fm.executePendingTransactions();
						updateMenuSelection();
					} else
					{
						super.onBackPressed();
					}
				}
				break;
			}
		}
	}

	// BASIC DRAWER SETUP

	private ArrayList<MenuItems> getMenuItems()
	{
		ArrayList<MenuItems> menuItems = new ArrayList<MenuItems>();

		// Side effect: replaces moduleHelper with a fresh copy of the application's list.
		moduleHelper = new ArrayList<ModuleHelper.Modules>(applicationContext.getModuleHelper());
		for (ModuleHelper.Modules item : moduleHelper)
		{
			menuItems.add(new MenuItems(item.getIcon().getUrl(), item.getName(), item.getId(), item
					.getMod_type()));
		}
		return menuItems;
	}

	private ArrayList<MenuItems> getSettingsMenuItems()
	{
		ArrayList<ModuleHelper.Modules> settingsModules = applicationContext.getSettingsModules();
		ArrayList<MenuItems> settingsMenuItems = new ArrayList<>();
		for (ModuleHelper.Modules item : settingsModules)
		{
			settingsMenuItems.add(new MenuItems(item.getIcon().getUrl(), item.getName(), item.getId(), item.getMod_type()));
		}

		return settingsMenuItems;
	}

	public void onHomeButtonPressed(View v)
	{
		if (!mSlidingPane.isOpen())
		{
			mSlidingPane.openPane();
		} else
		{
			mSlidingPane.closePane();
		}
	}

	private void setActionBarIcon()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		LayerDrawable layerDrawable;
		// From Lollipop on, the theme-aware getDrawable overload is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.lines, null);
		} else
		{
			layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.lines);
		}

		GradientDrawable strokeDrawable1;
		GradientDrawable strokeDrawable2;
		GradientDrawable strokeDrawable3;

		strokeDrawable1 = (GradientDrawable) layerDrawable
				.findDrawableByLayerId(R.id.drawable_three_lines1);
		strokeDrawable2 = (GradientDrawable) layerDrawable
				.findDrawableByLayerId(R.id.drawable_three_lines2);
		strokeDrawable3 = (GradientDrawable) layerDrawable
				.findDrawableByLayerId(R.id.drawable_three_lines3);

		// Strip the '#' from the color and prefix it with the alpha value DD.
		String colorValue = designHelper.getContent().getColors().getTopbar_buttons();
		// If there is no '#', lastIndexOf returns -1 and the whole string is kept. Example:
		// "#336699" becomes "#DD336699".
		colorValue = colorValue.substring(colorValue.lastIndexOf("#") + 1, colorValue.length());
		colorValue = "#DD" + colorValue;

		strokeDrawable1.setColor(Color.parseColor(colorValue));
		strokeDrawable2.setColor(Color.parseColor(colorValue));
		strokeDrawable3.setColor(Color.parseColor(colorValue));

		/* Set the imageView from the layer drawable */
		ImageView imageView = (ImageView) toolbar.findViewById(R.id.actionbar_imageview_icon);
		imageView.setImageDrawable(layerDrawable);

	}

	@Override
	protected void updateMenu(ArrayList<MenuItems> menuItems, ArrayList<MenuItems> settingsMenuItems)
	{
		mSlidingMenu.updateMenuItems(menuItems);
		mSlidingMenu.updateSettingsMenuItems(settingsMenuItems);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		if (item.getItemId() == android.R.id.home)
		{
			if (!mSlidingPane.isOpen())
			{
				mSlidingPane.openPane();
			} else
			{
				mSlidingPane.closePane();
			}
			handled = true;

		} else
		{
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onPause()
	{

		if (mAdView != null)
		{
			mAdView.pause();
		}
		
		// Written on every pause, so the menu opens automatically only until the activity is
		// paused for the first time.
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean("first_launch", false);
		prefsEditor.apply();
		

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// open the menu on the first launch unless opened from a notification
		if (prefs.getBoolean("first_launch", true) && fromNotificationId == null){
			mSlidingPane.openPane();
		}

		if (mAdView != null)
		{
			mAdView.resume();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Destroy the AdView.
		if (mAdView != null)
		{
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResumeFragments()
	{
		super.onResumeFragments();

		if (fm == null)
		{
			fm = getFragmentManager();
		}
		// An existing "worker_fragment" is looked up first, so that a restored instance is reused
		// and no second one is added.
		if (mWorkerFragment == null)
		{
			mWorkerFragment = (WorkerFragmentApplication) fm
					.findFragmentByTag("worker_fragment");
		}
		if (mWorkerFragment == null)
		{
			mWorkerFragment = WorkerFragmentApplication.getInstance();
			fm.beginTransaction().add(mWorkerFragment, "worker_fragment")
					.commit();
		}

	}

	/**
	 * Retrieves the MenuItems and the SettingsMenuItems and updates the Fragment inside the Slidingpane and sets it
	 * up with paramters from {@link JsonHelper} such as the BackgroundColor.
	 */
	private void doInitialSetup() {
		// Also runs again after download kind 343633, so everything here must tolerate being
		// repeated.
		helper = applicationContext.getHelper();
		designHelper = applicationContext.getDesignHelper();

		moduleHelper = new ArrayList<ModuleHelper.Modules>(applicationContext.getModuleHelper());

		View slidingPaneContainer = findViewById(R.id.container_slidingpane);
		slidingPaneContainer.setBackgroundColor(Color.parseColor(designHelper.getContent()
				.getColors().getBackground()));

		ArrayList<MenuItems> menuItems = getMenuItems();
		ArrayList<MenuItems> settingsMenuItems = getSettingsMenuItems();
		updateMenu(menuItems, settingsMenuItems);
		setupAdMob();

        //Check if there is not already a Fragment inside
        if (fm.findFragmentByTag("EMPTY")!=null && moduleHelper != null &&moduleHelper.size()>0){
            //if there is an empty one: replace it with the start module or the first module
            String currentModType;
            String currentModId;
            // The start module is used only when its id is not empty and its type is known.
            // Otherwise the first module is used.
            if (helper.getStart() != null && !TextUtils.isEmpty(helper.getStart().getId()) && mList.getModuleForKey(helper.getStart().getType()) != null){
                currentModType = helper.getStart().getType();
                currentModId = helper.getStart().getId();
            } else {
                //no need for null check on moduleHelper because the outer if makes sure that modulehelper is not null
                currentModType = moduleHelper.get(0).getMod_type();
                currentModId = moduleHelper.get(0).getId();
            }
            try
            {
                Class<?> clazzFragment = mList.getModuleForKey(currentModType).getClazz();
                Fragment f = (Fragment) clazzFragment.newInstance();
                changeDisplayedFragment(f, currentModId, false);
            } catch (InstantiationException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        } else if (fm.findFragmentByTag("EMPTY") == null && (moduleHelper == null || moduleHelper.isEmpty())){
            // there is no fragment on the view and now also no module items -> show empty fragment
            showEmptyAppFragment();
        }

		// For horizontal tablet's the icon should not be set.
		if (!getResources().getBoolean(R.bool.is_tablet)
				|| Units.getScreenSize(this).getX() <= Units.getScreenSize(this).getY())
		{
			setActionBarIcon();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d("MainViewAppSlidingMenu", "config changed");
		// SMART_BANNER is sized to the screen width, so the ad is rebuilt when the configuration
		// changes.
		setupAdMob();

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Called when a download has finished.
	 *
	 * @param response   the responses of the download
	 * @param kindOfDownload int: the kind of download that finished
	 */
	@Override
	public void onPostExecute(Response[] response, int kindOfDownload)
	{
		super.onPostExecute(response, kindOfDownload);

		switch (kindOfDownload)
		{
			case 343633:
				doInitialSetup();
				break;
			case 434849:
				moduleHelper = new ArrayList<ModuleHelper.Modules>(applicationContext.getModuleHelper());
					break;
		}

	}

	@Override
	public void setScreenShotReady()
	{
		if (mWorkerFragment != null)
		{
			mWorkerFragment.setLocalResponseScreenshotReady();
		}
	}




	private CustomTextView getActionBarTextView()
	{
		// Return our custom ActionBar TextView.
		return (CustomTextView) findViewById(R.id.actionbar_title);
	}
	
	@Override
	void setTopBarTitle(String title)
	{
		getActionBarTextView().setText(title);
	}

	@Override
	String getTopBarTitle()
	{
		return getActionBarTextView().getText().toString();
	}

	// Save the selected position in the slide menu on rotating
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// "did_rotate" is always true here. "position" is the drawer row selected at save time.
		outState.putBoolean("did_rotate", true);
		outState.putInt("position", mSlidingMenu.getSelectedIndex());
		super.onSaveInstanceState(outState);
	}

}
