/*
 * Drawer list of the sliding menu: rows are the module items followed by the settings items,
 * rebuilt whenever either list is replaced. A tap hands the row to the hosting activity through
 * SlidingPaneCallbacks; selectItem without notify only marks a row as checked.
 */
package com.jalvora.id_686005614127613024.application.navigationmodes.supporting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/** The sliding menu's drawer: the modules, then the settings modules. */
public class SlidingPaneFragment extends Fragment {
	public interface SlidingPaneCallbacks {
		void onNavigationDrawerItemSelected(MenuItems m);
	}

	private ListView listView;
	/**
	 * Starts at ListView.INVALID_POSITION until selectItem is called without notify.
	 */
	private int selectedIndex = ListView.INVALID_POSITION;
	private ArrayList<MenuItems> menuItems = new ArrayList<>(), settingsMenuItems = new ArrayList<>();
	private final ArrayList<MenuItems> rows = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		// Single choice mode is what lets setItemChecked keep one row highlighted.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener((parent, view, position, id) -> selectItem(position, true));
		listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_activated_1, rows));
		return listView;
	}

	/**
	 * With notify, the row goes to the activity to be opened, as a tap does; without, it becomes
	 * the selected row.
	 */
	public void selectItem(int position, boolean notify) {
		// The hosting activity must implement SlidingPaneCallbacks for the cast below to hold.
		if (notify) {
			((SlidingPaneCallbacks) getActivity()).onNavigationDrawerItemSelected(rows.get(position));
		} else {
			selectedIndex = position;
			// Positions count across both lists: with three modules and two settings, the settings
			// rows are 3 and 4.
			listView.setItemChecked(position, true);
		}
	}

	/** @return the selected row, or ListView.INVALID_POSITION */
	public int getSelectedIndex() { return selectedIndex; }

	public void updateMenuItems(ArrayList<MenuItems> menuItems) {
		this.menuItems = menuItems;
		showRows();
	}

	public void updateSettingsMenuItems(ArrayList<MenuItems> settingsMenuItems) {
		this.settingsMenuItems = settingsMenuItems;
		showRows();
	}

	/**
	 * Uses listView, so the update methods are for use after onCreateView.
	 */
	private void showRows() {
		rows.clear();
		rows.addAll(menuItems);
		rows.addAll(settingsMenuItems);
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}
}
