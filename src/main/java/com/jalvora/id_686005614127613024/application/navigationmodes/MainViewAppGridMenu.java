/*
 * Grid navigation mode: a GridView lists the modules followed by the settings modules. A tap
 * creates the module's fragment from its mod_type and shows it in the grid's container on the back
 * stack. The back stack count alone decides whether the grid or a module is shown and which title
 * the top bar carries. doInitialSetup builds the cells and the empty placeholder; it runs in
 * onCreate and again when a download that found no earlier app file finishes.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.jalvora.id_686005614127613024.R;
import com.jalvora.id_686005614127613024.application.navigationmodes.supporting.MenuItems;
import com.jalvora.id_686005614127613024.application.util.Log;
import com.jalvora.id_686005614127613024.application.util.ModuleHelper;
import com.jalvora.id_686005614127613024.application.util.Response;
import com.jalvora.id_686005614127613024.font.CustomTextView;
import com.jalvora.id_686005614127613024.modules.ModulesList;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid navigation: a cell a module, then a settings module. A tap shows the module in
 * R.id.grid_container on the back stack; Back returns to the grid.
 */
public class MainViewAppGridMenu extends MainActivityApplication implements FragmentManager.OnBackStackChangedListener {
	private final static ModulesList mList = ModulesList.getInstance();
	private GridView grid;
	/**
	 * The adapter keeps this same list object, so updateMenu refills it in place instead of
	 * replacing it.
	 */
	private final ArrayList<MenuItems> cells = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		grid = (GridView) findViewById(R.id.grid);
		// simple_list_item_1 shows each cell's toString, which is the module's name.
		grid.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cells));
		grid.setOnItemClickListener((parent, view, position, id) -> openModule(cells.get(position)));
		// Registered before doInitialSetup, which calls onBackStackChanged directly because no
		// change event fires at start.
		getFragmentManager().addOnBackStackChangedListener(this);
		doInitialSetup();
	}

	private void doInitialSetup() {
		// Example: two modules and one settings module give three cells, with the settings cell
		// last at position 2.
		updateMenu(getMenuItems(moduleHelper), getMenuItems(applicationContext.getSettingsModules()));
		// When modules exist after a placeholder was shown at an empty start, the placeholder is
		// removed so it doesn't stay under the grid.
		Fragment empty = getFragmentManager().findFragmentByTag("EMPTY");
		if (moduleHelper.isEmpty()) {
			showEmptyAppFragment();
		} else if (empty != null) {
			getFragmentManager().beginTransaction().remove(empty).commit();
		}
		onBackStackChanged();
	}

	private ArrayList<MenuItems> getMenuItems(List<ModuleHelper.Modules> modules) {
		ArrayList<MenuItems> menuItems = new ArrayList<>();
		for (ModuleHelper.Modules item : modules) {
			// A module without an "icon" key keeps the default Icon, whose url is empty.
			menuItems.add(new MenuItems(item.getIcon().getUrl(), item.getName(), item.getId(), item.getMod_type()));
		}
		return menuItems;
	}

	private void openModule(MenuItems item) {
		ModulesList.Module module = mList.getModuleForKey(item.getModuleType());
		// An unknown mod_type is only logged, so the tap opens nothing.
		if (module == null) {
			Log.e("MainViewAppGridMenu", "Could not find module: '" + item.getModuleType() + "' in <ModulesList>");
			return;
		}
		try {
			// Needs a public no-argument constructor; a reflection failure is printed and nothing
			// opens.
			Fragment f = (Fragment) module.getClazz().newInstance();
			didOpenModule(item.getModuleID(), item.getModuleType());
			// The module id becomes the fragment's tag, which MainFragment uses to find the
			// module's text.
			changeDisplayedFragment(f, item.getModuleID(), true);
			setTopBarTitle(item.getItemName());
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	// With no module on the back stack, the grid shows, under the app's name.
	@Override
	public void onBackStackChanged() {
		// Example: opening a module makes the count 1 and hides the grid; Back pops it to 0, shows
		// the grid and puts the app's name back.
		boolean atGrid = getFragmentManager().getBackStackEntryCount() == 0;
		grid.setVisibility(atGrid ? View.VISIBLE : View.GONE);
		if (atGrid) {
			setTopBarTitle(helper.getName());
		}
	}

	@Override
	public void onBackPressed() {
		// popBackStackImmediate returns false when there is nothing to pop, so Back leaves the
		// activity only from the grid.
		if (!getFragmentManager().popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	@Override
	void changeDisplayedFragment(Fragment fragment, String modId, boolean addBackStack) {
		// replace drops whatever the container holds, including the EMPTY placeholder; with the
		// back stack entry, Back brings it back.
		android.app.FragmentTransaction ft = getFragmentManager().beginTransaction().replace(R.id.grid_container, fragment, modId);
		if (addBackStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	protected void updateMenu(ArrayList<MenuItems> menuItems, ArrayList<MenuItems> settingsMenuItems) {
		// Cleared first so repeated calls don't duplicate cells.
		cells.clear();
		cells.addAll(menuItems);
		cells.addAll(settingsMenuItems);
		((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected int getLayoutResourceId() { return R.layout.main_grid_layout; }

	private CustomTextView getActionBarTextView() {
		return (CustomTextView) findViewById(R.id.actionbar_title);
	}

	@Override
	void setTopBarTitle(String title) { getActionBarTextView().setText(title); }

	@Override
	String getTopBarTitle() { return getActionBarTextView().getText().toString(); }

	@Override
	public void setScreenShotReady() {
		// no screenshot is used in this mode
	}

	@Override
	public void onPostExecute(Response[] response, int kindOfDownload) {
		super.onPostExecute(response, kindOfDownload);
		// The worker passes 343633 only when no app file existed before the download, so only then
		// is the grid rebuilt; otherwise the super call just refreshes the fields.
		if (kindOfDownload == 343633) {
			doInitialSetup();
		}
	}
}
