/*
 * Shared base of the navigation-mode activities. onCreate sets the subclass's layout, has the
 * application load the stored app file for the intent's "dl_url", and copies the definition, its
 * design and its module list into fields the subclasses read. After a download the worker calls
 * onPostExecute, which copies the fields again from the fresh definition; subclasses override it
 * to rebuild their menus. Subclasses supply the layout, the menu, fragment switching and the
 * title.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalvora.id_686005614127613024.ApplicationSpottr;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.MenuItems;
import com.jalvora.id_686005614127613024.application.util.JsonHelper;
import com.jalvora.id_686005614127613024.application.util.Log;
import com.jalvora.id_686005614127613024.application.util.ModuleHelper;
import com.jalvora.id_686005614127613024.application.util.Response;
import com.jalvora.id_686005614127613024.modules.MainFragment;

import java.io.File;
import java.util.ArrayList;

/** Base of the navigation modes: loads the app file of the intent's "dl_url". */
public abstract class MainActivityApplication extends AppCompatActivity {
	ApplicationSpottr applicationContext;
	JsonHelper helper;
	JsonHelper.DesignHelper designHelper;
	ArrayList<ModuleHelper.Modules> moduleHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title shows in R.id.actionbar_title, not as the toolbar's own.
		setTitle("");
		// Set before onCreate returns to the subclass, which looks up its views right after
		// super.onCreate.
		setContentView(getLayoutResourceId());
		applicationContext = (ApplicationSpottr) getApplication();
		// Without a stored file the helper and design are null and the module list is empty until
		// a download has been loaded.
		applicationContext.loadApp(getIntent().getStringExtra("dl_url"));
		takeApp();
	}

	private void takeApp() {
		helper = applicationContext.getHelper();
		designHelper = applicationContext.getDesignHelper();
		// A copy, so the list the activity works on stays its own when the application's
		// definition is replaced.
		moduleHelper = new ArrayList<>(applicationContext.getModuleHelper());
	}

	protected abstract int getLayoutResourceId();

	protected abstract void updateMenu(ArrayList<MenuItems> menuItems, ArrayList<MenuItems> settingsMenuItems);

	abstract void changeDisplayedFragment(Fragment fragment, String modId, boolean addBackStack);

	abstract void setTopBarTitle(String title);

	abstract String getTopBarTitle();

	/** Called by a module once its view is shown. */
	public abstract void setScreenShotReady();

	/** A download has finished: the app's parts are taken anew. */
	public void onPostExecute(Response[] response, int kindOfDownload) {
		// The worker has already called loadApp by now, so these fields get the downloaded
		// definition.
		takeApp();
	}

	void didOpenModule(String modId, String modType) {
		Log.d(getClass().getSimpleName(), "opened module " + modId + " (" + modType + ")");
	}

	void showEmptyAppFragment() {
		// The "EMPTY" tag lets the grid mode find and remove this placeholder later; MainFragment
		// shows its no-modules text unless some module has that id.
		changeDisplayedFragment(new MainFragment(), "EMPTY", false);
	}

	File getAppFile(String dlUrl) {
		return applicationContext.getAppFile(dlUrl);
	}
}
